package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.nextScreen;
import static com.dormeren.ui.login.Screens.privacyAccepted;
import static com.dormeren.ui.login.Screens.tap;
import static com.dormeren.ui.login.Screens.text;
import static com.dormeren.ui.login.Screens.type;
import static com.dormeren.ui.login.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.biz.LoginManager;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: SMS-code login, with the area code picked from the country list. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Screens.start();
        privacyAccepted();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void smsCodeLoginLogsIntoImAndOpensMain() {
        LoginCodeActivity screen = Screens.open(LoginCodeActivity.class);

        // the area code comes from the country list
        tap(screen, R.id.chooseadress);
        Intent choose = nextScreen(screen);
        Activity area = Screens.open(ChooseAreaActivity.class, choose);
        RecyclerView list = (RecyclerView) area.findViewById(R.id.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("中国大陆（当前选择）", text(list.getChildAt(0), R.id.tvName));
        assertEquals("+852", text(list.getChildAt(1), R.id.tvcode));
        list.getChildAt(0).performClick();
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("+86", text(screen, R.id.tvAdress));

        String mobile = "13800000011";
        type(screen, R.id.edphone, mobile);
        tap(screen, R.id.getcode);
        waitUntil(() -> text(screen, R.id.getcode).endsWith("s"));
        type(screen, R.id.edcode, server.smsCode(mobile));
        tap(screen, R.id.imgcheck);
        tap(screen, R.id.login);

        assertEquals(MainActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        String unid = UserInfo.getInstance().getUserId();
        assertEquals(unid, V2TIMManager.getInstance().getLoginUser());
        assertEquals(true, LoginManager.getInstance().isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginCodeActivity screen = Screens.open(LoginCodeActivity.class);
        type(screen, R.id.edphone, "13800000012");
        tap(screen, R.id.getcode);
        waitUntil(() -> text(screen, R.id.getcode).endsWith("s"));
        type(screen, R.id.edcode, "000000".equals(server.smsCode("13800000012")) ? "111111" : "000000");
        tap(screen, R.id.imgcheck);
        tap(screen, R.id.login);

        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noCodeForANumberThatIsNoMobileAndNoLoginBeforeTheAgreementIsTicked() {
        LoginCodeActivity screen = Screens.open(LoginCodeActivity.class);
        type(screen, R.id.edphone, "12345678901");
        tap(screen, R.id.getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("12345678901"));

        type(screen, R.id.edphone, "13800000013");
        type(screen, R.id.edcode, "123456");
        tap(screen, R.id.login);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, tip.isShowing());
        assertNull(server.smsCode("13800000013"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
