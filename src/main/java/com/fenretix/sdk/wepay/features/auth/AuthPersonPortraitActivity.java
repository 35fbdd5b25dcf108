/*
 * Drives the person-authentication portrait screen. A restricted click on the submit button asks
 * for camera and storage permission, then starts the silent liveness activity for a result. On
 * success, the returned image path goes to the presenter's loadPortrait. The presenter later calls
 * showAvatar, which displays the bitmap and triggers submitPortrait, and it reports progress
 * through showStateText. A failed liveness run steps the view switcher back and shows a mapped
 * error message, and pressing back reports a user-cancel failure for AUTH_PERSON.
 */
package com.fenretix.sdk.wepay.features.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessActivity;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.WbxCircleImageView;

import java.util.Arrays;

import wbx.core.AvatarView;
import wbx.core.BizFailure;
import wbx.core.LivenessResultMapper;
import wbx.core.PasswordPresenterApi;

@ScanField
@InjectPresenter(AuthPersonPortraitPresenter.class)
public class AuthPersonPortraitActivity extends WbxBizBaseAppCompatActivity implements AvatarView,
        ViewX.OnClickRestrictedListener {

    @FindViewById(useFirstLetterHump = true, removeFirstLetter = "m")
    public WbxCircleImageView mPhotoImg;
    @FindViewById(useFirstLetterHump = true, removeFirstLetter = "m")
    public TextView mStateTv;
    @FindViewById(useFirstLetterHump = true, removeFirstLetter = "m")
    public TextView mSubmitBtn;
    @FindViewById(useFirstLetterHump = true, removeFirstLetter = "m")
    public ViewSwitcher mViewSwitcher;
    @FindViewById(useFirstLetterHump = true, removeFirstLetter = "m")
    public TextView mErrorTv;
    public PasswordPresenterApi presenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, the secondary stream is reset to BizStream.EMPTY before
        // the cancel failure goes to the result listener.
        getWbxBizBundleActivityDelegate().getBizStream().secondary = BizStream.EMPTY;
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.UnknownFailure(new BizFailure.CancelFailure(FenretixBizCode.AUTH_PERSON, getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    @Override
    public void onClickRestricted(View v) {
        // Clicks are ignored while the support bar delegate disallows biz access.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) {
            return;
        }
        String label = getString(R.string.wbx_sdk_txt_checking);
        mStateTv.setText(label);
        // The liveness activity is launched from the callback passed to checkPermission, with
        // camera and storage requested together.
        FenretixPermissionSettings.INSTANCE.checkPermission(this,
                Arrays.asList(Permission.CAMERA, Permission.storage()),
                () -> startLivenessActivity());
    }

    private void startLivenessActivity() {
        Intent intent = new Intent(this, WbxSilentLivenessActivity.class);
        // onActivityResult matches request code 11101 to recognise the liveness result.
        startActivityForResult(intent, 11101);
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        mPhotoImg.setImageBitmap(bitmap);
        // Showing the decoded portrait immediately starts encoding and submission.
        // presenter.submitPortrait returns early when no bitmap was decoded.
        presenter.submitPortrait();
    }

    @Override
    public void showStateText(String url) {
        mStateTv.setText(url);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_auth_portrait_face;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switcher advances for every result. For a non-OK liveness result, the branch below
        // steps it back so the screen returns to its first child.
        mViewSwitcher.showNext();
        if (requestCode == 11101 && resultCode == RESULT_OK && data != null) {
            // The path goes to presenter.loadPortrait, which decodes the file on a work handler and
            // ignores an empty path.
            presenter.loadPortrait(data.getStringExtra("IMAGE_PATH"));
        } else if (requestCode == 11101 && resultCode != RESULT_OK) {
            mViewSwitcher.showPrevious();
            // A mapper value of 0 means there is no message, so the error view is made invisible
            // and its text cleared.
            int messageRes = LivenessResultMapper.toMessageRes(resultCode);
            ViewX.visibleOrInvisible(mErrorTv, messageRes != 0);
            mErrorTv.setText(messageRes != 0 ? getString(messageRes) : "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = getPresenterAPI(PasswordPresenterApi.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitViewData(Bundle initStateBundle) {
        super.onInitViewData(initStateBundle);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_person_auth);
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The click listener is attached only between onResume and onPause, so taps on submit are
        // not handled while the activity is paused.
        ViewX.setOnClickRestrictedListener(null, mSubmitBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, mSubmitBtn);
    }
}
