/*
 * Compresses a selected image and converts it to Base64 off the calling thread, then passes it to
 * the certificate presenter for upload, showing a loading indicator through the activity's
 * failure-handler delegate. onCreate must run first: it fetches the CertDownloadPresenter and
 * takes the delegate from the view. setProgress, getProgress and uploadCert simply forward to that
 * presenter. uploadImage posts the conversion as a FutureTask to the task handler and a follow-up
 * to the loader handler. The follow-up waits for the task's result and either uploads or reports
 * failure.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.features.AbstractWbxPresenter;
import com.fenretix.sdk.wepay.platform.app.HandlerLoading;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.utlis.ImageUtil;

import java.io.File;
import java.util.concurrent.FutureTask;

import wbx.core.ActivityContextManager;
import wbx.core.CertDownloadPresenter;
import wbx.core.OcrViewApi;
import wbx.core.PaymentPresenterApi;

public class OcrSelectPhotoSourcePresenter extends AbstractWbxPresenter<OcrViewApi> implements PaymentPresenterApi, HandlerLoading {

    public CertDownloadPresenter otherPresenterApi;

    @Override
    public void onCreate() {
        super.onCreate();
        this.otherPresenterApi = getOtherPresenterAPI(CertDownloadPresenter.class);
        // Stored for handlerLoading. Calling it before onCreate would dereference null.
        this.failureHandlerDelegate = viewApi.getWbxFailureHandlerActivityDelegate();
    }

    @Override
    public void uploadImage(String path) {
        // Loading is hidden again in onImageConverted only on failure. On success this class
        // leaves it showing for the upload.
        handlerLoading(true);
        // The pair keeps the original path next to the encoded data, so the upload's File refers
        // to the uncompressed source.
        FutureTask<Pair<String, String>> task = new FutureTask<>(() -> {
            return new Pair<>(path, ImageUtil.imageToBase64(ImageUtil.compressImage(path)));
        });
        ActivityContextManager contextManager = ActivityContextManager.Holder.instance;
        contextManager.getTaskHandler().post(task);
        // task.get() in the follow-up blocks the loader handler's thread until the conversion
        // posted just above has finished.
        contextManager.getLoaderHandler().post(()->{
            onImageConverted(task);
        });
    }

    private void onImageConverted(FutureTask<Pair<String, String>> task) {
        try {
            Pair<String, String> pair = task.get();
            String imgBase64 = pair.second;
            // A null Base64 string counts as a failure and gets the same toast as an exception.
            if (imgBase64 == null) {
                task.cancel(true);
                handlerLoading(false);
                AndroidX.showToast(getContext(), R.string.wbx_sdk_unable_image_to_base64);
            } else {
                String originPath = pair.first;
                File file = new File(originPath);
                otherPresenterApi.uploadCert(imgBase64,file,null);
            }
        } catch (Exception e) {
            task.cancel(true);
            e.printStackTrace();
            handlerLoading(false);
            AndroidX.showToast(getContext(), R.string.wbx_sdk_unable_image_to_base64);
        }
    }

    @Override
    public void setProgress(int flag) {
        otherPresenterApi.setProgress(flag);
    }

    @Override
    public void uploadCert(String imgBase64_1, File file, Consumer<Boolean> callback) {
        otherPresenterApi.uploadCert(imgBase64_1,file,callback);
    }

    @Override
    public int getProgress() {
        return otherPresenterApi.getProgress();
    }

    /**
     * Created only on first use. onDestroy clears its callbacks only if it was ever initialized,
     * so it never builds a Handler just to empty it.
     */
    public final Lazy<Handler> mainHandler =new Lazy<>(()-> new Handler(Looper.getMainLooper()));
    public WbxFailureHandlerActivityDelegate failureHandlerDelegate;

    @Override
    public void handlerLoading(boolean show) {
        failureHandlerDelegate.handlerLoading(show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler.isInitialized()) {
            mainHandler.getValue().removeCallbacksAndMessages(null);
        }
        mainHandler.dispose();
    }


}
