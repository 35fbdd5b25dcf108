/*
 * Holds both ID card sides for the upload screen and submits them. Each side has three pieces: a
 * path, a Bitmap loaded from that path, and an OCR result set by the activity. Bitmap decoding and
 * base64 encoding run as FutureTasks on the task handler. Matching waiters on the loader handler
 * block on them and then hand bitmaps to the view through a main-looper handler. On submit, both
 * encoded images and the OCR fields form one IdCardPicSubmit request, which is checked field by
 * field before the API call. Its result is reported through the biz listener or a toast.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.IdCardPicSubmitResultBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.OcrResultBean;
import com.fenretix.sdk.wepay.domain.bean.IdCardPicSubmit;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.ImageUtil;

import java.io.FileInputStream;
import java.util.concurrent.FutureTask;

import wbx.core.ActivityContextManager;
import wbx.core.BitmapView;
import wbx.core.OcrResultPresenterApi;
import wbx.core.WalletSessionManager;

public class OcrIdCardUploadPresenter extends AbstractWbxMixinDelegatePresenter<BitmapView> implements OcrResultPresenterApi {

    /**
     * Volatile because the activity writes these on the main thread while onEncodedImagesReady
     * reads them on the loader thread.
     */
    public volatile OcrResultBean portraitResult;
    public volatile OcrResultBean nationalResult;
    /**
     * The main-looper handler is created on first use; onDestroy clears its queue only if it was
     * created.
     */
    public final Lazy<Handler> handlerLazy = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    public String portraitPath;
    /**
     * Written on the loader thread in onBitmapLoaded and read by the encoding tasks on the task
     * handler.
     */
    public Bitmap portraitBitmap;
    public String nationalPath;
    public Bitmap nationalBitmap;

    @Override
    public void submitIdCardPics() {
        // Loading is shown first, so each early return below must hide it again.
        handlerLoading(true);
        if (portraitBitmap == null) {
            handlerLoading(false);
            AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_please_upload_portrait_face_id_card_hint));
            return;
        }
        if (nationalBitmap == null) {
            handlerLoading(false);
            AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_please_upload_national_emblem_id_card_hint));
            return;
        }

        // Both encodings are posted to the task handler, followed by one waiter on the loader
        // handler that blocks until both finish.
        FutureTask<String> portraitTask = new FutureTask<>(this::encodePortraitImage);
        FutureTask<String> nationalTask = new FutureTask<>(this::encodeNationalImage);
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(portraitTask);
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(nationalTask);
        ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> onEncodedImagesReady(portraitTask, nationalTask));
    }

    @Override
    public void setFrontResult(OcrResultBean result) {
        portraitResult = result;
    }

    @Override
    public void setBackResult(OcrResultBean result) {
        nationalResult = result;
    }

    /**
     * @param path Uses this path as a portrait identity card.
     */
    @Override
    public void setPortraitPath(String path) {
        portraitPath = path;
        // A non-empty path loads asynchronously, so the bitmap field keeps its old value until
        // onBitmapLoaded replaces it; an empty path recycles and clears it at once.
        if (!TextUtils.isEmpty(path)) {
            loadBitmap(path, 1);
        } else {
            if (portraitBitmap != null) portraitBitmap.recycle();
            portraitBitmap = null;
        }
    }

    /**
     * @param path Uses this path as a national emblem identity card.
     */
    @Override
    public void setNationalPath(String path) {
        nationalPath = path;
        if (!TextUtils.isEmpty(path)) {
            loadBitmap(path, 2);
        } else {
            if (nationalBitmap != null) nationalBitmap.recycle();
            nationalBitmap = null;
        }
    }

    @Override
    public String getNationalPath() {
        return nationalPath;
    }

    @Override
    public OcrResultBean getNationalResult() {
        return nationalResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Checking isInitialized avoids creating a handler only to clear it.
        if (handlerLazy.isInitialized()) {
            handlerLazy.getValue().removeCallbacksAndMessages(null);
        }
        handlerLazy.dispose();

        if (portraitBitmap != null) portraitBitmap.recycle();
        if (nationalBitmap != null) nationalBitmap.recycle();
    }

    @Override
    public OcrResultBean getPortraitResult() {
        return portraitResult;
    }

    @Override
    public String getPortraitPath() {
        return portraitPath;
    }

    public final void loadBitmap(String path, final int tag) {
        handlerLoading(true);
        FutureTask<Bitmap> task = new FutureTask<>(() -> {
            // try-with-resources closes the stream whether decoding succeeds or throws;
            // BitmapFactory returns null for data it cannot decode, and that null is stored and
            // shown as it is.
            try (FileInputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in);
            }
        });
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(task);
        ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> onBitmapLoaded(task, tag));
    }

    private void onBitmapLoaded(FutureTask<Bitmap> task, final int tag) {
        try {
            final Bitmap bitmap = task.get();
            // Tag 1 stores the portrait bitmap and 2 the national one; any other tag stores
            // nothing but is still sent to the view.
            if (tag == 1) {
                portraitBitmap = bitmap;
            } else if (tag == 2) {
                nationalBitmap = bitmap;
            }
            // This runs on the loader thread, so the view update is posted to the main looper.
            handlerLazy.getValue().post(() -> showBitmap(bitmap, tag));
        } catch (Exception e) {
            e.printStackTrace();
            task.cancel(true);
        } finally {
            // Loading is hidden whether decoding succeeded or failed.
            handlerLoading(false);
        }
    }

    private void showBitmap(Bitmap bitmap, int tag) {
        viewApi.showBitmap(bitmap, tag);
    }

    private void onEncodedImagesReady(FutureTask<String> portraitTask, FutureTask<String> nationalTask) {
        try {
            String portrait = portraitTask.get();
            String national = nationalTask.get();
            // Portrait supplies address, birthday, ID number, nation and sex, and national
            // supplies issue and period. A null result throws here, the catch cancels both tasks,
            // hides loading and shows the upload hint for the missing side, or the
            // conversion failure when encoding failed.
            IdCardPicSubmit param = new IdCardPicSubmit(WalletSessionManager.generateId(), portraitResult.getAddress(),
                    portrait, "jpg", portraitResult.getBirthday(), national, "jpg",
                    portraitResult.getIdCardNumber(), nationalResult.getIssue(),
                    portraitResult.getNation(), nationalResult.getPeriod(), portraitResult.getSex());
            // Fields are checked in this order: address, birthday, ID number, period, sex. The
            // first empty one shows its own toast and stops the submit. Issue and nation are not
            // checked.
            if (TextUtils.isEmpty(param.getAddress())) {
                handlerLoading(false);
                AndroidX.showToast(getContext(), R.string.wbx_sdk_tip_ocr_not_found_address, 1);
                return;
            }
            if (TextUtils.isEmpty(param.getBirthday())) {
                handlerLoading(false);
                AndroidX.showToast(getContext(), R.string.wbx_sdk_tip_ocr_not_found_birthday, 1);
                return;
            }
            if (TextUtils.isEmpty(param.getIdCardNumber())) {
                handlerLoading(false);
                AndroidX.showToast(getContext(), R.string.wbx_sdk_tip_ocr_not_found_id, 1);
                return;
            }
            if (TextUtils.isEmpty(param.getPeriod())) {
                handlerLoading(false);
                AndroidX.showToast(getContext(), R.string.wbx_sdk_tip_ocr_not_found_period, 1);
                return;
            }
            if (TextUtils.isEmpty(param.getSex())) {
                handlerLoading(false);
                AndroidX.showToast(getContext(), R.string.wbx_sdk_tip_ocr_not_found_sex, 1);
                return;
            }
            // isFinishing is checked both before and after the tracking point, so no request
            // starts for a screen that is closing.
            if (isFinishing()) return;
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起身份证采集请求");
            if (isFinishing()) return;
            getWePayApi().idCardPicSubmit(param, this::onSubmitResult, this::onSubmitFailure);
        } catch (Exception e) {
            portraitTask.cancel(true);
            nationalTask.cancel(true);
            handlerLoading(false);
            // The portrait is checked first, so when both results are missing, only the portrait
            // hint appears.
            if (portraitResult == null) {
                AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_please_upload_portrait_face_id_card_hint));
            } else if (nationalResult == null) {
                AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_please_upload_national_emblem_id_card_hint));
            } else {
                AndroidX.showToast(getContext(), R.string.wbx_sdk_unable_image_to_base64);
            }
            e.printStackTrace();
        }
    }

    private void onSubmitResult(IdCardPicSubmitResultBean body) {
        // A result that arrives after the screen starts finishing is dropped, and loading stays as
        // it is.
        if (isFinishing()) return;
        handlerLoading(false);
        // Only MerchantStatus.SUCCESS reports success; any other status tracks the tips message as
        // the cause and shows it as a toast.
        if (body.getOrderStatus() == MerchantStatus.SUCCESS) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "身份证采集请求成功");
            getBizHandleResultListener().onSuccess();
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "身份证采集请求失败", null, null, MapX.toMap(new Pair[]{new Pair<>("cause", body.getTipsMessage())}));
            AndroidX.showToast(getContext(), body.getTipsMessage());
        }
    }

    private void onSubmitFailure(Failure error) {
        if (isFinishing()) return;
        // The failure cause is tracked before handleFailure takes over the error.
        UserBehaviorTrackService.point(getBiz().getCode().name(), "身份证采集请求失败", null, null, MapX.toMap(new Pair[]{new Pair<>("cause", error.getCause())}));
        handleFailure(error);
    }

    private String encodeNationalImage() throws Exception {
        // The bitmap field is read when the task runs, not when it is posted; the result is
        // compressed with a size argument of 1024 * 100 = 102400 and then base64-encoded.
        byte[] imageBytes = ImageUtil.compressByQuality(nationalBitmap, 1024 * 100);
        return ImageUtil.imageToBase64(imageBytes);
    }

    private String encodePortraitImage() throws Exception {
        byte[] imageBytes = ImageUtil.compressByQuality(portraitBitmap, 1024 * 100);
        return ImageUtil.imageToBase64(imageBytes);
    }
}
