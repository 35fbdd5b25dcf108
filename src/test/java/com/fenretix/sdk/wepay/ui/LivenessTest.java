package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.auth.AuthPersonPortraitActivity;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.other.liveness.silent.WbxSilentLivenessDialog;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;
import backend.Vendor;

/**
 * Job 37: an expired portrait check is redone from the security settings; the liveness check cannot run on this
 * platform (no SenseTime camera and model), which the portrait screen tells, and the portrait check stays expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LivenessTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void theLivenessCheckTellsThePlatformIsUnsupported() {
        MyWalletActivity home = OwnWallet.open("13900000371", 0, "123456");
        BackendServer server = TestBackend.get();
        Vendor.expirePersonAuth(server, "13900000371");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SdkScreens.forgetStarted(home);
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home, SecuritySettingsActivity.class);
        waitFor(() -> "已过期".equals(text(settings, R.id.personAuthStatusLabel)));
        click(settings, R.id.personAuthLL);
        Activity portrait = SdkScreens.nextSdk(settings, AuthPersonPortraitActivity.class);
        assertEquals("开始检测", text(portrait, R.id.submitBtn));
        click(portrait, R.id.submitBtn);
        ShadowActivity.IntentForResult request = shadowOf(portrait).getNextStartedActivityForResult();
        Activity liveness = WalletScreens.start(WbxSilentLivenessActivity.class, request.intent);
        waitFor(liveness::isFinishing);
        shadowOf(portrait).receiveResult(request.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.errorTv).getVisibility());
        assertEquals(portrait.getString(R.string.wbx_sdk_txt_error_license), text(portrait, R.id.errorTv));
        assertEquals("EXPIRED", Vendor.personAuth(server, "13900000371"));
        portrait.onBackPressed();
        assertTrue(portrait.isFinishing());
    }

    /** The payment page's liveness dialog: a check passed through the SDK's single-image form is a success. */
    @Test
    public void theDialogReportsASingleImageSuccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WbxSilentLivenessDialog dialog = WalletScreens.start(WbxSilentLivenessDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), WbxSilentLivenessDialog.class));
        waitFor(dialog::isFinishing); // the stand-in SDK refuses at init
        List<String> told = new ArrayList<>();
        WbxSilentLivenessDialog.CallbackHolder.resultCallback = (status, message, path) -> told.add(status);
        ByteArrayOutputStream face = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, face);
        dialog.createLivenessListener().onSuccess(face.toByteArray(), "id", 0, 0);
        assertEquals(Collections.singletonList("SUCCESS"), told);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
