package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessDialog;
import com.fenretix.sdk.wepay.features.settings.FacePayEnableProxyActivity;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestBackend;
import backend.Vendor;

/**
 * Job 41: the wallet's security settings, from the wallet screen: the wallet user's real-name info, and the face pay
 * switch (opening it needs a liveness check, which this platform cannot run: no SenseTime camera and model).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecuritySettingsTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void settingsShowTheUserInfo() {
        MyWalletActivity home = OwnWallet.open("13900000411", 0, "123456");
        // the certificate's flow opens its pay-password page late: forgetting only what was asked so far could leave
        // it to be taken for the settings page
        SdkScreens.afterCertificate(home);
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home);
        waitFor(() -> "已认证".equals(text(settings, R.id.personAuthStatusLabel)));
        // the real-name row stays, to be tapped for the face check
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.personAuthLL).getVisibility());
        click(settings, R.id.rl_user_info);
        Activity info = SdkScreens.nextSdk(settings);
        waitFor(() -> !text(info, R.id.webox_tv_user_info_id_card_name).isEmpty());
        assertEquals("**2345", text(info, R.id.webox_tv_user_info_id_card_name));
    }

    private static Activity settings(String mobile, boolean faceOn) {
        MyWalletActivity home = OwnWallet.open(mobile, 0, "123456");
        if (faceOn) {
            Vendor.openFaceScan(TestBackend.get(), mobile);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkScreens.afterCertificate(home);
        click(home, R.id.layout_aq_set);
        return SdkScreens.nextSdk(home);
    }

    /** A user's tap on a switch (the screen ignores switches set by code, which are not pressed). */
    private static void tap(Switch button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void facePayCannotOpenWithoutLivenessSupport() {
        Activity settings = settings("13900000412", false);
        Switch face = settings.findViewById(R.id.switch_face);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_face_switch).getVisibility());
        tap(face);
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        Activity proxy = WalletScreens.start(FacePayEnableProxyActivity.class, open.intent);
        ShadowActivity.IntentForResult check = shadowOf(proxy).getNextStartedActivityForResult();
        Activity liveness = WalletScreens.start(WbxSilentLivenessDialog.class, check.intent);
        waitFor(liveness::isFinishing);
        shadowOf(proxy).receiveResult(check.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals(proxy.getString(R.string.wbx_sdk_txt_error_license),
                ((TextView) told.findViewById(R.id.dialog_face_result_msg)).getText().toString());
        told.findViewById(R.id.dialog_face_result_cancel).performClick();
        waitFor(proxy::isFinishing);
        shadowOf(settings).receiveResult(open.intent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
        assertFalse(face.isChecked());
        assertFalse(Vendor.faceScan(TestBackend.get(), "13900000412"));
    }

    @Test
    public void facePayCloses() {
        BackendServer server = TestBackend.get();
        Activity settings = settings("13900000413", true);
        Switch face = settings.findViewById(R.id.switch_face);
        assertTrue(face.isChecked());
        tap(face);
        waitFor(() -> !Vendor.faceScan(server, "13900000413"));
        waitFor(() -> !face.isChecked());
    }
}
