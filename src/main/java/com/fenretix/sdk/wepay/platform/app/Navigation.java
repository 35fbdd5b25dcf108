/*
 * Static launchers for the SDK's pages. Most take a Context, a stream id and a FenretixBizCode and
 * pass them to toActivity, which stores both in the Intent under the BizBundleKeys names and
 * starts the page with flags that reuse an instance already in the task. The OCR and web launchers
 * need an Activity instead, because they start their page for a result, and they carry their own
 * extras such as TAKE_FLAG, TITLE and URL.
 */
package com.fenretix.sdk.wepay.platform.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.fenretix.sdk.wepay.features.WbxResultActivity;
import com.fenretix.sdk.wepay.features.WbxWebActivity;
import com.fenretix.sdk.wepay.features.auth.AuthPersonPortraitActivity;
import com.fenretix.sdk.wepay.features.auth.AuthPhoneNumberActivity;
import com.fenretix.sdk.wepay.features.auth.AuthenticationActivity;
import com.fenretix.sdk.wepay.features.bank.AddBankCardActivity;
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.features.cert.InstallCertActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrCameraActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadResultActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrSelectPhotoSourceActivity;
import com.fenretix.sdk.wepay.features.password.CheckPwdActivity;
import com.fenretix.sdk.wepay.features.password.RetrievePayPwdActivity;
import com.fenretix.sdk.wepay.features.password.SetupPwdActivity;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.features.user.UserInfoActivity;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;

public final class Navigation {

    /**
     * The same type value is sent as the TAKE_FLAG extra and as the request code, so the caller's
     * onActivityResult can tell which photo source flow returned, for example type 2 comes back as
     * requestCode 2.
     */
    public static void goORCSourcePageForResult(final Activity context, int type) {
        context.startActivityForResult(new Intent(context, OcrSelectPhotoSourceActivity.class)
                .putExtra("TAKE_FLAG", type), type);
    }

    public static void goOcrIdCardUploadResultPage(final Context context) {
        context.startActivity(new Intent(context, OcrIdCardUploadResultActivity.class));
    }

    /**
     * The (String) cast on null selects the String overload of putExtra; a bare null would match
     * several overloads and not compile.
     */
    public static void goWebPage(final Activity context, final String url, int requestCode) {
        context.startActivityForResult(new Intent(context, WbxWebActivity.class)
                .putExtra("TITLE", (String)null)
                .putExtra("URL", url), requestCode);
    }

    /**
     * Activity.RESULT_OK is -1 and is used here as the request code; Android returns no result for
     * a negative request code, so the caller's onActivityResult is not called for this page.
     */
    public static void goWebPage(final Activity context, final String title, final String url) {
        context.startActivityForResult(new Intent(context, WbxWebActivity.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url), Activity.RESULT_OK);
    }

    /**
     * This and the other launchers taking streamId and biz choose only the target class; the
     * extras and flags all come from toActivity.
     */
    public static void goAddBankCardPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, AddBankCardActivity.class, streamId, biz);
    }

    public static void goAuthPersonPortraitPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, AuthPersonPortraitActivity.class, streamId, biz);
    }

    public static void goAuthenticationPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, AuthenticationActivity.class, streamId, biz);
    }

    public static void goCheckPwdPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, CheckPwdActivity.class, streamId, biz);
    }

    public static void goCheckSMSPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, AuthPhoneNumberActivity.class, streamId, biz);
    }

    public static void goCheckoutCounterPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, CheckoutCounterActivity.class, streamId, biz);
    }

    public static void goInstallCertPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, InstallCertActivity.class, streamId, biz);
    }

    public static void goOcrIdCardUploadPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, OcrIdCardUploadActivity.class, streamId, biz);
    }

    /**
     * The request code and extras for the camera page are set inside OcrCameraActivity.start, not
     * here.
     */
    public static void goOrcCameraPageForResult(final Activity context, int type) {
        OcrCameraActivity.start(context, type);
    }

    public static void goOwnPaycodePage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, OwnPaycodeActivity.class, streamId, biz);
    }

    public static void goOwnerBankCardListPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, OwnerBankCardListActivity.class, streamId, biz);
    }

    public static void goRetrievePayPwdPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, RetrievePayPwdActivity.class, streamId, biz);
    }

    public static void goSecuritySettingsPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, SecuritySettingsActivity.class, streamId, biz);
    }

    public static void goSetupPwdPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, SetupPwdActivity.class, streamId, biz);
    }

    public static void goUserInfoPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, UserInfoActivity.class, streamId, biz);
    }

    public static void goWbxResultPage(final Context context, final int streamId, final FenretixBizCode biz) {
        toActivity(context, WbxResultActivity.class, streamId, biz);
    }

    /**
     * The Parcelable cast selects the matching putExtra overload, so biz is sent as a Parcelable;
     * a non-null biz that does not implement Parcelable fails here with ClassCastException, while
     * null is stored as is. With SINGLE_TOP and CLEAR_TOP, if the target page is already in the
     * task, the pages above it are closed and the existing instance gets the Intent through
     * onNewIntent instead of being recreated. NEW_TASK lets a non-Activity Context, such as the
     * application, start the page.
     */
    public static void toActivity(final Context context, Class<? extends Activity> cls, final int streamId, final FenretixBizCode biz) {
        context.startActivity(new Intent(context, cls).putExtra(BizBundleKeys.BIZ, (Parcelable) biz).putExtra(BizBundleKeys.STREAM_ID, streamId).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
