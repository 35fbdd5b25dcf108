/*
 * Shared base for biz handlers. The constructor derives bizCode from the concrete handler class,
 * sets a default resultHandler that ignores results, and defers building WePayApi until first use.
 * accept tracks and logs pre-registration, and it adds the handler as a top-activity observer only
 * when the code has activity classes. onTopActivity removes that observer again once an activity
 * of one of those classes reaches the top. onSuccess and onFailure clear pending main-thread work,
 * then deliver the result through resultHandler on the shared work handler.
 */
package wbx.core;


import wbx.core.ActivityLifecycleListener;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.function.Function1;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.biz.kernel.HandlerType;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class BaseBizHandler implements ActivityLifecycleListener, ResultCallback {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FenretixBizCode bizCode;
    /**
     * Replaceable result sink; the default accepts every result and returns true without acting on
     * it.
     */
    public Function1<HandlerType, Failure, Boolean> resultHandler;
    public final Lazy<WePayApi> wePayApi;

    public BaseBizHandler() {
        this.bizCode = FenretixBizCode.toFenretixBizCodeByBizService(getClass());
        resultHandler = (handlerType, failure) -> true;
        wePayApi = new Lazy<>(this::createWePayApi);
    }

    @Override
    public void onSuccess() {
        // Drops every callback and message still queued on the main-thread handler, so work queued
        // through this handler does not run after the result has arrived.
        handler.removeCallbacksAndMessages(null);
        ActivityContextManager.Holder.INSTANCE.getWorkHandler().post(this::notifySuccess);
    }

    @Override
    public void onFailure(Failure failure) {
        handler.removeCallbacksAndMessages(null);
        ActivityContextManager.Holder.INSTANCE.getWorkHandler().post(() -> notifyFailure(failure));
    }

    public void accept(BinderTarget binderTarget) {
        //1.上传监控事件
        UserBehaviorTrackService.point(bizCode.name(), this.getClass().getCanonicalName() + ":预注册业务处理服务");
        //2.注册激活的activity监听
        PLogUtil.d(String.format(Locale.CHINA, "pre-register, %s, bizCode = %s, bizCode.clazz = %s",
                this.getClass(), bizCode, Arrays.toString(bizCode.getClasses())));

        // A code with no activity classes could never match in onTopActivity, so it is not
        // observed at all.
        if (bizCode.getClasses().length != 0) {
            PLogUtil.d("register = " + this);
            ActivityContextManager.Holder.INSTANCE.addTopObserver(this);
            //3.上传业务注册成功监控事件
            UserBehaviorTrackService.point(bizCode.name(), this.getClass().getCanonicalName() + ":业务处理服务注册成功");
        }
    }

    private void notifySuccess() {
        resultHandler.apply(HandlerType.SUCCESSFUL, Failure.NullFailure.getInstance());
    }

    private void notifyFailure(Failure failure) {
        resultHandler.apply(HandlerType.FAILURE, failure);
    }

    private WePayApi createWePayApi() {
        return new WePayApi(getClass());
    }

    public Context getAppContext() {
        return WbxInstaller.appContext;
    }

    @Override
    public void onTopActivity(Activity activity) {
        PLogUtil.d("join TopActivity = " + activity);

        final List<Class<? extends Activity>> classes = Arrays.asList(bizCode.getClasses());

        // Compares Class references, so only the exact listed activity types end observation.
        if (ListX.any(classes, c -> c == activity.getClass())) {
            PLogUtil.d("unregister = " + this);
            ActivityContextManager.Holder.INSTANCE.removeTopObserver(this);
        }
    }

    public List<Class<? extends Activity>> getActivityClasses() {
        // Re-derives the code from the class, which gives the same classes as bizCode because the
        // constructor derives it the same way.
        return Arrays.asList(FenretixBizCode.toFenretixBizCodeByBizService(getClass()).getClasses());
    }

    @Override
    public void onDestroyActivity(Activity activity) {
        //nothing
    }

    @Override
    public void onStopActivity(Activity activity) {
        //nothing
    }
}
