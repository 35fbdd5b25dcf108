package com.dormeren.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.tencent.qcloud.tim.demo.login.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rule the launcher's auto-login rests on: logged in = an API token, an IM user id and a user id saved. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BaseLoginManager.getInstance().removeLoginResponse(context);
        UserInfo.getInstance().setUserId("");
    }

    @Test
    public void loggedInOnlyWithTokenImUserAndUnid() {
        assertFalse(LoginManager.getInstance().isLogin(context));

        BaseLoginManager.getInstance().saveLoginResponse(context, login("token-1", "1001"));
        assertFalse(LoginManager.getInstance().isLogin(context));

        UserInfo.getInstance().setUserId("1001");
        assertTrue(LoginManager.getInstance().isLogin(context));

        BaseLoginManager.getInstance().saveLoginResponse(context, login("", "1001"));
        assertFalse(LoginManager.getInstance().isLogin(context));

        BaseLoginManager.getInstance().saveLoginResponse(context, login("token-1", ""));
        assertFalse(LoginManager.getInstance().isLogin(context));
    }

    private static LoginResponse login(String token, String unid) {
        LoginResponse response = new LoginResponse();
        response.setAccessToken(token);
        response.setUnid(unid);
        return response;
    }
}
