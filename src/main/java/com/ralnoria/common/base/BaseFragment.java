/*
 * Base fragment that mirrors BaseActivity. onCreateView sets up the immersion bar and inflates and
 * binds the subclass layout. onViewCreated recolors swipe-refresh spinners, calls initView and can
 * register with EventBus, and onDestroyView undoes the binding and registration. startTask runs a
 * Single bound to the RxFragment lifecycle with the same default error path, and one loading
 * dialog field is reused by the show and dismiss methods.
 */
package com.ralnoria.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.ralnoria.common.R;
import com.ralnoria.common.data.event.LogoutEvent;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * fragment的基类
 */
public abstract class BaseFragment extends RxFragment {
    private boolean mNeedOnBus;

    /**
     * 是否需要注册EventBus
     *
     * @param pNeedOnBus 是否需要注册
     */
    protected void setNeedOnBus(boolean pNeedOnBus) {
        // onViewCreated and onDestroyView both read this flag, so set it before the view is
        // created and keep it unchanged afterwards.
        mNeedOnBus = pNeedOnBus;
    }

    /**
     * @return 返回布局文件的资源文件
     */
    protected abstract int getLayoutResID();

    /**
     * 初始化布局
     *
     * @param view 布局
     */
    protected abstract void initView(View view);

    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initImmersionBar();
        View view = null;
        int layoutResId = getLayoutResID();
        // With a layout id of 0 or less, view stays null and nothing is bound. onViewCreated then
        // does not run and unbinder stays null.
        if (layoutResId > 0) {
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the container.
            view = inflater.inflate(layoutResId, null);
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseHelper.initSwipeRefreshLayoutColor(view);

        initView(view);
        if (mNeedOnBus) {
            EventBus.getDefault().register(this);
        }

    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        if (mNeedOnBus) {
            EventBus.getDefault().unregister(this);
        }
        // Guarded because no binding happens when the fragment has no layout.
        if (unbinder != null)
            unbinder.unbind();
        dismissRunningDialog();
        super.onDestroyView();
    }

    /**
     * 设置线程分发已经错误处理
     *
     * @param t        数据流
     * @param onNext   处理
     * @param onError  错误处理
     */
    @SuppressLint("CheckResult")
    public <T> void startTask(Single<T> t, Consumer<? super T> onNext,
                              Consumer<? super Throwable> onError) {
        // bindToLifecycle ends the stream at the fragment's matching teardown event, so callbacks
        // stop arriving after it.
        t.compose(bindToLifecycle())
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(onNext, onError);
    }

    /**
     * 设置线程分发已经错误处理的默认处理
     */
    public <T> void startTask(Single<T> t, Consumer<? super T> onNext) {
        t.compose(bindToLifecycle())
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(onNext, this::defOnError);
    }


    private void onComplete() {
        dismissRunningDialog();
    }

    /**
     * 错误处理
     *
     * @param e 错误信息
     */
    protected void defOnError(Throwable e) {
        // Works like the activity version, but messages containing "Unable" are not replaced.
        // Toasts use getActivity() as their context.
        dismissRunningDialog();
        if (e instanceof AppException) {
            AppException ae = (AppException) e;
            if (!TextUtils.isEmpty(ae.getMsg())) {
                ToastHelper.show(getActivity(), ae.getMsg());
            }
            if ("000002".equals(ae.getCode())) {
                PreferencesHelper.getInstance().remove(getActivity(), "token");
                EventBus.getDefault().post(new LogoutEvent());
            }
        } else if (!TextUtils.isEmpty(e.getMessage()))
            ToastHelper.show(getActivity(), e.getMessage());

    }

    protected MyLoadingDailog mRunningDialog;

    protected void showRunningDialog() {
        // A dialog that is already showing is dismissed before the field is replaced, so this
        // method leaves at most one dialog visible.
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
        mRunningDialog = DialogHelper.getLoadingDialog(getActivity(), R.string.running);
        mRunningDialog.show();
    }

    /**
     * 显示正在运行动画
     *
     * @param msg 显示的文案
     */
    protected void showRunningDialog(int msg) {
        if (mRunningDialog != null && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
        mRunningDialog = DialogHelper.getLoadingDialog(getActivity(), msg);
        mRunningDialog.show();
    }

    public void dismissRunningDialog() {
        // Unlike the activity version, the field keeps the dismissed dialog.
        if (null != mRunningDialog && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }
}
