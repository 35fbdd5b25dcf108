/*
 * Shows a user's real-name details and starts the ID-card photo flow when the photo row is tapped.
 * onCreate sets the delegate's pre-create checks and gets the PaycodePresenter, which loads data
 * on resume until isEnabled is true, reloads on every new intent, and calls back into
 * showUserInfo. The photo row reacts to taps only while the activity is resumed, because its
 * restricted click listener is set in onResume and cleared in onPause. A tap dispatches an
 * AUTH_IDCARD_PIC stream built from the current or previous biz's evoke data; without either, a
 * toast is shown and the screen backs out, which also reports a user-cancel failure.
 */
package com.fenretix.sdk.wepay.features.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.UserInfoResultBean;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import wbx.core.BizFailure;
import wbx.core.EmptyBizStream;
import wbx.core.PaycodePresenter;
import wbx.core.ServiceLocator;
import wbx.core.UserInfoView;

@SuppressWarnings({"unused"})
@ScanField
@InjectPresenter(value = UserInfoPresenter.class)
public class UserInfoActivity
        extends WbxBizBaseAppCompatActivity
        implements
        ViewX.OnClickRestrictedListener,
        UserInfoView {
    @FindViewById("webox_tv_user_info_name")
    public TextView mUserNameTv;
    @FindViewById("webox_tv_user_info_nationality")
    public TextView mUserNationalityTv;
    @FindViewById("webox_tv_user_info_papers_type")
    public TextView mUserPapersTypeTv;
    @FindViewById("webox_tv_user_info_id_card_name")
    public TextView mUserIdCardNameTv;
    @FindViewById("webox_tv_user_info_id_card_photo")
    public TextView mUserIdCardPhotoTv;
    @FindViewById("webox_tv_user_info_id_card_period_of_validity")
    public TextView mUserIdCardPeriodOfValidity;

    public PaycodePresenter presenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // These delegate settings are applied before super.onCreate so they are already in place
        // when it runs; the check accepts a biz only when both it and its evoke data are non-null.
        getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(
                biz -> biz != null && biz.getEvoke() != null);
        getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        // Typed as the PaycodePresenter interface, so the activity uses only refresh and
        // isEnabled.
        presenter = this.getPresenterAPI(PaycodePresenter.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(R.string.wbx_sdk_title_realname_certification_center);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes unconditionally, unlike onResume, so a new intent reloads the data even if it
        // was already loaded.
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With UserInfoPresenter, isEnabled becomes true after the first SUCCESS response, so
        // later resumes skip the request; after a failed or non-success load, each resume tries
        // again.
        if (!presenter.isEnabled()) {
            presenter.refresh();
        }

        ViewX.setOnClickRestrictedListener(UserInfoActivity.this, mUserIdCardPhotoTv);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener stops taps from dispatching a new stream while the activity is
        // paused.
        ViewX.setOnClickRestrictedListener(null, mUserIdCardPhotoTv);
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_user_info;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the exit to the biz result listener as a CancelFailure wrapped in
        // UnknownFailure, carrying the current biz code and the user-cancelled message. This runs
        // after super, and it also runs on the no-evoke path of onClickRestricted.
        getWbxBizActivityDelegate().getBizHandleResultListener()
                .onFailure(new BizFailure.UnknownFailure(new BizFailure.CancelFailure(getWbxBizBundleActivityDelegate().getBiz().getCode(), getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
    }

    @Override
    public void onClickRestricted(final View v) {
        // Taps are ignored while the support bar delegate does not allow biz access.
        if (!getWbxSupportBarActivityDelegate().isAllowBizAccessing()) {
            return;
        }

        final Biz biz = getWbxBizBundleActivityDelegate().getBiz();
        EvokeBO evoke = biz.getEvoke();
        // When the current biz has no evoke data, the previous biz's evoke data is used instead,
        // if there is a previous biz.
        if (evoke == null) {
            Biz prevBiz = biz.getPrevBiz();
            if (prevBiz != null) {
                evoke = prevBiz.getEvoke();
            }
        }
        if (evoke == null) {
            Toast.makeText(this, R.string.wbx_sdk_data_temporarily_unavailable, Toast.LENGTH_SHORT).show();
            // Backing out here also sends the cancel failure to the result listener.
            this.onBackPressed();
            return;
        }

        // The copy carries noneTokenBiz=true. The new stream is linked to the current biz through
        // copyToSecondary.
        EvokeBO bo = evoke.copy(MapX.toMap(Pair.create("noneTokenBiz", true)));
        ServiceLocator.getBizDispatcher()
                .dispatch(new EmptyBizStream(FenretixBizCode.AUTH_IDCARD_PIC, bo).copyToSecondary(biz));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showUserInfo(UserInfoResultBean userInfoResultBean) {
        mUserNameTv.setText(userInfoResultBean.getNameDesc());
        mUserNationalityTv.setText(userInfoResultBean.getNationality());
        // Expects getIdCardType to return a non-null value; it is dereferenced directly.
        mUserPapersTypeTv.setText(userInfoResultBean.getIdCardType().getDesc());
        mUserIdCardNameTv.setText(userInfoResultBean.getIdCardNoDesc());

        // The picture status chooses the photo row's text and the text color of both the photo and
        // validity rows. The first known status uses wbx_sdk_black and the second uses
        // wbx_sdk_color_FF504D. Any other value shows a fixed upload prompt in
        // wbx_sdk_color_888888, and because equals is called on the literal, a null status also
        // lands there.
        if ("已上传".equals(userInfoResultBean.getIdCardPicStatus())) {
            mUserIdCardPhotoTv.setText(userInfoResultBean.getIdCardPicStatus());
            mUserIdCardPhotoTv.setTextColor(ContextCompat.getColor(this, R.color.wbx_sdk_black));
            mUserIdCardPeriodOfValidity.setTextColor(ContextCompat.getColor(this, R.color.wbx_sdk_black));
        } else if ("已过期".equals(userInfoResultBean.getIdCardPicStatus())) {
            mUserIdCardPhotoTv.setText(userInfoResultBean.getIdCardPicStatus());
            mUserIdCardPhotoTv.setTextColor(ContextCompat.getColor(this, R.color.wbx_sdk_color_FF504D));
            mUserIdCardPeriodOfValidity.setTextColor(ContextCompat.getColor(this, R.color.wbx_sdk_color_FF504D));
        } else {
            mUserIdCardPhotoTv.setText("上传身份证照片");
            mUserIdCardPhotoTv.setTextColor(ContextCompat.getColor(this, R.color.wbx_sdk_color_888888));
            mUserIdCardPeriodOfValidity.setTextColor(ContextCompat.getColor(this, R.color.wbx_sdk_color_888888));
        }

        // TextUtils.isEmpty treats null and "" alike, so either one shows the fixed placeholder
        // text in place of a validity period.
        if (TextUtils.isEmpty(userInfoResultBean.getIdCardValidity())) {
            mUserIdCardPeriodOfValidity.setText("待完善");
        } else {
            mUserIdCardPeriodOfValidity.setText(userInfoResultBean.getIdCardValidity());
        }
    }

}
