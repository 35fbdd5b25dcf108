package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormeren.MApplication;
import com.dormeren.ui.StartActivity;
import com.ralnoria.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Job 1: the launcher, under the app's own application, and where it goes after its 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        Screens.start();
    }

    @Test
    public void withNoOneLoggedInTheLauncherReachesLoginFirstWhoseViewsShow() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = nextScreen(start);
        assertEquals(LoginFirstActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginFirstActivity.class, next).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.tvknow).getVisibility());
        assertEquals("同意", ((TextView) privacy.findViewById(R.id.tvknow)).getText().toString());
    }
}
