/*
 * Loads real-name user info for a UserInfoView and reports whether a load has succeeded. refresh
 * turns loading on and sends a request with a newly generated id. The result callback turns
 * loading off, then either sets userInfoLoaded and shows the data on MerchantStatus.SUCCESS or
 * posts an alert. API failures are logged and passed to handleFailure. userInfoLoaded is only ever
 * set to true, so once a load succeeds, isEnabled stays true for this presenter.
 */
package com.fenretix.sdk.wepay.features.user;

import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.UserInfoResultBean;
import com.fenretix.sdk.wepay.domain.bean.UserInfoRequest;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.BizStreamRegistry;
import wbx.core.PaycodePresenter;
import wbx.core.UserInfoView;
import wbx.core.WalletSessionManager;

@SuppressWarnings("ConstantConditions")
public class UserInfoPresenter extends AbstractWbxMixinDelegatePresenter<UserInfoView> implements PaycodePresenter {

    public boolean userInfoLoaded;

    @Override
    public void refresh() {
        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起用户信息请求");
        // WalletSessionManager.generateId is called on each refresh, so every request carries a
        // new id.
        getWePayApi().realNameInfo(new UserInfoRequest(WalletSessionManager.generateId()),
                this::onUserInfoResult,
                this::onUserInfoFailure
        );
    }

    @Override
    public boolean isEnabled() {
        return userInfoLoaded;
    }

    private void onUserInfoResult(final UserInfoResultBean result) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "用户信息请求成功",
                MapX.toMap(Pair.create("status", result.getStatus()), Pair.create("idCardPicStatus", result.getIdCardPicStatus())));
        handlerLoading(false);
        // A delivered response still counts as a failure unless its status is SUCCESS; in that
        // case userInfoLoaded stays false and showUserInfo is not called.
        if (result.getStatus() == MerchantStatus.SUCCESS) {
            userInfoLoaded = true;
            viewApi.showUserInfo(result);
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "用户信息请求失败");
            postShowAlertDialog("用户信息请求失败", "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void onUserInfoFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "用户信息请求失败", null, null, MapX.toMap(
                Pair.create("cause", failure.getCause())
        ));
        // userInfoLoaded is left as it was, so if no load has succeeded yet, the next onResume in
        // UserInfoActivity requests again.
        this.handleFailure(failure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same rule as in the settings presenter applies: the stream stays registered while
        // protection state is active and is otherwise removed by id.
        if (!isActiveProtectionState()) {
            BizStreamRegistry.Holder.INSTANCE.removeStreamById(getStreamId());
        }
    }
}
