/*
 * Drives a security settings screen: it sends requests to switch off face scan and password-free
 * payment, queries the person-auth status, and updates a CardListView from the callbacks. Each
 * close request turns loading on. Its result callback turns loading off, then sets the switch off
 * on MerchantStatus.SUCCESS or restores it for any other status. API failures log their cause,
 * restore the switch and go to handleFailure. The person-auth query keeps the enableFaceAuth flag
 * in faceAuthEnabled, which isFaceAuthEnabled returns, and on destroy the biz stream is removed
 * from the registry unless protection state is active.
 */
package com.fenretix.sdk.wepay.features.settings;

import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.domain.bean.FaceSwitchResultInfoBean;
import com.fenretix.sdk.wepay.domain.bean.FreePasswordResultBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.PersonAuthBean;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.BizStreamRegistry;
import wbx.core.CardListView;
import wbx.core.ScreenPresenter;

@SuppressWarnings("ConstantConditions")
public class SecuritySettingsPresenter extends AbstractWbxMixinDelegatePresenter<CardListView> implements ScreenPresenter {

    /**
     * Stays false until a person-auth query succeeds, and a failed query does not change it, so
     * isFaceAuthEnabled reports false before any result arrives.
     */
    public boolean faceAuthEnabled = false;

    @Override
    public void closeFaceScan() {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起刷脸开关-关闭请求");
        // The loading turned on here is turned off first in onFaceCloseResult, before the status
        // is checked.
        handlerLoading(true);
        getWePayApi().faceScanConfigClose(IsEncryption.enable(),
                this::onFaceCloseResult,
                this::onFaceCloseFailure);
    }

    @Override
    public boolean isFaceAuthEnabled() {
        return faceAuthEnabled;
    }

    @Override
    public void queryPersonAuthStatus() {
        // Sets no loading state. Both result paths only show or hide the person-auth row.
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起人像认证状态查询请求");
        getWePayApi().queryPersonAuthStatus(this::onPersonAuthResult, this::onPersonAuthFailure);
    }

    @Override
    public void closeFreePassword() {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起免密开关-关闭请求");
        // Same flow as closeFaceScan: the loading turned on here is turned off first in
        // onFreePasswordCloseResult.
        handlerLoading(true);
        getWePayApi().paycodeFreePasswordPayClose(IsEncryption.enable(),
                this::onFreePasswordCloseResult,
                this::onFreePasswordCloseFailure);
    }

    private void onFaceCloseResult(FaceSwitchResultInfoBean bean) {
        handlerLoading(false);
        // A delivered response can still report failure. Only MerchantStatus.SUCCESS counts, and
        // any other status logs its cause and restores the switch, just like onFaceCloseFailure.
        if (bean.getStatus() == MerchantStatus.SUCCESS) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "刷脸开关-关闭请求成功");
            viewApi.setFaceScanSwitch(false);
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "刷脸开关-关闭请求失败", null, null, MapX.toMap(
                    Pair.create("cause", bean.getCause())
            ));
            viewApi.restoreFaceScanSwitch();
        }
    }

    private void onFreePasswordCloseResult(FreePasswordResultBean bean) {
        handlerLoading(false);
        // Mirrors onFaceCloseResult: only SUCCESS sets the switch off, and any other status logs
        // bean.getCause() and restores the switch.
        if (bean.getStatus() == MerchantStatus.SUCCESS) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "免密开关-关闭请求成功");
            viewApi.setFreePasswordSwitch(false);
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "免密开关-关闭请求失败", null, null, MapX.toMap(
                    Pair.create("cause", bean.getCause())
            ));
            viewApi.restoreFreePasswordSwitch();
        }
    }

    private void onPersonAuthResult(PersonAuthBean bean) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "人像认证状态查询请求成功");
        // The status label comes from getLabel on the returned status, and the face-auth flag is
        // passed to the view and also stored for isFaceAuthEnabled.
        viewApi.showPersonAuthStatus(bean.getPersonRzStatus().getLabel(), bean.isEnableFaceAuth());
        faceAuthEnabled = bean.isEnableFaceAuth();
        // The row is made visible only after its content is set; onPersonAuthFailure hides it
        // instead.
        viewApi.showPersonAuth(true);
    }

    /**
     * Restores the switch the same way as a non-success response, then hands the failure to
     * handleFailure.
     */
    private void onFaceCloseFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "刷脸开关-关闭请求失败", null, null, MapX.toMap(
                Pair.create("cause", failure.getCause())
        ));
        viewApi.restoreFaceScanSwitch();
        handleFailure(failure);
    }

    private void onFreePasswordCloseFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "免密开关-关闭请求失败", null, null, MapX.toMap(
                Pair.create("cause", failure.getCause())
        ));
        viewApi.restoreFreePasswordSwitch();
        handleFailure(failure);
    }

    private void onPersonAuthFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "人像认证状态查询请求失败", null, null, MapX.toMap(
                Pair.create("cause", failure.getCause())
        ));
        // Unlike the two close failures, this does not call handleFailure, so the only visible
        // effect is that the person-auth row is hidden.
        viewApi.showPersonAuth(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While protection state is active the stream stays registered. Otherwise it is removed by
        // id.
        if (!isActiveProtectionState()) {
            BizStreamRegistry.Holder.INSTANCE.removeStreamById(getStreamId());
        }
    }

}
