/*
 * Shows two card tiles, each sized to about a golden-ratio rectangle of the screen width, plus a
 * submit button that is enabled only once both tiles display an image. The presenter loads bitmaps
 * and pushes them back through showBitmap. Paths and OCR results survive recreation through four
 * instance-state keys that mirror the result extras. Click handling is bound only between onResume
 * and onPause. Back press reports a user-cancel failure to the biz listener instead of finishing
 * normally.
 */
package com.fenretix.sdk.wepay.features.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.staruct.Size;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.OcrResultBean;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import wbx.core.BitmapView;
import wbx.core.BizFailure;
import wbx.core.OcrResultPresenterApi;

/**
 * Collects both ID card sides. Request code and tag 1 mean the portrait face and 2 the national
 * emblem. Each tile opens the source page, results flow into the presenter, and submit calls
 * presenter.submitIdCardPics().
 */
@InjectPresenter(OcrIdCardUploadPresenter.class)
@ScanField public class OcrIdCardUploadActivity extends WbxBizBaseAppCompatActivity implements BitmapView, ViewX.OnClickRestrictedListener {

    @FindViewById(removeFirstLetter = "m", useFirstLetterHump = true) public RelativeLayout mPortraitFaceRl;
    @FindViewById("upload_id_card_portrait_img") public ImageView mPortraitImg;
    @FindViewById(removeFirstLetter = "m", useFirstLetterHump = true) public RelativeLayout mNationalEmblemRl;
    @FindViewById("upload_id_card_national_emblem_img") public ImageView mNationalEmblemImg;
    @FindViewById("upload_id_card_submit") public Button mSubmitBtn;

