package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.auth.AuthenticationActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;
import backend.Vendor;

/**
 * Job 35: the vendor asks for the real name (AUTH_USER among the token's auth items) before the security settings
 * open; the owner gets an SMS code and proves the ID number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AuthenticationTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void theOwnerProvesTheRealNameBySms() {
        MyWalletActivity home = OwnWallet.open("13900000351", 0, "123456");
        BackendServer server = TestBackend.get();
        Vendor.askRealName(server, "13900000351");
        Activity auth = authentication(home);
        assertEquals("确认", text(auth, R.id.webox_btn_authentication_install));
        sendCode(auth);
        assertTrue(text(auth, R.id.webox_btn_authentication_send).matches("\\d+s"));
        submit(auth, server.smsCode("13900000351"));
        assertEquals(SecuritySettingsActivity.class, SdkScreens.nextSdk(auth).getClass());
        assertFalse(Vendor.asksRealName(server, "13900000351"));
    }

    /** The server checks the SMS code: a wrong one is refused and told, and the vendor goes on asking. */
    @Test
    public void aWrongSmsCodeIsRefused() {
        MyWalletActivity home = OwnWallet.open("13900000353", 0, "123456");
        BackendServer server = TestBackend.get();
        Vendor.askRealName(server, "13900000353");
        Activity auth = authentication(home);
        sendCode(auth);
        submit(auth, "000000".equals(server.smsCode("13900000353")) ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());
        assertTrue(Vendor.asksRealName(server, "13900000353"));
    }

    /** The SMS cool-down outlives the screen: opened again, it goes on counting instead of offering a new code. */
    @Test
    public void theSmsCoolDownGoesOnWhenTheScreenOpensAgain() {
        MyWalletActivity home = OwnWallet.open("13900000352", 0, "123456");
        Vendor.askRealName(TestBackend.get(), "13900000352");
        Activity first = authentication(home);
        sendCode(first);
        first.onBackPressed();
        Activity again = authentication(home);
        waitFor(() -> text(again, R.id.webox_btn_authentication_send).matches("\\d+s"));
        assertFalse(again.findViewById(R.id.webox_btn_authentication_send).isEnabled());
    }

    /** Asks for the SMS code, and waits for the server's answer. */
    private static void sendCode(Activity auth) {
        click(auth, R.id.webox_btn_authentication_send);
        waitFor(() -> !LoadingTip.getInstance().isShowing(auth));
    }

    /** The owner's ID number and the given SMS code, submitted. */
    private static void submit(Activity auth, String code) {
        ((EditText) auth.findViewById(R.id.webox_edit_authentication_num)).setText("110101199001012345");
        ((EditText) auth.findViewById(R.id.webox_edit_authentication_msgCode)).setText(code);
        click(auth, R.id.webox_btn_authentication_install);
    }

    /** The wallet screen's security settings, which the vendor puts behind the real-name check. */
    private static Activity authentication(MyWalletActivity home) {
        SdkScreens.forgetStarted(home);
        click(home, R.id.layout_aq_set);
        return SdkScreens.nextSdk(home, AuthenticationActivity.class);
    }
}
