/*
 * Hosts the OCR capture flow without a layout of its own. It reads the capture mode, hands it to
 * the presenter and immediately opens the camera screen for a result, using the mode as the
 * request code. A CameraTrackListener, passed to the camera screen through a static field, links
 * the two screens. It records the live camera activity and forwards compressed image bytes to the
 * presenter for upload. Once the user completes, it closes the camera screen when the presenter
 * reports TRUE. Whatever result the camera screen returns is copied to this activity's result
 * before it finishes, and the mode is saved in instance state so a recreated activity keeps it.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.ocr.camera.EhkOcrCameraAbstractActivity;
import com.fenretix.sdk.wepay.platform.app.WbxBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.Arrays;

import wbx.core.CertPresenter;
import wbx.core.OcrView;
import wbx.core.TrackListener;

@ScanField
@InjectPresenter({OcrCameraPresenter.class, OcrBasicPresenter.class})
@WbxMixinActivityDelegate({WbxFailureHandlerActivityDelegateImpl.class, WbxFindViewActivityDelegateImpl.class})
public class OcrCameraActivity
        extends WbxBaseAppCompatActivity
        implements OcrView {

    // Resolved on first use, so the delegate is looked up only when first needed; it is disposed
    // in onDestroy.
    public final Lazy<WbxFailureHandlerActivityDelegate> failureDelegateLazy = new Lazy<>(
            () -> getDelegate(WbxFailureHandlerActivityDelegate.class)
    );
    public CertPresenter presenter;

    // The running camera screen, set and cleared by CameraTrackListener; it is null when none is
    // alive.
    public EhkOcrCameraAbstractActivity cameraActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate, so the presenter is already set when the base class's
        // onCreate runs.
        this.presenter = getPresenterAPI(CertPresenter.class);
        // Window features must be requested before content is added, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            //noinspection deprecation
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Reads the mode from saved state when the activity is being recreated, otherwise from the
        // launch intent. A value of -1 means the intent lacked it, and in that case the screen
        // cancels and closes.
        int takeFlag = ObjectX.safeRun(savedInstanceState, it -> it.getInt(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG), getIntent().getIntExtra(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, -1));
        if (takeFlag == -1) {
            PLogUtil.e("Camera page needs to be set 'TaskKeys.KEY_TAKE_FLAG'");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        this.presenter.setProgress(takeFlag);

        onInitView();
        onInitViewData(savedInstanceState);

        TrackListener trackListener = new CameraTrackListener();

        // The camera screen also gets the mode. The listener is stored in its static field before
        // the start, so the camera screen's onCreate can find it.
        Intent intent = new Intent(this, OcrCameraDelegateActivity.class);
        intent.putExtra("SCREEN_ORIENTATION_SENSOR_PORTRAIT", true);
        intent.putExtra(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, takeFlag);
        OcrCameraDelegateActivity.callback = trackListener;
        startActivityForResult(intent, takeFlag);
    }

    public static void start(Activity activity, int takeFlag) {
        // Camera and storage permissions are checked first; this screen is started only when the
        // check passes, with the mode as both the extra and the request code.
        FenretixPermissionSettings.INSTANCE.checkPermission(activity, Arrays.asList(Permission.CAMERA, Permission.storage()), () ->
                activity.startActivityForResult(new Intent(activity, OcrCameraActivity.class)
                        .putExtra(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, takeFlag), takeFlag));
    }

    @Override
    public void onScanStart() {
        // Both forwards skip a camera screen that is absent or already finishing.
        if (cameraActivity != null && !cameraActivity.isFinishing()) {
            cameraActivity.setDisplayRootLayout();
        }
    }

    @Override
    public void onScanStop() {
        if (cameraActivity != null && !cameraActivity.isFinishing()) {
            cameraActivity.setEnableForCameraPreview();
        }
    }

    @Override
    public int getLayoutResourcesId() {
        // No layout resource is supplied.
        return 0;
    }

    @Override
    public WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate() {
        return this.failureDelegateLazy.getValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera screen's result code and data are passed straight through to whoever started
        // this activity.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObjectX.safeRun(failureDelegateLazy, (Consumer<Lazy<WbxFailureHandlerActivityDelegate>>) Lazy::dispose);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saved so that onCreate or onRestoreInstanceState can restore the mode after recreation.
        bundle.putInt(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG, presenter.getProgress());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        presenter.setProgress(bundle.getInt(OcrBasicApi.OCRKeys.KEY_TAKE_FLAG));
    }

    /**
     * Links the camera screen back to this activity and its presenter.
     */
    class CameraTrackListener implements TrackListener {
        @Override
        public void onCompleted() {
            // The callback is registered only after the user completes capture; a TRUE from the
            // presenter then closes the camera screen if it is still alive.
            presenter.setListener(b -> finishIfShowing(b));
        }

        private void finishIfShowing(Boolean b) {
            if (b && cameraActivity != null && !cameraActivity.isFinishing()) {
                OcrCameraActivity.this.cameraActivity.finish();
            }
        }

        void setCameraActivity(EhkOcrCameraAbstractActivity activity) {
            cameraActivity = activity;
        }

        void freeCameraActivity(EhkOcrCameraAbstractActivity activity) {
            // Compares by identity, so an older camera screen being destroyed does not clear a
            // newer one registered in the meantime.
            if (activity == cameraActivity) {
                cameraActivity = null;
            }
        }

        void uploadStream(byte[] buffer) {
            presenter.uploadBytes(buffer);
        }
    }
}
