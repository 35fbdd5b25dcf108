/*
 * Base presenter that keeps the view interface cast to T, plus a per-presenter WePayApi that is
 * built on first request and torn down in onDestroy.
 */
package com.fenretix.sdk.wepay.features;

import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.mvp.BasePresenter;

import wbx.core.BaseViewApi;

public class AbstractWbxPresenter<T extends BaseViewApi> extends BasePresenter {
    public T viewApi;
    public final Lazy<WePayApi> wePayApiLazy = new Lazy<>(this::createWePayApi);

    private WePayApi createWePayApi() {
        return new WePayApi(this);
    }

    public WePayApi getWePayApi() {
        return wePayApiLazy.getValue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Unchecked cast; viewApi stays null until onCreate runs.
        viewApi = (T) getViewAPI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The API object is disposed before its lazy holder is released.
        wePayApiLazy.getValue().dispose();
        wePayApiLazy.dispose();
    }
}
