/*
 * Gives presenters pass-through calls to the screen's business-bundle and failure-handler
 * delegates, so subclasses call getBiz, handleFailure or the dialog helpers on themselves instead
 * of fetching delegates from the view. The two delegate fields are read from viewApi in onCreate,
 * after the parent onCreate has assigned viewApi. Every relay except getBizHandleResultListener
 * and isFinishing goes through one of these two fields. Loading, failure and alert calls all go to
 * the failure-handler delegate, while biz, stream, stream id and protection state come from the
 * bundle delegate.
 */
package com.fenretix.sdk.wepay.features;

import android.app.Activity;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.app.HandlerLoading;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegate;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.platform.exception.FailureHandler;
import wbx.core.ResultCallback;
import wbx.core.WbxViewApi;

/**
 * 主要用于给{@link com.fenretix.sdk.wepay.platform.mvp.BasePresenter}添加常用{@link com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate}的中继方法，主要是自己可以不需要再手动的去取{@link HandlerLoading}对应的代理对象
 */
public abstract class AbstractWbxMixinDelegatePresenter<T extends WbxViewApi> extends AbstractWbxPresenter<T> implements HandlerLoading, FailureHandler {
    /**
     * Assigned only in onCreate, so the relays that read this field or failureHandlerDelegate need
     * onCreate to have run first.
     */
    public WbxBizBundleActivityDelegate bizBundleDelegate;
    public WbxFailureHandlerActivityDelegate failureHandlerDelegate;

    public Biz getBiz() {
        return ObjectX.safeRun(bizBundleDelegate, WbxBizBundleActivityDelegate::getBiz);
    }

    public ResultCallback getBizHandleResultListener() {
        // Unlike the other getters, this asks viewApi for the delegate on each call rather than
        // using a cached field, so it needs viewApi, which the parent onCreate sets.
        return ObjectX.safeRun(viewApi.getWbxBizActivityDelegate(), WbxBizActivityDelegate::getBizHandleResultListener);
    }

    public BizStream getBizStream() {
        return ObjectX.safeRun(bizBundleDelegate, WbxBizBundleActivityDelegate::getBizStream);
    }

    public int getStreamId() {
        return ObjectX.safeRun(bizBundleDelegate, WbxBizBundleActivityDelegate::getStreamId);
    }

    /**
     * Whether the bound screen is going away (no screen counts as going away), so that late
     * answers are dropped.
     */
    public boolean isFinishing() {
        // The instanceof test guards the cast: a context that is not an Activity, null included,
        // never reaches Activity.isFinishing().
        return !(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing();
    }

    public boolean isActiveProtectionState() {
        return ObjectX.safeRun(bizBundleDelegate, WbxBizBundleActivityDelegate::isActiveProtectionState);
    }

    @Override
    public void handleFailure(Failure failure) {
        ObjectX.safeRun(failureHandlerDelegate, failureHandler -> { failureHandler.handleFailure(failure); });
    }

    @Override
    public void handlerLoading(boolean showLoading) {
        ObjectX.safeRun(failureHandlerDelegate, failureHandler -> { failureHandler.handlerLoading(showLoading); });
    }

    @Override
    public void onCreate() {
        // super.onCreate must run first because it sets viewApi, which the next two lines read.
        super.onCreate();
        bizBundleDelegate = viewApi.getWbxBizBundleActivityDelegate();
        failureHandlerDelegate = viewApi.getWbxFailureHandlerActivityDelegate();
    }

    public void postShowAlertDialog(CharSequence message, String okLabel, String cancelLabel) {
        ObjectX.safeRun(failureHandlerDelegate, failureHandler -> { failureHandler.postShowAlertDialog(message, okLabel, cancelLabel); });
    }

    public void postShowAlertDialog(CharSequence message, String okLabel, String cancelLabel, Consumer<Alert2ChooseDialog> openAlert2ChooseDialogCallback) {
        ObjectX.safeRun(failureHandlerDelegate, failureHandler -> { failureHandler.postShowAlertDialog(message, okLabel, cancelLabel, openAlert2ChooseDialogCallback); });
    }

    @Override
    public void renderFailure(Failure failure) {
        ObjectX.safeRun(failureHandlerDelegate, failureHandler -> { failureHandler.renderFailure(failure); });
    }
}
