/*
 * Sends a captured image to the OCR service and turns the reply into an activity result for the
 * screen that launched the camera. The capture mode stored in flag picks the OCR type of the
 * request and decides which recognized field must be present. A recognized result is placed in an
 * Intent under keys for that mode, and then the host activity finishes. The caller's Consumer
 * receives TRUE when a result was delivered and FALSE on a network failure or an unusable
 * recognition. Loading and failure display go to the failure delegate fetched from the view in
 * onCreate, so onCreate must run before any upload.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.OcrResultBean;
import com.fenretix.sdk.wepay.domain.bo.OcrIdentifyBO;
import com.fenretix.sdk.wepay.features.AbstractWbxPresenter;
import com.fenretix.sdk.wepay.platform.app.HandlerLoading;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.platform.exception.FailureHandler;
import com.fenretix.sdk.wepay.widget.LoadingTip;
import com.fenretix.sdk.wepay.widget.ProtectedLoadingTip;

import java.io.File;

import wbx.core.ActivityContextManager;
import wbx.core.CertDownloadPresenter;
import wbx.core.WalletSessionManager;

public class OcrBasicPresenter
        extends AbstractWbxPresenter<OcrBasicApi>
        implements CertDownloadPresenter, HandlerLoading, FailureHandler {

    /**
     * The capture mode from OCRFlags, stored through setProgress and read back through
     * getProgress; this is how the activity saves and restores it.
     */
    public int flag;

    public WbxFailureHandlerActivityDelegate failureDelegate;

    @Override
    public void setProgress(int progress) {
        flag = progress;
    }

    @Override
    public void uploadCert(String bytes, File file, Consumer<Boolean> consumer) {
        // Loading is shown here and hidden either by handleOcrResult or, on failure, by the
        // delegate's failure handling.
        handlerLoading(true);
        // The request carries the image data, a freshly generated session id, a fixed "jpg" format
        // and the OCR type derived from the current flag.
        getWePayApi().ocrIdentify(
                new OcrIdentifyBO(
                        bytes,
                        WalletSessionManager.generateId(),
                        "jpg",
                        getCurrentType()),
                t -> handleOcrResult(file, consumer, t),
                t -> handleOcrFailure(consumer, t)
        );
    }

    private void handleOcrFailure(Consumer<Boolean> consumer, Failure t) {
        // The consumer is told FALSE before the failure is shown.
        ObjectX.safeRun(consumer, c -> { c.accept(Boolean.FALSE); });
        handleFailure(t);
    }

    @Override
    public int getProgress() {
        return flag;
    }

    private void handleOcrResult(File file, Consumer<Boolean> consumer, OcrResultBean t) {
        handlerLoading(false);
        // The branches are checked in order, and each needs a SUCCESS status. For example, with
        // flag 2 and an empty period, the third branch shows the retake hint and reports FALSE.
        // With flag 3 and a recognized number, the fourth branch returns the number under
        // KEY_BANK_CARD_NUMBER and the bean under the bank-card-number key. Bank card numbers are
        // also read from getIdCardNumber.
        if (t.getOrderStatus() == MerchantStatus.SUCCESS
                && !TextUtils.isEmpty(t.getIdCardNumber())
                && flag == OcrBasicApi.OCRFlags.PORTRAIT_FACE_ID_CARD_FLAG) {
            // The presenter's context is cast to Activity, so this presenter must be attached to
            // an activity context; the result goes to that activity, which then finishes.
            Activity activity = (Activity) getContext();
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(OcrBasicApi.OCRKeys.KEY_PORTRAIT_FACE_ID_CARD_IMAGE_PATH, file.getPath())
                    .putExtra(OcrBasicApi.OCRKeys.KEY_ID_CARD_NUMBER, t.getIdCardNumber())
                    .putExtra(OcrBasicApi.OCRKeys.KEY_ORC_RESULT_BEAN_FOR_PORTRAIT_FACE_ID_CARD, (Parcelable) t)
                    .putExtra(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, flag)
            );
            activity.finish();
        } else if (t.getOrderStatus() == MerchantStatus.SUCCESS
                && !TextUtils.isEmpty(t.getPeriod())
                && flag == OcrBasicApi.OCRFlags.NATIONAL_EMBLEM_ID_CARD_FLAG
        ) {
            Activity activity = (Activity) getContext();
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(OcrBasicApi.OCRKeys.KEY_NATIONAL_EMBLEM_ID_CARD_IMAGE_PATH, file.getPath())
                    .putExtra(OcrBasicApi.OCRKeys.KEY_ID_CARD_PERIOD, t.getPeriod())
                    .putExtra(OcrBasicApi.OCRKeys.KEY_ORC_RESULT_BEAN_FOR_NATIONAL_EMBLEM_ID_CARD, (Parcelable) t)
                    .putExtra(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, flag)
            );
            activity.finish();
        } else if (t.getOrderStatus() == MerchantStatus.SUCCESS
                && TextUtils.isEmpty(t.getPeriod())
                && flag == OcrBasicApi.OCRFlags.NATIONAL_EMBLEM_ID_CARD_FLAG) {
            // An unreadable expiry date gets its own hint, and the early return skips the TRUE
            // report at the end.
            AndroidX.showToast(getContext(), R.string.wbx_sdk_the_expiration_date_cannot_be_recognized_please_take_another_photo_hint);
            ObjectX.safeRun(consumer, c -> { c.accept(Boolean.FALSE); });
            return;
        } else if (t.getOrderStatus() == MerchantStatus.SUCCESS
                && !TextUtils.isEmpty(t.getIdCardNumber())
                && (flag == OcrBasicApi.OCRFlags.BANK_CARD_NUMBER_FLAG || flag == OcrBasicApi.OCRFlags.BANK_CARD_SIGN_FLAG)) {
            Activity activity = (Activity) getContext();
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(OcrBasicApi.OCRKeys.KEY_BANK_CARD_NUMBER, t.getIdCardNumber())
                    .putExtra(flag == OcrBasicApi.OCRFlags.BANK_CARD_SIGN_FLAG ? OcrBasicApi.OCRKeys.KEY_ORC_RESULT_BEAN_FOR_BANK_CARD_SIGN
                            : OcrBasicApi.OCRKeys.KEY_ORC_RESULT_BEAN_FOR_BANK_CARD_NUMBER, (Parcelable) t)
                    .putExtra(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, flag)
            );
            activity.finish();
        } else {
            // Covers a non-SUCCESS status, a missing number, and any flag outside the four modes;
            // it reports FALSE and returns early.
            AndroidX.showToast(getContext(), R.string.wbx_sdk_ocr_recognition_failed_please_take_another_photo_hint);
            final Consumer<Consumer<Boolean>> nonCheckFailedMessageConsumer = c -> c.accept(Boolean.FALSE);
            ObjectX.safeRun(consumer, nonCheckFailedMessageConsumer);
            return;
        }

        // Reached only by the three branches that set a result and finish the activity.
        final Consumer<Consumer<Boolean>> checkSuccessConsumer = c -> c.accept(Boolean.TRUE);
        ObjectX.safeRun(consumer, checkSuccessConsumer);
    }

    private String getCurrentType() {
        // For example, flag 1 or 2 gives "IDCARD", 3 or 4 gives "BANKCARD", and anything else,
        // including the unset 0, gives an empty type.
        switch (flag) {
            case OcrBasicApi.OCRFlags.PORTRAIT_FACE_ID_CARD_FLAG:
            case OcrBasicApi.OCRFlags.NATIONAL_EMBLEM_ID_CARD_FLAG:
                return "IDCARD";
            case OcrBasicApi.OCRFlags.BANK_CARD_NUMBER_FLAG:
            case OcrBasicApi.OCRFlags.BANK_CARD_SIGN_FLAG:
                return "BANKCARD";
            default:
                return "";
        }
    }

    @Override
    public void handlerLoading(boolean loading) {
        // The loading tip is driven only while the camera screen is on top; the delegate is
        // updated in every case.
        if (ActivityContextManager.Holder.instance
                .getTopActivity() instanceof OcrCameraDelegateActivity) {
            ProtectedLoadingTip loadingTip = LoadingTip.getInstance();
            if (loading) {
                loadingTip.show();
            } else {
                loadingTip.hide();
            }
        }
        failureDelegate.handlerLoading(loading);
    }

    @Override
    public void handleFailure(Failure t) {
        if (ActivityContextManager.Holder.instance
                .getTopActivity() instanceof OcrCameraDelegateActivity) {
            // The camera screen's loading tip is hidden first, so the failure shown by the
            // delegate is not left behind it.
            LoadingTip.getInstance().hide();
        }
        failureDelegate.handleFailure(t);
    }

    @Override
    public void renderFailure(Failure t) {
        failureDelegate.renderFailure(t);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        failureDelegate = viewApi.getWbxFailureHandlerActivityDelegate();
    }
}
