package com.dormeren.ui.login;

import static com.dormeren.ui.login.Screens.idle;
import static com.dormeren.ui.login.Screens.nextScreen;
import static com.dormeren.ui.login.Screens.permissionsGranted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dormeren.ui.WebActivity;
import com.ralnoria.common.R;
import com.ralnoria.common.util.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Job 2: privacy consent, then the carrier's one-tap login refuses and the user goes on to SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFirstActivityTest {

    @Before
    public void setUp() {
        Screens.start();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void acceptingPrivacyGoesOnToSmsLoginWhenOneTapIsRefused() {
        permissionsGranted();
        LoginFirstActivity first = Screens.open(LoginFirstActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();

        // the policy link in the dialog opens the agreement page
        TextView msg = (TextView) privacy.findViewById(R.id.tvmsg1);
        Spanned text = (Spanned) msg.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(msg);
        Intent web = nextScreen(first);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://static.example/document/privacy.html", web.getStringExtra("url"));

        privacy.findViewById(R.id.tvknow).performClick();
        idle();
        assertTrue(Hawk.get("isReadPrivacy", false));
        assertEquals(LoginCodeActivity.class.getName(), nextScreen(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }
}
