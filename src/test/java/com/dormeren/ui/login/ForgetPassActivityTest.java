package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.nextScreen;
import static com.dormeren.ui.login.Screens.privacyAccepted;
import static com.dormeren.ui.login.Screens.tap;
import static com.dormeren.ui.login.Screens.text;
import static com.dormeren.ui.login.Screens.type;
import static com.dormeren.ui.login.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dormeren.biz.CommonBiz;
import com.melsavik.goodluck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 5: a forgotten login password, reset with an SMS code from the password login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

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
    public void smsCodeThenNewPasswordReplacesTheOldOne() {
        String mobile = "13600000031";
        CommonBiz.getInstance().smsRegister(mobile).blockingGet();
        CommonBiz.getInstance().register(mobile, "old-secret", server.smsCode(mobile)).blockingGet();

        LoginPassWordActivity login = Screens.open(LoginPassWordActivity.class);
        tap(login, R.id.forgetpass);
        ForgetPassActivity forget = Screens.open(ForgetPassActivity.class, nextScreen(login));
        type(forget, R.id.edphone, mobile);
        tap(forget, R.id.getcode);
        waitUntil(() -> text(forget, R.id.getcode).endsWith("s"));
        type(forget, R.id.edcode, server.smsCode(mobile));
        tap(forget, R.id.next);

        Intent toReset = nextScreen(forget);
        assertEquals(ReSetPassActivity.class.getName(), toReset.getComponent().getClassName());
        ReSetPassActivity reset = Screens.open(ReSetPassActivity.class, toReset);
        type(reset, R.id.ednewPass, "new-secret");
        type(reset, R.id.orderNewpass, "new-secret2");
        tap(reset, R.id.rlcompelete);
        assertEquals("新密码和确认新密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.orderNewpass, "new-secret");
        tap(reset, R.id.rlcompelete);

        Intent back = nextScreen(reset);
        assertEquals(LoginPassWordActivity.class.getName(), back.getComponent().getClassName());
        assertNotNull(CommonBiz.getInstance().pwdLogin(mobile, "new-secret").blockingGet().data.getUnid());
    }
}
