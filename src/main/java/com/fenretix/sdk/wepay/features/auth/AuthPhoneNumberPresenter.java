/*
 * Drives an SMS verification screen for two flows: checking the phone of an already bound card,
 * and binding a new card. For a bound card, onBack requests a code and handleSendSms puts the
 * returned kaptchaId into a new EvokeBO. onNext then submits that kaptchaId with the typed code,
 * and handleAuthPhoneSms dispatches the returned token. For a new card, fetchBindCardSmsCode
 * submits the card, handleBindCardSubmit records bindCardId and kaptchaId, and onRefresh confirms
 * with the code, expiry and cvv gathered by the text callbacks. Each success path dispatches a
 * copied EvokeBO to the stream, resets the shared countdown, reports success and finishes the
 * Activity.
 */
package com.fenretix.sdk.wepay.features.auth;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean;
import com.fenretix.sdk.wepay.domain.bean.BindCardBean;
import com.fenretix.sdk.wepay.domain.bean.CaptchaBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.BindCardConfirm;
import com.fenretix.sdk.wepay.domain.bean.BindCardPhoneSms;
import com.fenretix.sdk.wepay.domain.bean.BindCardSubmit;
import com.fenretix.sdk.wepay.domain.bean.BindSendSms;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.base.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import wbx.core.BizStreamRegistry;
import wbx.core.PaymentPresenter;
import wbx.core.PaymentView;
import wbx.core.PrivateKeyStore;
import wbx.core.ProgressPresenter;
import wbx.core.WalletSessionManager;

/**
 * Input state lives in public fields that the text-change callbacks fill and the request builders
 * read. Server results come back through method references passed to getWePayApi().
 */
public class AuthPhoneNumberPresenter extends AbstractWbxMixinDelegatePresenter<PaymentView> implements PaymentPresenter
{
    /**
     * Looked up from another presenter in onCreate and null before then. Every handler that resets
     * or listens to it would throw if it ran earlier.
     */
    public ProgressPresenter smsCountdown;
    /**
     * Holds the text from onCvvChanged. Both onNext and onRefresh send it as the code; it stays
     * null until that field changes.
     */
    public String smsCode;
    /**
     * Holds the text from onExpiryChanged and is sent only by onRefresh.
     */
    public String cvv;
    /**
     * Set by onCardNumberChanged from MM/yy text. It is null when that text is empty or does not
     * parse, and then onRefresh sends a null year and month.
     */
    public Calendar expiryDate;

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must not be used
     * concurrently. The fixed locale keeps the digits independent of the device locale.
     */
    public final SimpleDateFormat expiryFormat = new SimpleDateFormat("MM/yy", Locale.CHINA);
    public final SimpleDateFormat yearFormat = new SimpleDateFormat("yy", Locale.CHINA);

