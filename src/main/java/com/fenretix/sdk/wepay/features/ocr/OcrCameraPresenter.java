/*
 * Saves and uploads one captured card image for the current step of a multi-step capture flow.
 * uploadBytes stores the camera bytes, and setListener then picks a file name from the shared
 * CertDownloadPresenter's progress. It encodes the image on the task handler and waits for it on
 * the loader handler. The base64 result goes to that presenter's uploadCert. The shared presenter
 * is looked up in onCreate, so onCreate must run before setListener, getProgress, setProgress or
 * uploadCert, and uploadBytes must run before setListener.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.features.AbstractWbxPresenter;
import com.fenretix.sdk.wepay.utlis.ImageUtil;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.io.File;
import java.util.concurrent.FutureTask;

import wbx.core.ActivityContextManager;
import wbx.core.CertDownloadPresenter;
import wbx.core.CertPresenter;
import wbx.core.OcrView;

public class OcrCameraPresenter extends AbstractWbxPresenter<OcrView> implements CertPresenter {

    public CertDownloadPresenter ocrService;
    public byte[] imageBytes;

    @Override
    public void setListener(final Consumer<Boolean> cb) {
        // A null or empty array, for example when uploadBytes was never called, stops here with a
        // toast before any file or task exists, so saveAndEncodeImage never decodes empty input.
        if ((imageBytes == null) || (imageBytes.length == 0)) {
            AndroidX.showToast(getContext(), "保存图片失败:CompressBitmapBytes");
            return;
        }
        String flag;
        // The step picks the file name: 1 and 2 are the two ID card sides, 3 and 4 are bank card
        // images, and any other value leaves flag empty so the check below aborts.
        switch (ocrService.getProgress()) {
            case 1:
                flag = "portrait_face_id_card_image.jpg";
                break;
            case 2:
                flag = "national_emblem_id_card_image.jpg";
                break;
            case 3:
                flag = "bank_card_number_image.jpg";
                break;
            case 4:
                flag = "bank_card_sign_image.jpg";
                break;
            default:
                flag = "";
        }
        if (TextUtils.isEmpty(flag)) {
            AndroidX.showToast(getContext(), "保存图片失败:TakeFlag");
            return;
        }
        LoadingTip.getInstance().show();
        File file = new File(WbxSdkConstants.FileConfig.getImageDataFile(getContext()), flag);
        FutureTask<String> task = new FutureTask<>(() -> saveAndEncodeImage(file));
        // The encoding task and its waiter go to different handlers; onImageReady blocks in
        // task.get until encoding ends, so uploadCert always receives a finished string or the
        // catch runs.
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(task);
        ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> onImageReady(task, file, cb));
    }

    private void onImageReady(final FutureTask<String> task, final File file, final Consumer<Boolean> cb) {
        try {
            String imageString = task.get();
            ocrService.uploadCert(imageString, file, b -> onSaveFinished(cb, b));
        } catch (Exception e) {
            // On failure or interruption the task is cancelled, loading is hidden and cb hears false.
            task.cancel(true);
            e.printStackTrace();
            LoadingTip.getInstance().hide();
            ObjectX.safeRun(cb, call -> { call.accept(false); });
        }
    }

    private void onSaveFinished(Consumer<Boolean> cb, Boolean b) {
        // Stopping and then restarting the scan resets the camera view for the next capture before
        // cb hears the upload outcome.
        viewApi.onScanStop();
        viewApi.onScanStart();
        ObjectX.safeRun(cb, call -> { call.accept(b); });
    }

    private String saveAndEncodeImage(File file) throws Exception {
        // Only steps 1 and 2 write the decoded bitmap to file as JPEG; for every step, the base64
        // string is built from the original imageBytes, not from the re-compressed file.
        if ((ocrService.getProgress() == 1) || (ocrService.getProgress() == 2)) {
            Bitmap portrait = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            ImageUtil.save(portrait, file, Bitmap.CompressFormat.JPEG);
        }
        return ImageUtil.imageToBase64(imageBytes);
    }

    @Override
    public void setProgress(int progress) {
        ocrService.setProgress(progress);
    }

    @Override
    public void uploadCert(String imageString, File file, Consumer<Boolean> listener) {
        ocrService.uploadCert(imageString, file, listener);
    }

    @Override
    public void uploadBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    @Override
    public int getProgress() {
        return ocrService.getProgress();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ocrService stays null until this runs, and every other method dereferences it.
        ocrService = getOtherPresenterAPI(CertDownloadPresenter.class);
    }
}
