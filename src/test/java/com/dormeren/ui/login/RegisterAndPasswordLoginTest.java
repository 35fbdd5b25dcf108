package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.idle;
import static com.dormeren.ui.login.Screens.nextScreen;
import static com.dormeren.ui.login.Screens.privacyAccepted;
import static com.dormeren.ui.login.Screens.tap;
import static com.dormeren.ui.login.Screens.type;
import static com.dormeren.ui.login.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dormeren.ui.LoginActivity;
import com.dormeren.ui.RegisterActivity;
import com.melsavik.goodluck.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Jobs 6 and 3: register on the older login screen, then log in by password with a wrong and the right one. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordLoginTest {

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
    public void registerThenLogInWithAWrongAndTheRightPassword() {
        String mobile = "13700000021";
        LoginActivity login = Screens.open(LoginActivity.class);
        type(page(login, 0), R.id.et_tel, mobile);
        tap(login, R.id.tv_register);
        Intent toRegister = nextScreen(login);
        RegisterActivity register = Screens.open(RegisterActivity.class, toRegister);
        assertEquals(mobile, Screens.text(register, R.id.et_tel));

        tap(register, R.id.tv_ver_code);
        waitUntil(() -> !register.findViewById(R.id.tv_ver_code).isEnabled());
        type(register, R.id.et_ver_code, server.smsCode(mobile));
        type(register, R.id.et_pwd, "secret21");
        tap(register, R.id.iv_radio);
        tap(register, R.id.tv_register);
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // the password tab of the older screen
        ((ViewPager) login.findViewById(R.id.vp)).setCurrentItem(1);
        idle();
        type(page(login, 1), R.id.et_tel, mobile);
        type(page(login, 1), R.id.et_pwd, "wrong-secret");
        tap(login, R.id.tv_login);
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // the newer password screen, with the right password
        LoginPassWordActivity screen = Screens.open(LoginPassWordActivity.class);
        type(screen, R.id.edphone, mobile);
        type(screen, R.id.edpass, "secret21");
        tap(screen, R.id.imgcheck);
        tap(screen, R.id.login);
        assertEquals(MainActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertTrue(!UserInfo.getInstance().getUserId().isEmpty());
        assertEquals(UserInfo.getInstance().getUserId(), V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void agreementAndPolicyLinksOpenTheirPages() {
        for (Class<? extends Activity> screen : List.of(RegisterActivity.class, LoginActivity.class)) {
            Activity open = Screens.open(screen);
            tap(open, R.id.tv_service_agreement);
            assertEquals("https://static.app.example/document/agreement.html", nextScreen(open).getStringExtra("url"));
            tap(open, R.id.tv_privacy_policy);
            assertEquals("https://static.app.example/document/privacy.html", nextScreen(open).getStringExtra("url"));
        }
    }

    /** A page of the older screen's tabs (each page has its own et_tel). */
    private static View page(LoginActivity login, int index) {
        return login.getSupportFragmentManager().getFragments().get(index).getView();
    }
}
