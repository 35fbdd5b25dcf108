package com.dormeren.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormeren.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): the backend stand-in on 127.0.0.1, then the launcher under the app's
 * application; after its 3 s the screen it reaches is printed with the texts its visible views show.
 * Not a test (its name doesn't end in Test); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + Screens.start().url());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = Screens.open(StartActivity.class);
        print(screen);
        System.out.println("(waiting for the launcher's 3 s)");
        Intent next = Screens.nextScreen(screen);
        while (next != null) {
            screen = Screens.open(classOf(next), next);
            Screens.idle();
            next = shadowOf(screen).getNextStartedActivity();
            if (next != null && !screen.isFinishing()) {
                break;
            }
        }
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  in a dialog on it:");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView(), "    ");
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println(indent + text.getText());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println(indent + "[" + text.getHint() + "]");
            }
        } else if (!TextUtils.isEmpty(view.getContentDescription())) {
            System.out.println(indent + "(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
