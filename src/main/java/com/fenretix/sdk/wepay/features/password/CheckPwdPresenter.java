/*
 * Checks a payment password with the server and then, depending on where the check started,
 * returns data to another biz or continues a card or password flow. verifyWithCallback shows
 * loading and calls checkTradePassword. Every path through both callbacks ends by running the
 * supplied blocker. After a passing check from the own-paycode stream with CHECK_OPENING, the
 * password is written into the ACCESS_OWN_PAYCODE biz of the parent stream. Otherwise the evoke's
 * CheckPasswordType selects binding, password modification or unbinding. Failed checks are tracked
 * and shown as dialogs, with a forget-password option for EJ0000302.
 */
package com.fenretix.sdk.wepay.features.password;

import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.BindCardBean;
import com.fenretix.sdk.wepay.domain.bean.CheckPasswordBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.DeleteCardRequest;
import com.fenretix.sdk.wepay.domain.bo.PasswordBO;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.base.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.BizStreamRegistry;
import wbx.core.FindPayPasswordStream;
import wbx.core.ServiceLocator;
import wbx.core.VerifyPresenterApi;
import wbx.core.WbxViewApi;

public class CheckPwdPresenter extends AbstractWbxMixinDelegatePresenter<WbxViewApi> implements VerifyPresenterApi {

    @Override
    public void verifyWithCallback(String password,Blocker blocker) {
        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起校验交易密码请求");
        getWePayApi().checkTradePassword(PasswordBO.checkPassword(password),result->onCheckPasswordResult(password, blocker, result),failure ->onCheckPasswordFailure(blocker, failure));
    }