    /**
     * Set in onCreate before super.onCreate, so it is available to every later callback.
     */
    public OcrResultPresenterApi presenter;

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);

        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_ocr_id_card_upload);

        // Adjust the size for upload of ROI images.
        Size screenSize = AndroidX.getScreenSize(this);
        int horizontalMarginSize = (int) AndroidX.dp2px(this, 10);
        int clientWidth = screenSize.getWidth() - (horizontalMarginSize << 1);
        int clientHeight = (int) (clientWidth * .618f);

        // Both tiles get the same height and margins so they match; the cast requires the parent
        // layout to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPortraitFaceRl.getLayoutParams();
        layoutParams.height = clientHeight;
        layoutParams.setMarginStart(horizontalMarginSize);
        layoutParams.setMarginEnd(horizontalMarginSize);
        mPortraitFaceRl.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) mNationalEmblemRl.getLayoutParams();
        layoutParams.height = clientHeight;
        layoutParams.setMarginStart(horizontalMarginSize);
        layoutParams.setMarginEnd(horizontalMarginSize);
        mNationalEmblemRl.setLayoutParams(layoutParams);

        // Called once here so the button state is right before any result arrives.
        refreshSubmitButton();
    }

    @Override
    public void showBitmap(Bitmap bitmap, int flag) {
        // Flag 1 fills the portrait tile and 2 the national tile; any other flag sets nothing but
        // still refreshes the button.
        if (flag == 1) {
            mPortraitImg.setImageBitmap(bitmap);
        } else if (flag == 2) {
            mNationalEmblemImg.setImageBitmap(bitmap);
        }
        refreshSubmitButton();
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_upload_id_card;
    }

    /**
     * Whether each ImageView has a drawable, not the presenter's bitmap fields, decides
     * enablement, so both sides must have been shown at least once.
     */
    public final void refreshSubmitButton() {
        Drawable d1 = mPortraitImg.getDrawable();
        Drawable d2 = mNationalEmblemImg.getDrawable();
        boolean enable = ((d1 != null) && (d2 != null));
        getWbxBizActivityDelegate().setButtonWidgetDecorationByEnable(mSubmitBtn, enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those passed to Navigation in onClickRestricted. setPortraitPath
        // takes the portrait path, and an empty path, from missing data or a missing extra, clears
        // the portrait bitmap.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // StringX.empty() is the fallback when data is null, so an OK result without an intent
            // clears the portrait.
            String path = ObjectX.safeRun(data, call -> call.getStringExtra("PORTRAIT_FACE_ID_CARD_IMAGE_PATH"), StringX.empty());
            presenter.setPortraitPath(path);
            OcrResultBean bean = ObjectX.safeRun(data, call -> (OcrResultBean) call.getParcelableExtra("KEY_ORC_RESULT_BEAN_FOR_PORTRAIT_FACE_ID_CARD"));
            presenter.setFrontResult(bean);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = ObjectX.safeRun(data, call -> call.getStringExtra("NATIONAL_EMBLEM_ID_CARD_IMAGE_PATH"), StringX.empty());
            // setNationalPath takes the national emblem path, with the same empty-path clearing.
            presenter.setNationalPath(path);
            OcrResultBean bean = ObjectX.safeRun(data, call -> (OcrResultBean) call.getParcelableExtra("KEY_ORC_RESULT_BEAN_FOR_NATIONAL_EMBLEM_ID_CARD"));
            presenter.setBackResult(bean);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method does not finish the activity itself;
        // it only reports a cancel under AUTH_IDCARD_PIC.
        getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.WrappedFailure(new BizFailure.CancelFailure(FenretixBizCode.AUTH_IDCARD_PIC, getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    @Override
    public void onClickRestricted(View v) {
        // All clicks are ignored while the delegate disallows biz access.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) return;
        if (v == mPortraitFaceRl) {
            Navigation.goORCSourcePageForResult(this, 1);
        } else if (v == mNationalEmblemRl) {
            Navigation.goORCSourcePageForResult(this, 2);
        } else if (v == mSubmitBtn) {
            presenter.submitIdCardPics();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        // The protection flag and the presenter lookup both come before super.onCreate, so the
        // presenter is set before anything that super.onCreate reaches.
        presenter = getPresenterAPI(OcrResultPresenterApi.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed on pause and restored in onResume, so taps are handled only while
        // the screen is in the foreground.
        ViewX.setOnClickRestrictedListener(null, mPortraitFaceRl, mNationalEmblemRl, mSubmitBtn);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the same four keys that onSaveInstanceState writes; a non-empty path makes the
        // presenter reload the bitmap from file, so the tiles reappear after recreation, while a
        // missing key yields an empty path that clears that side.
        String path = ObjectX.safeRun(savedInstanceState, call -> call.getString("PORTRAIT_FACE_ID_CARD_IMAGE_PATH"), StringX.empty());
        presenter.setPortraitPath(path);

        OcrResultBean result = ObjectX.safeRun(savedInstanceState, call -> (OcrResultBean) call.getParcelable("KEY_ORC_RESULT_BEAN_FOR_PORTRAIT_FACE_ID_CARD"));
        presenter.setFrontResult(result);

        path = ObjectX.safeRun(savedInstanceState, call -> call.getString("NATIONAL_EMBLEM_ID_CARD_IMAGE_PATH"), StringX.empty());
        presenter.setNationalPath(path);

        result = ObjectX.safeRun(savedInstanceState, call -> (OcrResultBean) call.getParcelable("KEY_ORC_RESULT_BEAN_FOR_NATIONAL_EMBLEM_ID_CARD"));
        presenter.setBackResult(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, mPortraitFaceRl, mNationalEmblemRl, mSubmitBtn);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // getPortraitPath and getPortraitResult return the portrait path and result, while
        // getNationalPath and getNationalResult return the national ones, so each key holds the
        // side its name says.
        outState.putString("PORTRAIT_FACE_ID_CARD_IMAGE_PATH", presenter.getPortraitPath());
        outState.putParcelable("KEY_ORC_RESULT_BEAN_FOR_PORTRAIT_FACE_ID_CARD", presenter.getPortraitResult());

        outState.putString("NATIONAL_EMBLEM_ID_CARD_IMAGE_PATH", presenter.getNationalPath());
        outState.putParcelable("KEY_ORC_RESULT_BEAN_FOR_NATIONAL_EMBLEM_ID_CARD", presenter.getNationalResult());

        // The values are put before super saves the rest of the state.
        super.onSaveInstanceState(outState);
    }
}
