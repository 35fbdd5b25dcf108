/*
 * Validates the entered identification number, sends it for single-ID authentication, and turns
 * the reply into either a success callback or an alert. setInputText keeps a space-free copy of
 * the text and authIdCardNo reads that copy, so the view must forward text changes before the
 * submit click. The request's callbacks go to handleAuthResult and handleAuthFailure, and each
 * records a tracking event.
 */
package com.fenretix.sdk.wepay.features.password;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.AuthenticationIdNum;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.WbxViewApi;
import wbx.core.InputPresenterApi;

public class RetrievePayPwdPresenter extends AbstractWbxMixinDelegatePresenter<WbxViewApi> implements InputPresenterApi {

    /**
     * Null until the first setInputText call. It holds the text with every space removed, e.g.
     * "1234 5678" becomes "12345678".
     */
    public String identificationNumber;

    @Override
    public void setInputText(Editable text) {
        identificationNumber = ObjectX.safeConvert(text, Object::toString, string -> string.replaceAll("[ ]", ""));
    }

    @Override
    public void authIdCardNo() {
        // A null or empty number stops here with a toast, before loading is shown or any request
        // is sent.
        if (TextUtils.isEmpty(identificationNumber)) {
            AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_hint_input_id_card));
            return;
        }

        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起身份证认证请求");
        getWePayApi().authSingleIdCardNo(new AuthenticationIdNum(identificationNumber), authUserBean -> handleAuthResult(authUserBean), failure -> handleAuthFailure(failure));
    }

    private void handleAuthFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "身份证认证请求失败", null,
                null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
    }

    private void handleAuthResult(AuthUserBean authUserBean) {
        handlerLoading(false);
        // Both statuses must be SUCCESS. equals is called on the constant, so a null status counts
        // as failure rather than throwing.
        if (MerchantStatus.SUCCESS.equals(authUserBean.getAuthStatus()) && MerchantStatus.SUCCESS.equals(authUserBean.getStatus())) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "身份证认证请求成功");
            getBizHandleResultListener().onSuccess();
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "单身份证认证请求失败", MapX.toMap(
                    new Pair<>("status", authUserBean.getStatus()),
                    new Pair<>("authStatus", authUserBean.getAuthStatus())
            ), null, MapX.toMap("cause", authUserBean.getCause()));
            // The failure alert shows the server-supplied cause, an empty second text and a single
            // confirm label.
            postShowAlertDialog(authUserBean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }
}
