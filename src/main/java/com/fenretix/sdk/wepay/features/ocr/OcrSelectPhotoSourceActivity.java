/*
 * Presents a bottom-anchored sheet for taking a photo with the camera, picking one from the
 * gallery, or cancelling, and hands the chosen image to the injected presenter for upload.
 * onCreate requires an int "TAKE_FLAG" extra and stores it through the presenter as the progress
 * value. That same value is the request code for the camera page, so onActivityResult can
 * recognise the camera result and forward it to the caller. Gallery picks come back under request
 * code 21 and are turned into a file path for presenter.uploadImage. Clicks are handled only
 * between onResume and onPause.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.pictureselector.PictureBean;
import com.fenretix.common.pictureselector.PictureSelectType;
import com.fenretix.common.pictureselector.PictureSelector;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.platform.app.WbxBaseActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.utlis.ImageUtil;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import wbx.core.OcrViewApi;
import wbx.core.PaymentPresenterApi;

@ScanField
@WbxMixinActivityDelegate({WbxFailureHandlerActivityDelegateImpl.class, WbxFindViewActivityDelegateImpl.class})
@InjectPresenter({OcrSelectPhotoSourcePresenter.class, OcrBasicPresenter.class})
public class OcrSelectPhotoSourceActivity extends WbxBaseActivity implements OcrViewApi, ViewX.OnClickRestrictedListener {

    public static final int NO_FLAG = 0;

    @FindViewById("use_camera")
    private Button mCameraBtn;
    @FindViewById("select_photo")
    private Button mPhotoBtn;
    @FindViewById("cancel")
    private Button mCancelBtn;

    public PaymentPresenterApi presenter;
    // Resolved through getDelegate on first access rather than at construction, and disposed in
    // onDestroy.
    public final Lazy<WbxFailureHandlerActivityDelegate> failureHandlerDelegate = new Lazy<>(this::resolveFailureHandlerDelegate);


    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_auth_image_source;
    }

    @Override
    public WbxFailureHandlerActivityDelegate getWbxFailureHandlerActivityDelegate() {
        return failureHandlerDelegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //偏移
        overridePendingTransition(R.anim.wbx_sdk_bottom_enter_anim, 0);
        // The presenter is looked up before super.onCreate and is used below for setProgress.
        this.presenter = getPresenterAPI(PaymentPresenterApi.class);
        super.onCreate(savedInstanceState);
        // A recreated instance, one that has saved state, closes at once instead of rebuilding the
        // sheet.
        if (savedInstanceState != null) {
            finish();
        } else {
            // -1 is the default when the extra is absent. A caller that omits "TAKE_FLAG" gets
            // RESULT_CANCELED back straight away.
            int progress =getIntent().getIntExtra("TAKE_FLAG",-1);
            if (progress==-1){
                PLogUtil.e("Camera page needs to be set 'TaskKeys.KEY_TAKE_FLAG'");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }else {
                presenter.setProgress(progress);
                // Layout inflation and view setup happen only on this valid path.
                setContentView(getLayoutResourcesId());
                onInitView();
                onInitViewData(savedInstanceState);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed while paused and re-attached in onResume, so button presses are
        // ignored while the sheet is not in the foreground.
        ViewX.setOnClickRestrictedListener(null, mCameraBtn, mPhotoBtn, mCancelBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, mCameraBtn, mPhotoBtn, mCancelBtn);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // The attributes object is changed in place on each start: full width, height wrapping the
        // content, pinned to the bottom edge.
        window.getAttributes().width= WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.getAttributes().gravity = Gravity.BOTTOM;
    }

    @Override
    public void onClickRestricted(View v) {
        if (v == mCameraBtn) { //拍照
            // The camera page's result returns with the progress value as its request code and is
            // matched first in onActivityResult.
            Navigation.goOrcCameraPageForResult(this,presenter.getProgress());
        } else if (v == mPhotoBtn) {        //选择照片
            // The crop width is 80% of the screen, truncated to an int. For example, 1080 px gives
            // 864.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8d);
            // The gallery is opened only from the callback that runs after the storage permission
            // check.
            FenretixPermissionSettings.INSTANCE.checkPermission(this, Permission.storage(), () -> {
                selectPhoto(width);
            });
        } else if (v == mCancelBtn) {   //取消按钮
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
    private void selectPhoto(int i) {
        // Request code 21 must match the branch in onActivityResult. The crop height is 0.618 of
        // the width, truncated, so a width of 864 gives 864 × 0.618 = 533.95, which becomes 533.
        PictureSelector.create(this, 21).selectPicture(PictureSelectType.PHOTO, true, i, (int) (i * 0.618), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check comes first, so if the progress value were also 21, the result would be
        // forwarded rather than treated as a gallery pick.
        if (requestCode == presenter.getProgress()) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode ==21 && data != null) {
            int i;
            PictureBean parcelableExtra = data.getParcelableExtra("picture_result");
            if (parcelableExtra != null) {
                // A cropped result is read by its path, an uncropped one by its Uri, which
                // ImageUtil.getPath converts. Each way this can fail picks its own message string.
                if (parcelableExtra.isCut()) {
                    if (!TextUtils.isEmpty(parcelableExtra.getPath())) {
                        presenter.uploadImage(parcelableExtra.getPath());
                        return;
                    }
                    i = R.string.wbx_sdk_unable_fetch_gallery_content_path;
                } else if (parcelableExtra.getUri() != null) {
                    presenter.uploadImage(ImageUtil.getPath(this, parcelableExtra.getUri()));
                    return;
                } else {
                    i = R.string.wbx_sdk_unable_fetch_gallery_content_uri;
                }
            } else {
                i = R.string.wbx_sdk_unable_fetch_gallery_content;
            }
            // This is reached only when no usable image was found, because both upload paths
            // return early.
            AndroidX.showToast(this, i);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that every close of this activity slides out downward.
        overridePendingTransition(0, R.anim.wbx_sdk_bottom_exit_anim);
    }
    private WbxFailureHandlerActivityDelegate resolveFailureHandlerDelegate() {
        return getDelegate(WbxFailureHandlerActivityDelegate.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.failureHandlerDelegate.dispose();
    }
}
