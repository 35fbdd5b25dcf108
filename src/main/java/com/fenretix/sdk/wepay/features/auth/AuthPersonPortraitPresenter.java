/*
 * Loads a captured portrait from a file path, shows it, and submits it as Base64 to the authPerson
 * API. loadPortrait and submitPortrait each post a FutureTask to the task handler and a waiter to
 * the loader handler, which blocks on get. A decoded bitmap reaches the main thread through
 * mainHandler: showCapturedImage calls the view's showAvatar, which in turn calls submitPortrait.
 * The portrait field is shared across threads: it is written on the loader handler, read by
 * encoding on the task handler, and recycled there in onDestroy.
 */
package com.fenretix.sdk.wepay.features.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.AuthPerson;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.ImageUtil;

import java.io.FileInputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import wbx.core.AvatarView;
import wbx.core.PasswordPresenterApi;
import wbx.core.ActivityContextManager;
/**
 * Decodes and Base64-encodes images on ActivityContextManager threads, then submits them through authPerson.
 * Every auth outcome turns the loading state off.
 */
public class AuthPersonPortraitPresenter
        extends AbstractWbxMixinDelegatePresenter<AvatarView>
        implements PasswordPresenterApi {

    /**
     * Created on first use and bound to the main looper. onDestroy clears its pending posts only
     * if it was ever created, so destroying never builds a handler just to drain it.
     */
    public final Lazy<Handler> mainHandler = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    /**
     * Holds the decode result. It is null until a decode finishes, and stays null when the file
     * could not be decoded.
     */
    public Bitmap portrait;

    @Override
    public void submitPortrait() {
        // There is nothing to submit until a bitmap has been decoded; the loading state
        // loadPortrait showed is then turned off.
        if (null == portrait) {
            handlerLoading(false);
            return;
        }
        handlerLoading(true);
        Callable<String> callable = this::encodeImage;
        FutureTask<String> futureTask = new FutureTask<>(callable);
        // Encode on the task handler, then wait for the result on the loader handler
        ActivityContextManager handlers = ActivityContextManager.Holder.INSTANCE;
        handlers.getTaskHandler().post(futureTask);
        handlers.getLoaderHandler().post(() -> handleAuthTask(futureTask));
    }

    @Override
    public void loadPortrait(String path) {
        if (TextUtils.isEmpty(path)) return;
        handlerLoading(true);
        Callable<Bitmap> callable = () -> {
            try (FileInputStream fis = new FileInputStream(path)) {
                // decodeStream yields null for unreadable data. That leaves portrait null, so the
                // later submitPortrait call only turns loading off.
                return BitmapFactory.decodeStream(fis);
            }
        };
        FutureTask<Bitmap> futureTask = new FutureTask<>(callable);
        ActivityContextManager handlers = ActivityContextManager.Holder.INSTANCE;
        handlers.getTaskHandler().post(futureTask);
        handlers.getLoaderHandler().post(() -> handleImageTask(futureTask));
    }

    /**
     * Success needs both getStatus and getAuthStatus to equal MerchantStatus.SUCCESS. Any other
     * combination shows the failure text and puts the bean's cause in an alert.
     */
    private void onAuthResult(AuthUserBean authUserBean) {
        handlerLoading(false);
        if (MerchantStatus.SUCCESS == authUserBean.getStatus()
                && MerchantStatus.SUCCESS == authUserBean.getAuthStatus()) {
            viewApi.showStateText(getContext().getString(R.string.wbx_sdk_txt_detect_success));
            getBizHandleResultListener().onSuccess();
        } else {
            viewApi.showStateText(
                    getContext().getString(R.string.wbx_sdk_txt_detect_fail));
            postShowAlertDialog(authUserBean.getCause(), "",
                    getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void onAuthFailure(Failure failure) {
        handlerLoading(false);
        String hint = getContext().getString(R.string.wbx_sdk_txt_detect_fail);
        viewApi.showStateText(hint);
        postShowAlertDialog(hint, "",
                getContext().getString(R.string.wbx_sdk_sure));
    }

    private void handleAuthTask(FutureTask<String> task) {
        try {
            // Blocks the loader thread until encodeImage finishes. An exception thrown during
            // encoding comes out of get wrapped, and is handled in the catch below.
            String base64 = task.get();
            getWePayApi().authPerson(new AuthPerson(base64),
                    this::onAuthResult, this::onAuthFailure);
        } catch (Exception e) {
            e.printStackTrace();
            // The user sees the image-unavailable alert, and loading is turned off so the screen
            // does not stay busy.
            task.cancel(true);
            handlerLoading(false);
            postShowAlertDialog(getContext().getString(R.string.wbx_sdk_txt_cannot_get_certified_image), "",
                    getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void handleImageTask(FutureTask<Bitmap> task) {
        try {
            // A null decode result is still stored and still posted to the view.
            portrait = task.get();
            // showAvatar touches views, so it is posted to the main thread instead of running on
            // the loader thread.
            mainHandler.getValue().post(this::showCapturedImage);
        } catch (Exception e) {
            e.printStackTrace();
            task.cancel(true);
            handlerLoading(false);
            postShowAlertDialog(getContext().getString(R.string.wbx_sdk_txt_cannot_get_certified_image), "",
                    getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void showCapturedImage() {
        viewApi.showAvatar(portrait);
    }

    private String encodeImage() throws Exception {
        // The bitmap is compressed through ImageUtil with 100 * 1024, which is 102400, as the size
        // argument. Base64.DEFAULT then wraps the encoded text with line breaks.
        byte[] bytes = ImageUtil.compressByQuality(portrait, 100 * 1024);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler.isInitialized()) {
            mainHandler.getValue().removeCallbacksAndMessages(null);
        }
        mainHandler.dispose();
        // The bitmap is recycled on the task handler after any pending encoding and must not be
        // used afterwards.
        if (null != portrait) {
            ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(portrait::recycle);
        }
    }
}
