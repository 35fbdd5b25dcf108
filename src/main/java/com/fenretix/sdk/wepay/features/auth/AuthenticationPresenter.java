/*
 * Carries out the network side of real-name verification. It holds the typed ID number and SMS
 * code plus the kaptcha id received from the server. It sends either a certificate SMS or an
 * identity-auth captcha, then submits either certificate generation or identity auth, depending on
 * the evoke's CertStatus. For certificates, the returned pfx is saved on the task handler while a
 * job on the loader handler waits up to ten seconds before enabling the certificate and notifying
 * the view. Countdown ticks from the sibling ProgressPresenter reach the view only after
 * startCoolTime registers the listener; that presenter is looked up in onCreate.
 */
package com.fenretix.sdk.wepay.features.auth;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.sdk.wepay.base.processor.Either;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.AuthSmsResultBean;
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean;
import com.fenretix.sdk.wepay.domain.bean.CaptchaBean;
import com.fenretix.sdk.wepay.domain.bean.GenerateCertResultBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.AuthenticationModel;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.domain.bo.GenerateCertBO;
import com.fenretix.sdk.wepay.domain.bean.SendSms;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import wbx.core.ActivityContextManager;
import wbx.core.AuthenticationPresenterApi;
import wbx.core.LoadingView;
import wbx.core.PrivateKeyStore;
import wbx.core.ProgressPresenter;
import wbx.core.ResultCallback;

public class AuthenticationPresenter extends AbstractWbxMixinDelegatePresenter<LoadingView> implements AuthenticationPresenterApi {
    /**
     * idNumber holds the ID text with spaces removed, and smsCode holds the raw text; the view's
     * watchers update both. kaptchaId is set from the latest SMS or captcha response and takes
     * precedence over the evoke's kaptcha id in submit.
     */
    public String idNumber;
    public String smsCode;
    public String kaptchaId;
    public ProgressPresenter smsCoolTimePresenter;

    /***
     * 处理证书结果中的 pfx 内容
     */
    public static Either<Failure, Void> convertPfx(GenerateCertResultBean generateCertResultBean) throws Exception {
        // Hands the response's pfx to the shared PrivateKeyStore. The Either's left side carries a
        // save failure and its right side success, and any thrown exception surfaces from the
        // FutureTask's get.
        return PrivateKeyStore.InstanceHolder.instance.saveCert(generateCertResultBean.getPfx());
    }

