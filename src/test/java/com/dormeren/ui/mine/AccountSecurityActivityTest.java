package com.dormeren.ui.mine;

import static com.dormeren.ui.mine.MineScreens.text;
import static com.dormeren.ui.mine.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Job 45: settings → account security: change the phone number (old, then new, each by SMS code),
 * change the login password (SMS code, then the new password), and switch a notification setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountSecurityActivityTest {

    private BackendServer server;

    @Test
    public void phoneAndPasswordChangeBySmsCode() {
        server = MineScreens.loggedIn("13900000451");
        Activity set = MineScreens.start(SetActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
        set.findViewById(R.id.layout_account_security).performClick();
        Activity security = MineScreens.next(set);
        assertEquals("13900000451", text(security, R.id.tvPhone));
        assertEquals("未绑定", text(security, R.id.tvBandWx));

        // new number: the old one is confirmed first, the screen then asks for the new one
        security.findViewById(R.id.layoutchangephone).performClick();
        Activity phone = MineScreens.next(security);
        assertEquals("原手机号认证", text(phone, R.id.opertype));
        codeStep(phone, "13900000451", null);
        assertEquals("新手机号认证", text(phone, R.id.opertype));
        codeStep(phone, "13900000452", null);
        assertTrue(phone.isFinishing());
        assertEquals("13900000452", text(security, R.id.tvPhone));

        // login password: SMS code to the (new) number, then the new password twice
        security.findViewById(R.id.layout_modifypass).performClick();
        Activity pass = MineScreens.next(security);
        codeStep(pass, "13900000452", "newpass1");
        assertTrue(pass.isFinishing());
        assertNotNull(CommonBiz.getInstance().pwdLogin("13900000452", "newpass1").blockingGet().data.getUnid());

        // notifications: the switch is kept, and the system settings are opened
        set.findViewById(R.id.layout_notice_set).performClick();
        Activity notice = MineScreens.next(set);
        assertTrue(notice.findViewById(R.id.iv_notopen_notice).isSelected());
        notice.findViewById(R.id.iv_notopen_notice).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(notice).getNextStartedActivity().getAction());
        Activity again = MineScreens.start(NoticeSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeSetActivity.class));
        assertFalse(again.findViewById(R.id.iv_notopen_notice).isSelected());
    }

    /** Types the number, asks for the code, enters it; with a password, sets it on the next screen. */
    private void codeStep(Activity phoneScreen, String mobile, String password) {
        ((EditText) phoneScreen.findViewById(R.id.edphone)).setText(mobile);
        phoneScreen.findViewById(com.fenretix.sdk.wepay.R.id.next).performClick();
        waitFor(() -> shadowOf(phoneScreen).peekNextStartedActivity() != null);
        Intent asked = shadowOf(phoneScreen).peekNextStartedActivity();
        Activity code = MineScreens.next(phoneScreen);
        ((EditText) code.findViewById(R.id.prientry)).setText(server.smsCode(mobile));
        if (password != null) {
            waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
            Intent passAsked = shadowOf(code).peekNextStartedActivity();
            Activity pass = MineScreens.next(code);
            ((EditText) pass.findViewById(R.id.ednewPass)).setText(password);
            ((EditText) pass.findViewById(R.id.orderNewpass)).setText(password);
            pass.findViewById(R.id.rlcompelete).performClick();
            waitFor(pass::isFinishing);
            shadowOf(code).receiveResult(passAsked, shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
        }
        waitFor(code::isFinishing);
        shadowOf(phoneScreen).receiveResult(asked, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
    }
}