    private void onCheckPasswordResult(String password, Blocker blocker, CheckPasswordBean result) {
        // Both status and safeStatus must be SUCCESS. If either is anything else, the check is
        // handled as failed.
        if (result.getStatus() == MerchantStatus.SUCCESS && MerchantStatus.SUCCESS == result.getSafeStatus()) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "校验交易密码请求成功");
            if (getBizStream().activityClass == OwnPaycodeActivity.class){
                handlerLoading(false);
                EvokeBO evokeBO = getBiz().getEvoke();
                // Only CHECK_OPENING acts here. Any other type just hides loading, runs the
                // blocker and returns without reporting a result.
                if (evokeBO.getCheckPaycodeType()== CheckPaycodeType.CHECK_OPENING){
                    // Looks up the parent stream by id and searches it for the ACCESS_OWN_PAYCODE
                    // biz.
                    Biz accessOwnPaycodeBiz = ObjectX.safeRun(BizStreamRegistry.Holder.instance.getStreamById(evokeBO.getParentStreamId()),
                            (com.fenretix.sdk.wepay.kernel.biz.BizStream stream) -> stream.findByCode(FenretixBizCode.ACCESS_OWN_PAYCODE));
                    EvokeBO targetEvokeBO = ObjectX.safeRun(accessOwnPaycodeBiz, Biz::getEvoke);
                    // Builds copies from the inside out: the password goes into the
                    // CurrentPaymentBO, that into the plus object, and that into the target evoke.
                    // Only the outermost copy is set on the paycode biz.
                    CurrentPaymentBO currentPaymentBO = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(new Pair[]{new Pair("password", password)}));
                    EvokePlusBO plusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{new Pair("currentPaymentBO", currentPaymentBO)}));
                    accessOwnPaycodeBiz.setEvoke(targetEvokeBO.copy(MapX.toMap(new Pair[]{new Pair("plusBO", plusBO),new Pair("checkPaycodeType", CheckPaycodeType.CHECK_OPENING)})));
                    getBizHandleResultListener().onSuccess();
                }
                // Returns here so the shared blocker call below does not run a second time.
                ObjectX.safeRun(blocker, Blocker::block);
                return;
            }else {
                //根据不同页面进行跳转
                if (getBiz().getEvoke().getCheckPwdType()== CheckPasswordType.BIND_BANK_CARD) { //绑卡
                    handlerLoading(false);
                    getBizHandleResultListener().onSuccess();
                } else if (getBiz().getEvoke().getCheckPwdType()== CheckPasswordType.MODIFY_PAYMENT_PASSWORD) { //修改 支付密码
                    handlerLoading(false);
                    // For a password change, the verified password is stored as "originPassword"
                    // and the rebuilt evoke is dispatched to this biz's own stream before success
                    // is reported.
                    CurrentPaymentBO currentPaymentBO = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(new Pair[]{new Pair("originPassword", password)}));
                    EvokePlusBO plusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{new Pair("currentPaymentBO", currentPaymentBO)}));
                    EvokeBO evokeNew = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{new Pair("plusBO", plusBO)}));
                    BizStreamRegistry.Holder.instance.dispatchToStream(getStreamId(),getBiz(),evokeNew);
                    getBizHandleResultListener().onSuccess();
                } else if (getBiz().getEvoke().getCheckPwdType()== CheckPasswordType.UNBIND_BANK_CARD) {
                    // Loading stays on here until onUnbindResult. The blocker below runs right
                    // away, without waiting for the unbind response.
                    unbindCard();
                }
            }
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "校验交易密码请求失败", MapX.toMap(new Pair[]{
                    new Pair("status",result.getStatus()),
                    new Pair("safeStatus",result.getSafeStatus())}),null,MapX.toMap(new Pair[]{
                    new Pair("code",result.getCode()),
                    new Pair("cause",result.getCause())
            }));
            handlerLoading(false);
            // EJ0000302 offers retry and forget-password buttons wired by
            // setupForgetPasswordDialog. Any other code gets one confirm button.
            if (ErrorCode.EJ0000302== result.getCode()){
                postShowAlertDialog(result.getCause(), getContext().getString(R.string.wbx_sdk_retry_hint), getContext().getString(R.string.wbx_sdk_forget_password_hint),this::setupForgetPasswordDialog);
            }else {
                postShowAlertDialog(result.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
            }
        }
        ObjectX.safeRun(blocker, Blocker::block);
    }

    private void setupForgetPasswordDialog(Alert2ChooseDialog alert2ChooseDialog) {
        // Confirming starts the forget-password flow.
        alert2ChooseDialog.setOnConfirmClickListener(s -> startForgetPassword(s));
    }

    private void onCheckPasswordFailure(Blocker blocker, Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "校验交易密码请求失败", null,null,MapX.toMap("cause",failure.getCause()));
        // Transport or request failures go to the inherited handleFailure instead of a dialog
        // built here.
        handleFailure(failure);
        ObjectX.safeRun(blocker, Blocker::block);
    }

    private void startForgetPassword(String date) {
        // Starts a new FindPayPasswordStream from a copy of the current evoke, with the type set
        // to FORGET_PAYMENT_PASSWORD and noneTokenBiz set to true.
        EvokeBO evokeNew = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{new Pair("checkPwdType", CheckPasswordType.FORGET_PAYMENT_PASSWORD),new Pair("noneTokenBiz",Boolean.TRUE)}));
        ServiceLocator.getBizDispatcher().dispatch(new FindPayPasswordStream(evokeNew));
    }


    public final void unbindCard() {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起解绑请求");
        // The card to delete is the bindCardId held by the current payment object.
        final DeleteCardRequest deleteCardBO = new DeleteCardRequest(getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardId());
        getWePayApi().unbind(deleteCardBO,this::onUnbindResult,this::onUnbindFailure);
    }

    private void onUnbindResult(BindCardBean bindCardBean) {
        // Hides the loading left on by the password check, whatever the unbind outcome.
        handlerLoading(false);
        // Only SUCCESS completes the biz. Any other status shows its cause in a single-button
        // dialog.
        if (bindCardBean.getStatus() == MerchantStatus.SUCCESS) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "解绑请求成功");
            getBizHandleResultListener().onSuccess();
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "解绑请求失败", null,null,MapX.toMap(new Pair[]{new Pair("cause",bindCardBean.getCause())}));
            postShowAlertDialog(bindCardBean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void onUnbindFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "解绑请求失败", null,null,MapX.toMap(new Pair[]{new Pair("cause",failure.getCause())}));
        handleFailure(failure);
    }
}