    /***
     * 证书生成成功后, 异步处理 pfx 并等待结果
     */
    private void onGenerateCertSuccess(GenerateCertResultBean generateCertResultBean) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书安装请求成功", MapX.toMap(new Pair<>("status", generateCertResultBean.getStatus())), null, MapX.toMap(new Pair<>("cause", generateCertResultBean.getCause())));
        // The save is posted to the task handler first. Then a separate job on the loader handler
        // blocks on the task's result, so the wait does not run on the handler that performs the
        // save.
        FutureTask<Either<Failure, Void>> task = new FutureTask<>(() -> convertPfx(generateCertResultBean));
        ActivityContextManager activityContextManager = ActivityContextManager.Holder.instance;
        activityContextManager.getTaskHandler().post(task);
        activityContextManager.getLoaderHandler().post(() -> awaitPfxResult(task));
    }

    /***
     * 校验输入后发起身份认证或证书安装请求
     */
    @Override
    public void submit() {
        // Checks run in order: the ID, the SMS code, then for UPDATE a kaptcha id from either the
        // SMS response or the evoke. The first missing item shows its toast and stops submission.
        // For the UPDATE case, the toast text depends on whether the countdown is running.
        if (TextUtils.isEmpty(idNumber)) {
            AndroidX.showToast(getContext(), R.string.wbx_sdk_hint_input_id_card);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            AndroidX.showToast(getContext(), R.string.wbx_sdk_hint_input_msg_code);
            return;
        }
        if (CertStatus.UPDATE == getBiz().getEvoke().getCertStatus()
                && TextUtils.isEmpty(kaptchaId) && TextUtils.isEmpty(getBiz().getEvoke().getKaptchaId())) {
            int stringId = smsCoolTimePresenter.isCoolTimeRunning() ? R.string.wbx_sdk_request_sms_verify_code : R.string.wbx_sdk_need_sms_verify_code;
            AndroidX.showToast(getContext(), stringId);
            return;
        }
        // Example: with no SMS response yet and an evoke kaptcha id of "k1", the request uses
        // "k1". Once an SMS response sets kaptchaId to "k2", "k2" is used instead. For INSTALL
        // both may be unset and the request still goes out.
        String kaptchaIdStr = !TextUtils.isEmpty(kaptchaId) ? kaptchaId : getBiz().getEvoke().getKaptchaId();
        handlerLoading(true);
        // INSTALL and UPDATE both generate a certificate, and only the other statuses run identity
        // auth. The certificate request also carries the stored device id and session id.
        if (CertStatus.INSTALL == getBiz().getEvoke().getCertStatus()
                || CertStatus.UPDATE == getBiz().getEvoke().getCertStatus()) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起证书安装请求");
            WePayApi wePayApi = getWePayApi();
            GenerateCertBO certBO = new GenerateCertBO(false, PrivateKeyStore.InstanceHolder.instance.getDeviceId(), idNumber, smsCode, kaptchaIdStr, PrivateKeyStore.InstanceHolder.instance.getSessionId());
            wePayApi.generateCert(certBO, this::onGenerateCertSuccess, this::onCertFailure);
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起身份认证请求");
            WePayApi wePayApi = getWePayApi();
            AuthenticationModel authenticationModelBO = new AuthenticationModel(idNumber, smsCode, kaptchaIdStr);
            wePayApi.authUser(authenticationModelBO, this::onAuthUserResult, this::onAuthFailure);
        }
    }

    /***
     * 请求下发短信验证码
     */
    @Override
    public void sendSms() {
        // The certificate statuses request the SMS through authSms with encryption disabled. The
        // other statuses request a captcha addressed by the stored wallet id.
        handlerLoading(true);
        if (getBiz().getEvoke().getCertStatus() == CertStatus.INSTALL || getBiz().getEvoke().getCertStatus() == CertStatus.UPDATE) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起证书申请下发短信请求");
            getWePayApi().authSms(IsEncryption.disable(), this::onSmsSent, this::onSmsSendFailure);
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起身份认证下发短信请求");
            WePayApi wePayApi = getWePayApi();
            SendSms sendSmsBO = new SendSms(PrivateKeyStore.InstanceHolder.instance.getPair().getWalletId());
            wePayApi.sendCaptcha(sendSmsBO, this::onCaptchaSent, this::onCaptchaFailure);
        }
    }

    private void onInstallSuccess(Void ignored) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书安装成功");
        smsCoolTimePresenter.resetCoolTime();
        AndroidX.hideSoftInputFromWindow(getContext());
        // The certificate is enabled only after the pfx has been processed successfully.
        PrivateKeyStore.InstanceHolder.instance.setCertEnabled(true);
        viewApi.hideLoading();
    }

    private void onSmsSent(AuthSmsResultBean authSmsResultBean) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书申请下发短信请求成功", MapX.toMap(new Pair<>("status", authSmsResultBean.getStatus())), null, MapX.toMap(new Pair<>("cause", authSmsResultBean.getCause())));
        handlerLoading(false);
        // The kaptcha id from this response replaces any earlier one. startCoolTime then
        // reattaches the tick listener so the view shows the countdown.
        kaptchaId = authSmsResultBean.getKaptchaId();
        startCoolTime();
    }

    private void onAuthUserResult(AuthUserBean authUserBean) {
        // Success requires both authStatus and status to be SUCCESS. The caller's onSuccess runs
        // first, and the hosting activity is finished only if the context is an Activity. Any
        // other combination clears loading and shows the server's cause in an alert.
        if (MerchantStatus.SUCCESS == authUserBean.getAuthStatus() && MerchantStatus.SUCCESS == authUserBean.getStatus()) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "身份认证请求成功");
            smsCoolTimePresenter.resetCoolTime();
            AndroidX.hideSoftInputFromWindow(getContext());
            ObjectX.safeRun(getBizHandleResultListener(), ResultCallback::onSuccess);
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
                return;
            }
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "身份认证请求失败", MapX.toMap(new Pair<>("status", authUserBean.getStatus()), new Pair<>("authStatus", authUserBean.getAuthStatus())), null, MapX.toMap(new Pair<>("cause", authUserBean.getCause())));
            handlerLoading(false);
            postShowAlertDialog(authUserBean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
    }

    private void onCaptchaSent(CaptchaBean captchaBean) {
        handlerLoading(false);
        kaptchaId = captchaBean.getKaptchaId();
        startCoolTime();
    }

    private void onCertInstallFailure(Failure failure) {
        // An empty cause is logged as a generic install error, but the original failure is what
        // goes to handleFailure.
        String info = TextUtils.isEmpty(failure.getCause()) ? "未知安装错误" : failure.getCause();
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书安装失败", null, null, MapX.toMap(new Pair<>("cause", info)));
        handleFailure(failure);
    }

    private void onCountdownTick(Integer progress) {
        // Ticks at or below zero re-enable the send button. For example, progress 3 shows a
        // disabled "3s", while progress 0 shows the enabled resend label.
        viewApi.showProgress(progress <= 0, progress);
    }

    private void awaitPfxResult(FutureTask<Either<Failure, Void>> task) {
        try {
            // get waits at most 10 seconds and the result is then dispatched: a left value goes to
            // onCertInstallFailure and a right value to onInstallSuccess. A timeout, an exception
            // thrown by convertPfx, an interrupt or an exception from either branch all land in
            // the catch. The catch cancels the task and reports the same read-timeout failure.
            task.get(10, TimeUnit.SECONDS)
                    .either(failure -> {
                        onCertInstallFailure(failure);
                        return Unit.INSTANCE;
                    }, ignored -> {
                        onInstallSuccess(ignored);
                        return Unit.INSTANCE;
                    });
        } catch (Exception e) {
            PLogUtil.e("", e);
            task.cancel(true);
            UserBehaviorTrackService.point(getBiz().getCode().name(), "证书安装失败", null, null, MapX.toMap(new Pair<>("cause", "文件读取超时")));
            handleFailure(new Failure.UnknownError("文件读取超时"));
        }
    }

    private void onSmsSendFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书申请下发短信请求失败", null, null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
        // After a send failure the countdown is reset, and -1 puts the button straight back into
        // its enabled resend state.
        smsCoolTimePresenter.resetCoolTime();
        viewApi.showProgress(true, -1);
    }

    private void onCaptchaFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "身份认证下发短信请求失败", null, null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
        smsCoolTimePresenter.resetCoolTime();
        // Same recovery as a certificate SMS failure, so the user can request a new captcha at
        // once.
        viewApi.showProgress(true, -1);
    }

    private void onCertFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "证书安装请求失败", null, null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
    }

    private void onAuthFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "身份认证请求失败", null, null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
    }

    @Override
    public void startCoolTime() {
        // Only registers onCountdownTick as the tick listener. Resetting the count is done
        // separately through resetCoolTime.
        smsCoolTimePresenter.setProgressListener(this::onCountdownTick);
    }

    @Override
    public void onIdNumberChanged(Editable editable) {
        // Spaces are stripped, so input such as "12 34" is stored as "1234".
        this.idNumber = ObjectX.safeConvert(editable, text -> text.toString(), text -> text.replaceAll("[ ]", ""));
    }

    @Override
    public void onSmsCodeChanged(Editable editable) {
        this.smsCode = ObjectX.safeRun(editable, Editable::toString);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looks up the sibling countdown presenter injected alongside this one. Its callbacks use
        // it, so it must be set before any request completes.
        this.smsCoolTimePresenter = getOtherPresenterAPI(ProgressPresenter.class);
    }
}
