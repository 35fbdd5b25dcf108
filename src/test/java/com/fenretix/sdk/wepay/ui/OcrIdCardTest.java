package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.ocr.OcrBasicApi;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadResultActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.features.user.UserInfoActivity;
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.TestBackend;
import backend.Vendor;

/**
 * Job 36: the ID card's two sides, picked from the gallery on the wallet user's info screen, are recognised by the
 * vendor (its stand-in recogniser) and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OcrIdCardTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void bothSidesOfTheIdCardAreUploaded() throws Exception {
        Activity upload = upload("13900000361");
        // submitted before any side is picked: told which side is missing, and the screen is not left loading
        click(upload, R.id.upload_id_card_submit);
        waitFor(() -> "请上传身份证人像面".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoadingTip.getInstance().isShowing(upload));
        Thread.sleep(ViewX.CLICK_INTERVAL_MS); // the button drops a second tap within this interval
        File photo = photo();
        pick(upload, R.id.portraitFaceRl, photo);
        pick(upload, R.id.nationalEmblemRl, photo);
        waitFor(() -> ((ImageView) upload.findViewById(R.id.upload_id_card_portrait_img)).getDrawable() != null
                && ((ImageView) upload.findViewById(R.id.upload_id_card_national_emblem_img)).getDrawable() != null);
        SdkScreens.forgetStarted(upload);
        click(upload, R.id.upload_id_card_submit);
        // the upload ends the step, and the flow goes back to the user info it came from
        assertEquals(UserInfoActivity.class, SdkScreens.nextSdk(upload).getClass());
        assertTrue(Vendor.idCardPicUploaded(TestBackend.get(), "13900000361"));
    }

    /** The upload's result page, opened in its flow, ends the flow when it is left, not when it is recreated. */
    @Test
    public void theResultPageEndsTheFlowOnlyWhenLeft() {
        Activity upload = upload("13900000362");
        SdkScreens.forgetStarted(upload);
        ActivityController<OcrIdCardUploadResultActivity> result = Robolectric.buildActivity(OcrIdCardUploadResultActivity.class,
                new Intent(upload.getIntent()).setClass(upload, OcrIdCardUploadResultActivity.class)).setup();
        result.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(result.get(), R.id.upload_id_card_result_complete);
        result.pause().stop().destroy();
        assertEquals(UserInfoActivity.class, SdkScreens.nextSdk(upload).getClass());
    }

    /** The wallet user's info screen, from the wallet screen, and its ID card upload. */
    private static Activity upload(String mobile) {
        MyWalletActivity home = OwnWallet.open(mobile, 0, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SdkScreens.forgetStarted(home);
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home, SecuritySettingsActivity.class);
        click(settings, R.id.rl_user_info);
        Activity info = SdkScreens.nextSdk(settings, UserInfoActivity.class);
        waitFor(() -> !text(info, R.id.webox_tv_user_info_id_card_name).isEmpty());
        click(info, R.id.webox_tv_user_info_id_card_photo);
        Activity upload = SdkScreens.nextSdk(info);
        assertEquals(OcrIdCardUploadActivity.class, upload.getClass());
        return upload;
    }

    /** A bank card photo, picked on a capture started for signing a card, gives the card's number. */
    @Test
    public void aBankCardSignCaptureGivesTheNumber() throws Exception {
        Activity upload = upload("13900000363");
        Navigation.goORCSourcePageForResult(upload, OcrBasicApi.OCRFlags.BANK_CARD_SIGN_FLAG);
        Activity source = pick(upload, photo());
        assertEquals(Activity.RESULT_OK, shadowOf(source).getResultCode());
        assertEquals("110101199001012345", shadowOf(source).getResultIntent().getStringExtra(OcrBasicApi.OCRKeys.KEY_BANK_CARD_NUMBER));
    }

    /** Taps a side of the card, chooses the gallery, and picks the photo there; waits for the screen to take it. */
    private static void pick(Activity upload, int side, File photo) {
        click(upload, side);
        pick(upload, photo);
    }

    /** Chooses the gallery on the photo source page the upload screen opened, and picks the photo there. */
    private static Activity pick(Activity upload, File photo) {
        ShadowActivity.IntentForResult sourceRequest = shadowOf(upload).getNextStartedActivityForResult();
        Activity source = WalletScreens.start(activity(sourceRequest.intent), sourceRequest.intent);
        click(source, R.id.select_photo);
        ShadowActivity.IntentForResult pickRequest = shadowOf(source).getNextStartedActivityForResult();
        Activity picker = WalletScreens.start(activity(pickRequest.intent), pickRequest.intent);
        // the system gallery answers with the photo
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(source).receiveResult(pickRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(source::isFinishing);
        shadowOf(upload).receiveResult(sourceRequest.intent, shadowOf(source).getResultCode(), shadowOf(source).getResultIntent());
        return source;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-card.jpg");
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
