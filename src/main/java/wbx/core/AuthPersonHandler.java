/*
 * Starts the live face check for a biz step. It asks the server whether face auth is still needed,
 * then either opens the portrait page or reports success at once. Both server callbacks are posted
 * back onto a Handler for the thread that called start, so the handling runs on that thread, while
 * page navigation is pushed to the main-thread handler. Failures are tracked with their cause and
 * mapped to one of two failure results. Once one of this code's activities reaches the top, the
 * handler becomes that activity's result listener.
 */
package wbx.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.domain.bean.PersonAuthBean;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.biz.kernel.HandlerType;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.platform.app.WbxMixinDelegate;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;

/**
 * description : 调起活体验证
 */
public final class AuthPersonHandler extends BaseBizHandler {

    public void start(int requestCode, Biz biz) {
        // Registers this handler as the biz's result listener before any request goes out.
        biz.setRefBorrowOnBizHandleResultListener(this);

        // Looper.myLooper() ties workHandler to the caller's thread, so start must be called on a
        // thread that has a Looper.
        final Handler workHandler = new Handler(Looper.myLooper());
        wePayApi.getValue().queryPersonAuthStatus(IsEncryption.enable(),
                personAuthBean -> dispatchPersonAuth(workHandler, requestCode, biz, personAuthBean),
                failure -> dispatchFailure(workHandler, failure));
    }

    private void dispatchPersonAuth(Handler workHandler, int requestCode, Biz biz, PersonAuthBean personAuthBean) {
        workHandler.post(() -> handlePersonAuth(personAuthBean, requestCode, biz));
    }

    private void dispatchFailure(Handler workHandler, Failure failure) {
        workHandler.post(() -> showAuthFailure(failure));
    }

    private void handlePersonAuth(PersonAuthBean personAuthBean, int requestCode, Biz biz) {
        // A true flag means the face check still has to be done; false is reported straight back
        // as SUCCESSFUL and no page is opened.
        if (personAuthBean.isEnableFaceAuth()) {
            UserBehaviorTrackService.point(bizCode.name(), "唤起活体验证页面");
            AndroidX.runOnUiThread(handler, () -> goAuthPersonPage(requestCode, biz));
        } else {
            UserBehaviorTrackService.point(bizCode.name(), "活体验证已通过无须唤起页面");
            resultHandler.apply(HandlerType.SUCCESSFUL, new BizFailure.PersonAuthSuccess("人像认证通过"));
        }
    }

    private void showAuthFailure(Failure failure) {
        UserBehaviorTrackService.point(bizCode.name(), "唤起活体验证页面失败", null
                , null, MapX.toMap(Pair.create("cause", failure.getCause())));

        if (failure instanceof Failure.WbxResultError) {
            final ErrorCode errorEnum = ((Failure.WbxResultError) failure).getErrorEnum();

            // These two error codes give an UnknownFailure that wraps an AUTH_PERSON code failure
            // with an empty message; every other failure, including those that are not
            // WbxResultError, falls through to PersonAuthFailure.
            if (errorEnum == ErrorCode.EJ0000998 || errorEnum == ErrorCode.EM0000998) {
                resultHandler.apply(HandlerType.FAILURE, new BizFailure.UnknownFailure(new BizFailure.CodeFailure(FenretixBizCode.AUTH_PERSON, "")));
                return;
            }
        }

        resultHandler.apply(HandlerType.FAILURE, new BizFailure.PersonAuthFailure("人像认证功能暂时无法使用"));
    }

    private void goAuthPersonPage(int requestCode, Biz biz) {
        Navigation.goAuthPersonPortraitPage(getAppContext(), requestCode, biz.getCode());
    }

    @Override
    public void accept(BinderTarget visitor) {
        super.accept(visitor);
        ((BinderVisitor) visitor).visit(this);
    }

    @Override
    public void onTopActivity(Activity activity) {
        super.onTopActivity(activity);

        if (activity.isDestroyed()) {
            return;
        }

        if (!getActivityClasses().contains(activity.getClass())) {
            return;
        }

        if (activity instanceof WbxMixinDelegate) {
            ((WbxMixinDelegate) activity).getWbxBizActivityDelegate().setBizHandleResultListener(this);
        }
    }
}
