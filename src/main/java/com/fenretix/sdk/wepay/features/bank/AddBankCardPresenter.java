/*
 * Holds the space-free card number and phone from the activity and submits the bind-card request.
 * Depending on the reply, it opens a redirect web page, or writes the bind data into the head
 * evoke of the biz stream and reports success. When the web page returns, queryBindResult uses the
 * bindCardId saved from the submit response, so a successful submit must come before the query.
 * The forget-payment-password check type changes the error-code handling, the query type sent and
 * how the biz chain advances after success.
 */
package com.fenretix.sdk.wepay.features.bank;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.BindQueryResultInfoBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.BindCardSubmit;
import com.fenretix.sdk.wepay.domain.bean.BindQueryResult;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.biz.BindCardStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.base.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import wbx.core.PayView;
import wbx.core.PrivateKeyStore;
import wbx.core.WalletSessionManager;
import wbx.core.WbxViewApi;

/**
 * 添加银行卡
 */
public class AddBankCardPresenter extends AbstractWbxMixinDelegatePresenter<WbxViewApi> implements PayView {


    /**
     * Both fields hold input with spaces removed, or null when the field is empty; they are sent
     * in the bind request as they are.
     */
    public String cardNumber;
    public String phone;
    //绑卡请求返回的绑卡id，查询绑卡结果时回传
    public String bindCardId;

    @Override
    public void setPhone(CharSequence s) {
        // Only ASCII spaces are removed; for example, "138 0000 0000" becomes "13800000000".
        phone = TextUtils.isEmpty(s) ? null : s.toString().replaceAll("[ ]", "");
    }

    @Override
    public void setCardNumber(CharSequence s) {
        cardNumber = TextUtils.isEmpty(s) ? null : s.toString().replaceAll("[ ]", "");
    }

