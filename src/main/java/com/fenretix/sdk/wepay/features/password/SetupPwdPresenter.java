/*
 * Sends the confirmed payment password to one of three password endpoints and reacts to the reply.
 * submitPassword picks the endpoint from the evoke's check-password type. The shared callbacks
 * reset the stored password, record a tracking event named with getBizTitlePrefix, and run the
 * view's blocker last. On success, the stream code decides whether to dispatch a copied evoke with
 * a result label, launch a result stream and finish the activity, or simply report success.
 */
package com.fenretix.sdk.wepay.features.password;

import android.app.Activity;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CheckPasswordBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bo.PasswordBO;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import wbx.core.AuthPresenter;
import wbx.core.BizDispatcher;
import wbx.core.BizStreamRegistry;
import wbx.core.CertView;
import wbx.core.EmptyBizStream;
import wbx.core.ServiceLocator;

public class SetupPwdPresenter extends AbstractWbxMixinDelegatePresenter<CertView> implements AuthPresenter {

    /**
     * Holds the value the activity stores between entries. An empty or null value means no first
     * entry is held, and both result handlers set it to null.
     */
    public String password;
    @Override
    public void submitPassword(Blocker blocker) {
        handlerLoading(true);
        String pwd = password;
        Consumer<CheckPasswordBean> onSuccess = authBean -> handleCheckPasswordResult(blocker, authBean);
        Consumer<Failure> onFailure = failure -> handleCheckPasswordFailure(blocker, failure);
        // Modify sends the new password with the evoke's original password, and forget sends it
        // with the evoke's token. Any other type, null included, sets a new trade password.
        if (getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.MODIFY_PAYMENT_PASSWORD) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起" + getBizTitlePrefix());
            String originPassword = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getOriginPassword();
            getWePayApi().setPayPassWordValidOriginal(PasswordBO.modifyPassword(pwd, originPassword),
                    onSuccess,
                    onFailure);
        } else if (getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.FORGET_PAYMENT_PASSWORD) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起" + getBizTitlePrefix());
            getWePayApi().setPayPassWordForForgetPassword(
                    PasswordBO.forgetPassword(getBiz().getEvoke().getToken(), pwd),
                    onSuccess,
                    onFailure);
        } else {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起" + getBizTitlePrefix());
            getWePayApi().setTradePassword(PasswordBO.setupPassword(pwd),
                    onSuccess,
                    onFailure);
        }
    }

    private void handleCheckPasswordResult(Blocker blocker, CheckPasswordBean bean) {
        // Cleared before the status check, so after any reply the activity's next entry is a first
        // entry again.
        this.password = null;
        handlerLoading(false);
        // Both status and safeStatus must be SUCCESS. Because they are compared with ==, a null
        // status is a failure, not an exception.
        if (MerchantStatus.SUCCESS == bean.getStatus() && MerchantStatus.SUCCESS == bean.getSafeStatus()) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), getBizTitlePrefix() + "成功");
            FenretixBizCode streamCode = getBizStream().streamCode;
            EvokeBO evoke;
            // FIND_PAY_PASSWORD and CHECK_PASSWORD differ only in the cashCounterResultLabel text
            // added to the copied evoke before it is dispatched under the current stream id.
            if (streamCode == FenretixBizCode.FIND_PAY_PASSWORD) {
                evoke = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("cashCounterResultLabel", getContext().getString(R.string.wbx_sdk_retrieve_the_password_successfully_hint))));
                BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), evoke);
                getBizHandleResultListener().onSuccess();
            } else if (streamCode == FenretixBizCode.CHECK_PASSWORD) {
                evoke = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("cashCounterResultLabel", getContext().getString(R.string.wbx_sdk_successfully_change_password_hint))));
                BizStreamRegistry.Holder.INSTANCE.dispatchToStream(getStreamId(), getBiz(), evoke);
                getBizHandleResultListener().onSuccess();
            } else if (streamCode == FenretixBizCode.SETUP_PAY_PASSWORD) {
                // This branch needs the context to be an Activity. It dispatches an
                // ACCESS_EVOKE_RESULT stream tagged with that activity's class, finishes the
                // activity, and never calls onSuccess.
                Activity activity = (Activity) getContext();
                BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
                BizStream stream = new EmptyBizStream(FenretixBizCode.ACCESS_EVOKE_RESULT, getBiz().getEvoke());
                stream.activityClass = activity.getClass();
                dispatcher.dispatch(stream);
                activity.finish();
            } else {
                getBizHandleResultListener().onSuccess();
            }
        } else {
            viewApi.showCertError();
            UserBehaviorTrackService.point(getBiz().getCode().name(), getBizTitlePrefix() + "失败", null,
                    null, MapX.toMap(new Pair<>("cause", bean.getCause()), new Pair<>("code", bean.getCode())));
            postShowAlertDialog(bean.getCause(), "", getContext().getString(R.string.wbx_sdk_sure));
        }
        // Runs on both the success path and the failed-status path, after the UI updates above.
        ObjectX.safeRun(blocker, Blocker::block);
    }

    /**
     * Event-name prefix for tracking, chosen by the same check-password type as submitPassword.
     */
    public final String getBizTitlePrefix() {
        // Only MODIFY and FORGET get their own prefixes. Every other type gets the setup prefix,
        // which the result handlers extend into success and failure event names.
        return getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.MODIFY_PAYMENT_PASSWORD
                ? "修改交易密码请求"
                : getBiz().getEvoke().getCheckPwdType() == CheckPasswordType.FORGET_PAYMENT_PASSWORD
                ? "忘记交易密码请求"
                : "设置交易密码请求";
    }

    /**
     * Unlike a failed status, a request failure is passed to handleFailure. The stored password is
     * nulled only after showCertError has run.
     */
    private void handleCheckPasswordFailure(Blocker blocker, Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), getBizTitlePrefix() + "失败", null,
                null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        handleFailure(failure);
        viewApi.showCertError();
        password = null;
        ObjectX.safeRun(blocker, Blocker::block);
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        // The activity passes empty strings to mark first entry. TextUtils.isEmpty treats those
        // and the handlers' null alike.
        this.password = password;
    }
}
