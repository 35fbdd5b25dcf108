package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.nextScreen;
import static com.dormeren.ui.login.Screens.privacyAccepted;
import static com.dormeren.ui.login.Screens.tap;
import static com.dormeren.ui.login.Screens.text;
import static com.dormeren.ui.login.Screens.type;
import static com.dormeren.ui.login.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melsavik.goodluck.R;
import com.melsavik.goodluck.wxapi.WXEntryActivity;
import com.ralnoria.common.data.response.LoginResponse;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Job 4: WeChat login. There is no WeChat app here, so the test answers for it: WeChat hands its authorisation
 * to WXEntryActivity, whose SDK callback gets the code back with the state the login screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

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
    public void newWeChatUserBindsAPhoneAndOpensMain() {
        Intent toBind = weChatLogin();
        assertTrue(!((LoginResponse) toBind.getSerializableExtra("loginResponse")).isMobile());
        bind(toBind, "13500000041");
        assertEquals(((LoginResponse) toBind.getSerializableExtra("loginResponse")).getUnid(),
                V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void weChatUserWhoLeftTheBindScreenIsAskedAgainFromMain() {
        String unid = ((LoginResponse) weChatLogin().getSerializableExtra("loginResponse")).getUnid();
        Screens.close();

        // the app is started again: its main screen asks for the phone, with no way back
        Intent toBind = nextScreen(Screens.open(MainActivity.class));
        assertEquals(WxLoginBindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("main", toBind.getStringExtra("from"));
        assertEquals(unid, ((LoginResponse) toBind.getSerializableExtra("loginResponse")).getUnid());
        Intent toMain = bind(toBind, "13500000042");

        // bound: the next start asks no more
        MainActivity main = Screens.open(MainActivity.class, toMain);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A new WeChat user logs in from the login screen; returns the bind screen it asks for. */
    private static Intent weChatLogin() {
        LoginCodeActivity login = Screens.open(LoginCodeActivity.class);
        tap(login, R.id.imgcheck);
        tap(login, R.id.loginwx);
        waitUntil(() -> "未安装微信".equals(tapAgain(login)));

        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-code-" + System.nanoTime();
        answer.state = "codeLogin";
        WXEntryActivity entry = Screens.open(WXEntryActivity.class);
        entry.onResp(answer);
        assertTrue(entry.isFinishing());

        Intent toBind = nextScreen(login);
        assertEquals(WxLoginBindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        return toBind;
    }

    /** On the bind screen (its back arrow hidden when the main screen opened it) binds this phone; returns the main screen. */
    private Intent bind(Intent toBind, String mobile) {
        WxLoginBindPhoneActivity bind = Screens.open(WxLoginBindPhoneActivity.class, toBind);
        assertEquals("main".equals(toBind.getStringExtra("from")) ? View.GONE : View.VISIBLE, bind.findViewById(R.id.lback).getVisibility());
        type(bind, R.id.edphone, mobile);
        tap(bind, R.id.next);

        WxLoginINputCodeActivity code = Screens.open(WxLoginINputCodeActivity.class, nextScreen(bind));
        assertEquals("验证码已经通过短信发送至+86 " + mobile, text(code, R.id.tvPhonedes));
        type(code, R.id.prientry, server.smsCode(mobile));
        Intent toMain = nextScreen(code);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        return toMain;
    }

    /** The first tap finds no WeChat app id yet and fetches the configuration; the next one asks WeChat. */
    private static String tapAgain(LoginCodeActivity login) {
        tap(login, R.id.loginwx);
        return ShadowToast.getTextOfLatestToast();
    }
}