    @Override
    public void submitBindCard() {
        if (TextUtils.isEmpty(cardNumber)) {
            AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_hint_input_card_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_hint_input_phone));
            return;
        }
        // The phone must start with "1" and have exactly 11 characters; "1380000000" (10
        // characters) or "23800000000" shows the username-input error.
        if (!(phone.startsWith("1") && phone.length() == 11)) {
            AndroidX.showToast(getContext(), getContext().getString(R.string.wbx_sdk_fail_username_input));
            return;
        }
        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起添加银行卡请求");
        // Credit cards are allowed if the stream was started from OwnerBankCardListActivity, if
        // the payment account supports credit, or in the forget-password flow; the flag is sent as
        // the string "true" or "false".
        final boolean isSupportCredit = getBizStream().activityClass == OwnerBankCardListActivity.class || getBiz().getEvoke().getPlusBO().getPaymentAccountBO().isSupportCredit() || getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.FORGET_PAYMENT_PASSWORD;
        getWePayApi().bindCardSubmit(new BindCardSubmit(phone, cardNumber, WalletSessionManager.generateId(), WalletSessionManager.Holder.INSTANCE.getDeviceNumber(), String.valueOf(isSupportCredit)),
            it -> {
                handlerLoading(false);
                // Success needs both the response status SUCCESS and the bind status PROCESS;
                // anything else falls through to the error-code checks.
                if ((it.getStatus() == MerchantStatus.SUCCESS) && MerchantStatus.PROCESS == it.getBindStatus()) {
                    UserBehaviorTrackService.point(getBiz().getCode().name(), "添加银行卡请求成功");
                    // Stored before any redirect, because queryBindResult sends it after the web
                    // page returns.
                    bindCardId = it.getBindCardId();
                    if ("true".equalsIgnoreCase(it.getNeedRedirect())) {
                        // Request code 100 makes the activity call queryBindResult when the page
                        // returns, which queries the bind result.
                        Navigation.goWebPage((Activity) getContext(), it.getRedirectUrl(), 100);
                        return;
                    }
                    PLogUtil.i("卡类型" + it.getCardType());
                    // A copy of plusBO with an updated currentPaymentBO, changed by property-name
                    // map. bindCardCvv is true only for credit cards, and the status stays UNBIND.
                    final EvokePlusBO evokePlusBO = getBiz().getEvoke().getPlusBO().copy(
                        MapX.toMap(
                            new Pair<>("currentPaymentBO", getBiz().getEvoke().getPlusBO().getCurrentPaymentBO()
                                .copy(MapX.toMap(
                                    new Pair<>("bindCardId", it.getBindCardId()),
                                    new Pair<>("bindCardBankNumber", cardNumber),
                                    new Pair<>("bindCardCvv", Boolean.valueOf(it.getCardType() == CardType.CREDIT_CARD)),
                                    new Pair<>("allowCredit", isSupportCredit),
                                    new Pair<>("kaptchaId", it.getKaptchaId()),
                                    new Pair<>("bindCardPhone", phone),
                                    new Pair<>("bindCardStatus", BindCardStatus.UNBIND)
                                )))
                        ));
                    // The updated evoke is written into the stream's head biz before success is
                    // reported.
                    getBizStream().fillEvoke(getBizStream().findHead(), getBiz().getEvoke().copy(MapX.toMap(new Pair<>("plusBO", evokePlusBO))));
                    getBizHandleResultListener().onSuccess();
                } else if (ErrorCode.EJ0000518 == it.getCode()) {
                    UserBehaviorTrackService.point(getBiz().getCode().name(), "添加银行卡请求失败", null, null,
                        MapX.toMap(new Pair<>("code", ErrorCode.EJ0000518.name()), new Pair<>("cause", it.getCause())));
                    // In the forget-password flow this error code leads to the next step. The card
                    // is marked BIND, and no bank number or allowCredit is recorded.
                    if (getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
                        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备提交找回密码业务");
                        final EvokePlusBO evokePlusBO = getBiz().getEvoke().getPlusBO().copy(
                            MapX.toMap(
                                new Pair<>("currentPaymentBO", getBiz().getEvoke().getPlusBO().getCurrentPaymentBO()
                                    .copy(MapX.toMap(
                                        new Pair<>("bindCardId", it.getBindCardId()),
                                        new Pair<>("bindCardCvv", Boolean.valueOf(it.getCardType() == CardType.CREDIT_CARD)),
                                        new Pair<>("bindCardPhone", phone),
                                        new Pair<>("bindCardStatus", BindCardStatus.BIND)
                                    ))))
                            );
                        getBizStream().fillEvoke(getBizStream().findHead(), getBiz().getEvoke().copy(MapX.toMap(new Pair<>("plusBO", evokePlusBO))));
                        getBizHandleResultListener().onSuccess();
                    } else {
                        // Outside that flow, the server's cause is shown in an alert with a single
                        // confirm button.
                        postShowAlertDialog(it.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
                    }
                } else {
                    postShowAlertDialog(it.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
                }
            }, this::reportBindFailure);


    }

    private void reportBindFailure(Failure failure) {
        // Logs the transport or business failure cause, then uses the shared failure handling.
        UserBehaviorTrackService.point(getBiz().getCode().name(), "添加银行卡请求失败", null, null,
            MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
    }

    @Override
    public void queryBindResult(Class<? extends Activity> target) {
        handlerLoading(true);
        // Outside the forget-password flow, the query type is the name of the auth type mapped
        // from the stream code, with StringX.empty() as the fallback.
        final String bindCardQueryType = (getBiz().getEvoke().getCheckPwdType() != CheckPasswordType.FORGET_PAYMENT_PASSWORD)
            ? ObjectX.safeRun(FenretixBizCode.toAuthType(getBizStream().streamCode), Enum::name, StringX.empty())
            : "FORGETPASSWORD";
        getWePayApi().bindQueryResult(new BindQueryResult(bindCardId, bindCardQueryType), this::handleQueryResult, this::handleFailure);
    }

    private void handleQueryResult(BindQueryResultInfoBean it) {
        handlerLoading(false);

        // The bind status arrives as a string and is compared to the enum name "SUCCESS".
        if (MerchantStatus.SUCCESS.name().equals(it.getBindStatus())) {
            if (getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
                // Skips one step of the biz chain: the next biz becomes the one after it. The
                // returned token goes into the head evoke.
                getBiz().setNextBiz(getBiz().getNextBiz().getNextBiz());
                final EvokeBO evoke = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("token", it.getToken())));
                getBizStream().fillEvoke(getBizStream().findHead(), evoke);
            } else {
                // The result label joins the bank name and card type description with no
                // separator; for example, a bank name "X" and description "储蓄卡" give "你已添加X储蓄卡".
                final EvokeBO paymentEvokeBo1 = getBiz().getEvoke().copy(MapX.toMap(
                    new Pair<>("plusBO", getBiz().getEvoke().getPlusBO().copy(MapX.toMap(
                        new Pair<>("currentPaymentBO", getBiz().getEvoke().getPlusBO().getCurrentPaymentBO()
                            .copy(MapX.toMap(new Pair<>("bindCardId", it.getBindCardId()))))
                    ))),
                    new Pair<>("cashCounterResultLabel", "你已添加" + it.getBankName() + it.getCardType().getDesc())
                ));

                // After this bind, the flow goes on to the evoke-result page, which carries the
                // new bindCardId and the label.
                getBiz().setNextBiz(new Biz(FenretixBizCode.ACCESS_EVOKE_RESULT, paymentEvokeBo1));

                final Biz nextBiz = getBizStream().secondary;
                // When a valid secondary biz exists, the new bindCardId is patched into its
                // currentPaymentBO, so that pending payment uses the card just bound.
                if (BizStream.isValid(nextBiz)) {
                    //当前支付动作数据
                    final CurrentPaymentBO pb = nextBiz.getEvoke().getPlusBO().getCurrentPaymentBO().copy(
                        MapX.toMap(new Pair<>("bindCardId", it.getBindCardId())));
                    final EvokePlusBO evokePlusBO = nextBiz.getEvoke().getPlusBO().copy(MapX.toMap(
                        new Pair<>("currentPaymentBO", pb)
                    ));
                    final EvokeBO evokeBO = nextBiz.getEvoke().copy(MapX.toMap(new Pair<>("plusBO", evokePlusBO)));
                    getBizStream().secondary.setEvoke(evokeBO);
                }

            }
            getBizHandleResultListener().onSuccess();
        } else {
            // The loading indicator is already cleared; the user stays on the screen and can
            // submit again.
            AndroidX.showToast(getContext(), "绑卡失败,请重新绑定");
        }
    }


}
