package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.nextScreen;
import static com.dormeren.ui.login.Screens.privacyAccepted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dormeren.MApplication;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.StartActivity;
import com.ralnoria.common.R;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.message.Awaken;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;


/** Job 1: the launcher, under the app's own application, and where it goes after its 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Screens.start();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void withNoOneLoggedInTheLauncherReachesLoginFirstWhoseViewsShow() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        StartActivity start = Screens.open(StartActivity.class);

        Intent next = nextScreen(start);
        assertEquals(LoginFirstActivity.class.getName(), next.getComponent().getClassName());
        Screens.open(LoginFirstActivity.class, next);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.tvknow).getVisibility());
        assertEquals("同意", ((TextView) privacy.findViewById(R.id.tvknow)).getText().toString());
    }

    @Test
    public void aSavedLoginLogsIntoImAgainAndOpensMain() {
        privacyAccepted();
        String mobile = "13400000051";
        CommonBiz.getInstance().smsLogin("86-" + mobile).blockingGet();
        LoginResponse saved = CommonBiz.getInstance().smsLogin(mobile, server.smsCode(mobile)).blockingGet().data;
        UserInfo.getInstance().setUserId(saved.getUnid());
        BaseLoginManager.getInstance().saveLoginResponse(RuntimeEnvironment.getApplication(), saved);

        StartActivity start = Screens.open(StartActivity.class);
        assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
        assertEquals(saved.getUnid(), V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aDeepLinkIsPassedOnAsAnAwakenBroadcast() {
        privacyAccepted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("goodluck://open?type=group&t=abc123"));
        link.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Screens.open(StartActivity.class, link);

        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "reshinto".equals(i.getAction())).findFirst().get();
        Awaken awaken = (Awaken) broadcast.getSerializableExtra("data");
        assertEquals("group", awaken.getType());
        assertEquals("abc123", awaken.getT());
    }
}
