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
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        Activity portrait = portrait("13900000371");
        click(portrait, R.id.submitBtn);
        ShadowActivity.IntentForResult request = shadowOf(portrait).getNextStartedActivityForResult();
        Activity liveness = WalletScreens.start(WbxSilentLivenessActivity.class, request.intent);
        waitFor(liveness::isFinishing);
        shadowOf(portrait).receiveResult(request.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.errorTv).getVisibility());
        assertEquals(portrait.getString(R.string.wbx_sdk_txt_error_license), text(portrait, R.id.errorTv));
        assertEquals("EXPIRED", Vendor.personAuth(TestBackend.get(), "13900000371"));
        portrait.onBackPressed();
        assertTrue(portrait.isFinishing());
    }

    /** A captured file that holds no picture is not submitted, and the screen is not left loading. */
    @Test
    public void anUnreadableCaptureLeavesNoLoading() throws Exception {
        Activity portrait = portrait("13900000372");
        click(portrait, R.id.submitBtn);
        ShadowActivity.IntentForResult request = shadowOf(portrait).getNextStartedActivityForResult();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: no picture, no bitmap
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        assertTrue(empty.createNewFile());
        shadowOf(portrait).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", empty.getPath()));
        assertTrue(LoadingTip.getInstance().isShowing(portrait));
        waitFor(() -> !LoadingTip.getInstance().isShowing(portrait));
        assertEquals("EXPIRED", Vendor.personAuth(TestBackend.get(), "13900000372"));
    }

    /** The portrait screen of a wallet whose portrait check has expired, from the security settings. */
    private static Activity portrait(String mobile) {
        MyWalletActivity home = OwnWallet.open(mobile, 0, "123456");
        Vendor.expirePersonAuth(TestBackend.get(), mobile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SdkScreens.forgetStarted(home);
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home, SecuritySettingsActivity.class);
        waitFor(() -> "已过期".equals(text(settings, R.id.personAuthStatusLabel)));
        click(settings, R.id.personAuthLL);
        Activity portrait = SdkScreens.nextSdk(settings, AuthPersonPortraitActivity.class);
        assertEquals("开始检测", text(portrait, R.id.submitBtn));
        return portrait;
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