    /**
     * Both status and authStatus must be SUCCESS. The token is the only field changed in the
     * evoke. Finishing casts getContext() to Activity, so the context must be one.
     */
    private void handleAuthPhoneSms(AuthUserBean bean)
    {
        handlerLoading(false);
        if(MerchantStatus.SUCCESS == bean.getStatus() && MerchantStatus.SUCCESS == bean.getAuthStatus())
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"发起已绑定银行卡手机验证码验证请求成功");
            EvokeBO result = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("token", bean.getToken())));
            BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), result);
            smsCountdown.resetCoolTime();
            AndroidX.hideSoftInputFromWindow(getContext());
            getBizHandleResultListener().onSuccess();
            CurrentPaymentBO currentPaymentBO = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO();
            currentPaymentBO.getBindCardStatus();
            ((Activity)getContext()).finish();
        }
        else
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"发起已绑定银行卡手机验证码验证请求失败",
                    null ,null, MapX.toMap(new Pair("cause", bean.getCause())));

            postShowAlertDialog(bean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    /**
     * The evoke objects are copied, not modified: kaptchaId goes into a CurrentPaymentBO copy,
     * that into an EvokePlusBO copy, that into an EvokeBO copy, and only the last is dispatched.
     * onNext will not send until the current evoke has a non-empty kaptchaId.
     */
    private void handleSendSms(CaptchaBean captchaBean)
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"发起获取已绑定银行卡手机验证码请求成功");
        handlerLoading(false);
        // onStart attaches the countdown listener and dismisses any dialog; it does not start the
        // countdown itself.
        onStart();
        CurrentPaymentBO currentPaymentBO = getBiz().getEvoke().getPlusBO()
                .getCurrentPaymentBO().copy(MapX.toMap(new Pair<>("kaptchaId", captchaBean.getKaptchaId())));
        EvokePlusBO plusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", currentPaymentBO)));
        EvokeBO result = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("plusBO", plusBO)));
        BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), result);
    }

    /**
     * Send and bind-submit failures reset the cooldown and call showProgress(false, -1). The two
     * verify failures leave the countdown as it is.
     */
    private void handleSendSmsFailure(Failure failure)
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"发起获取已绑定银行卡手机验证码请求失败",
                null ,null, MapX.toMap(new Pair("cause", failure.getCause())));
        handleFailure(failure);
        smsCountdown.resetCoolTime();
        viewApi.showProgress(false, -1);
    }

    private void handleForgetSmsFailure(Failure failure)
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"发起已绑定银行卡手机验证码验证请求失败",
                null ,null, MapX.toMap(new Pair("cause", failure.getCause())));
        handleFailure(failure);
    }

    private void handleBindSubmitFailure(Failure failure)
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"发起获取新增绑定银行卡手机验证码请求失败",
                null ,null, MapX.toMap(new Pair("cause", failure.getCause())));
        handleFailure(failure);
        smsCountdown.resetCoolTime();
        viewApi.showProgress(false, -1);
    }

    /**
     * Succeeds only when status is SUCCESS and bindStatus is PROCESS. Both bindCardId and
     * kaptchaId are stored, and onRefresh later reads bindCardId from the current evoke. Unlike
     * the confirm handler, this one leaves the screen open.
     */
    private void handleBindCardSubmit(BindCardBean bindCardBean)
    {
        handlerLoading(false);
        if(bindCardBean.getStatus() == MerchantStatus.SUCCESS
        && MerchantStatus.PROCESS == bindCardBean.getBindStatus())
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"发起获取新增绑定银行卡手机验证码请求成功");
            onStart();
            CurrentPaymentBO currentPaymentBO = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO()
                    .copy(MapX.toMap(new Pair<>("bindCardId", bindCardBean.getBindCardId()),
                            new Pair<>("kaptchaId", bindCardBean.getKaptchaId())));
            EvokePlusBO plusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(currentPaymentBO))));
            EvokeBO result = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("plusBO", getBiz().getEvoke().getPlusBO().copy(plusBO))));
            BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), result);
        }
        else
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"准备发起新增绑卡确认请求失败",
                    MapX.toMap(new Pair<>("status", bindCardBean.getStatus()),
                            new Pair<>("bindStatus", bindCardBean.getBindStatus())),
                    null, MapX.toMap("cause", bindCardBean.getCause()));
            postShowAlertDialog(bindCardBean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void handleBindConfirmFailure(Failure failure)
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"发起新增绑定银行卡手机验证码验证请求失败",
                null ,null, MapX.toMap(new Pair("cause", failure.getCause())));
        handleFailure(failure);
    }

    /**
     * Has three outcomes. Full success dispatches the card ids plus either a token or a result
     * label. Error EJ0000518 in forget-password mode dispatches only the token and still finishes.
     * Anything else shows the cause in a dialog.
     */
    private void handleBindCardConfirm(BindCardBean bindCardBean)
    {
        // Read before the branches because it decides both the success payload and whether
        // EJ0000518 counts as success.
        CheckPasswordType checkPasswordType = getBiz().getEvoke().getCheckPwdType();
        handlerLoading(false);
        if(MerchantStatus.SUCCESS == bindCardBean.getStatus()
           && MerchantStatus.SUCCESS == bindCardBean.getBindStatus())
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"发起新增绑定银行卡手机验证码验证请求成功");
            CurrentPaymentBO currentPaymentBO = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO()
                    .copy(MapX.toMap(new Pair<>("bindCardId", bindCardBean.getBindCardId()),
                            new Pair<>("kaptchaId", bindCardBean.getKaptchaId())));
            EvokePlusBO plusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(currentPaymentBO))));
            EvokeBO evokeBO;

            // In forget-password mode the next step receives the token. Otherwise it receives a
            // label built from the hint string, the bank name and the card type description.
            if(CheckPasswordType.FORGET_PAYMENT_PASSWORD == checkPasswordType)
            {
                evokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("plusBO", getBiz().getEvoke().getPlusBO().copy(plusBO)), new Pair<>("token", bindCardBean.getToken())));
            }
            else
            {
                String cashCounterResultLabel = getContext().getString(R.string.wbx_sdk_you_have_added_hint) + bindCardBean.getBankName() + bindCardBean.getCardType().getDesc();
                evokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("plusBO", getBiz().getEvoke().getPlusBO().copy(plusBO)), new Pair<>("cashCounterResultLabel", cashCounterResultLabel)));
                // When the stream has a valid secondary Biz and is a cash-counter stream, that
                // Biz's evoke also gets the new bindCardId. This is set directly on the secondary
                // and not dispatched.
                Biz secBiz = getBizStream().secondary;
                if(BizStream.isValid(secBiz) && getBizStream().streamCode.isCashCounterBiz())
                {
                    CurrentPaymentBO secPaymentBO = secBiz.getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(
                                new Pair<>("bindCardId", bindCardBean.getBindCardId())));
                    EvokePlusBO secPlusBO = secBiz.getEvoke().getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", secPaymentBO)));
                    EvokeBO secEvokeBO = secBiz.getEvoke().copy(MapX.toMap(new Pair<>("plusBO", secPlusBO)));
                    getBizStream().secondary.setEvoke(secEvokeBO);
                }
            }

            BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), evokeBO);
            smsCountdown.resetCoolTime();
            AndroidX.hideSoftInputFromWindow(getContext());
            getBizHandleResultListener().onSuccess();
            ((Activity)getContext()).finish();
        }
        else if(ErrorCode.EJ0000518 == bindCardBean.getCode()
                && CheckPasswordType.FORGET_PAYMENT_PASSWORD == checkPasswordType)
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"发起新增绑定银行卡手机验证码验证请求失败",
                    null, null, MapX.toMap(new Pair("cause", bindCardBean.getCause()), new Pair("code", bindCardBean.getCode())));
            EvokeBO evokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("token", bindCardBean.getToken())));
            BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), evokeBO);
            smsCountdown.resetCoolTime();
            AndroidX.hideSoftInputFromWindow(getContext());
            getBizHandleResultListener().onSuccess();
            ((Activity)getContext()).finish();
        }
        else
        {
            //人工采样点
            UserBehaviorTrackService.point(getBiz().getCode().name(),"发起新增绑定银行卡手机验证码验证请求失败",
                    null, null, MapX.toMap(new Pair("cause", bindCardBean.getCause()), new Pair("code", bindCardBean.getCode())));
            postShowAlertDialog(bindCardBean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    @Override
    public void onStart()
    {
        smsCountdown.setProgressListener(this::onCountdownTick);
        viewApi.dismissDialog();
    }

    /**
     * Receives the remaining seconds, and the first argument turns true at zero or below. For
     * example, 5 gives showProgress(false, 5) and 0 gives showProgress(true, 0).
     */
    private void onCountdownTick(Integer second)
    {
        boolean enable = second <= 0;
        viewApi.showProgress(enable, second);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must run before any request or handler, since they all dereference smsCountdown.
        smsCountdown = getOtherPresenterAPI(ProgressPresenter.class);
    }

    @Override
    public void onNext()
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"准备发起已绑定银行卡手机验证码验证请求");
        String kaptchaId = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getKaptchaId();
        // kaptchaId is set by handleSendSms, and until then nothing is sent. The toast shown
        // depends on whether the countdown is still running.
        if(TextUtils.isEmpty(kaptchaId))
        {
            AndroidX.showToast(getContext(), smsCountdown.isCoolTimeRunning() ?
                    R.string.wbx_sdk_request_sms_verify_code : R.string.wbx_sdk_need_sms_verify_code);
            return;
        }
        handlerLoading(true);
        // The purpose string here is always FORGETPASSWORD, unlike onRefresh.
        getWePayApi().authBindCardPhoneSms(new BindCardPhoneSms(getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardPhone(),
                kaptchaId, smsCode, "FORGETPASSWORD"),
                this::handleAuthPhoneSms, this::handleForgetSmsFailure);
    }

    @Override
    public void onBack()
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"准备发起获取已绑定银行卡手机验证码请求");
        handlerLoading(true);
        // Only the bound card's phone is sent; handleSendSms receives the kaptchaId.
        getWePayApi().sendBindCardPhoneSms(new BindSendSms(getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardPhone()),
                this::handleSendSms, this::handleSendSmsFailure);
    }

    @Override
    public void onRefresh()
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"准备发起新增绑定银行卡手机验证码验证请求");
        handlerLoading(true);
        // The server gets a two-digit year. Calendar's 2027 becomes "2027", parses under "yy" as
        // the literal year 2027, and formats back as "27". If parsing throws, the last two
        // characters are taken directly.
        String year = null;
        if(expiryDate != null)
        {
            year = String.valueOf(expiryDate.get(Calendar.YEAR));
            try
            {
                Date date = yearFormat.parse(year);
                if(date != null)
                {
                    year = yearFormat.format(date);
                }
            }
            catch(ParseException e)
            {
                PLogUtil.w(e.getMessage());
                if(year.length() >= 4)
                {
                    year = year.substring(year.length() - 2);
                }
            }
        }
        getWePayApi().bindCardConfirm(new BindCardConfirm(getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardId(),
                        smsCode,
                        year,
                        expiryDate != null ? String.valueOf(expiryDate.get(Calendar.MONTH) + 1) : null,
                        cvv,
                        ObjectX.elif(CheckPasswordType.FORGET_PAYMENT_PASSWORD == getBiz().getEvoke().getCheckPwdType(), () ->
                                "FORGETPASSWORD", () -> "")),

                        this::handleBindCardConfirm, this::handleBindConfirmFailure);
    }

    /**
     * Sends the phone, the card number, a newly generated id, the device number and the
     * allow-credit flag as "true" or "false". handleBindCardSubmit then stores the returned
     * bindCardId and kaptchaId.
     */
    @Override
    public void fetchBindCardSmsCode()
    {
        //人工采样点
        UserBehaviorTrackService.point(getBiz().getCode().name(),"准备发起获取新增绑定银行卡手机验证码请求");
        handlerLoading(true);
        getWePayApi().bindCardSubmit(new BindCardSubmit(getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardPhone(),
                        getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardBankNumber(),
                        WalletSessionManager.generateId(), PrivateKeyStore.Holder.INSTANCE.getDeviceNumber(),
                        String.valueOf(getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().isAllowCredit())),
                        this::handleBindCardSubmit, this::handleBindSubmitFailure);
    }

    @Override
    public void onCardNumberChanged(Editable s)
    {
        // Cleared first, so an empty or unparsable value leaves expiryDate null instead of the
        // previous date.
        expiryDate = null;
        String cardNumber = ObjectX.safeRun(s, Editable::toString);
        if(!TextUtils.isEmpty(cardNumber))
        {
            try
            {
                // This field's text ("08/27", as FormatDateByCreditCard shows it) is parsed with the
                // "MM/yy" pattern. Text that does not match only logs a warning and keeps expiryDate
                // null.
                Date date = expiryFormat.parse(cardNumber);
                // Parsing is lenient by default, so "13/27" rolls over to January 2028 instead of
                // failing. Parsing also reads only a matching prefix, so "08/27x" still gives
                // August 2027.
                if(date != null)
                {
                    expiryDate = Calendar.getInstance();
                    expiryDate.setTime(date);
                }
            }
            catch(ParseException e)
            {
                PLogUtil.w(e.getMessage());
            }
        }
    }

    @Override
    public void onExpiryChanged(Editable s)
    {
        // This field's text is stored as cvv and is used only by onRefresh.
        cvv = ObjectX.safeRun(s, Editable::toString);
    }

    @Override
    public void onCvvChanged(Editable s)
    {
        // This field's text is stored as smsCode, which both onNext and onRefresh send.
        smsCode = ObjectX.safeRun(s, Editable::toString);
    }
}
