package com.fenretix.sdk.wepay.platform.mvp;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A presenter bound by {@link MVPHelper} to one view (an activity, a fragment or a view); it gets
 * onCreate once the view is ready and onDestroy when the view goes.
 */
public abstract class BasePresenter {

    private Object view;
    private MVPHelper helper;

    final void bind(Object view, MVPHelper helper) {
        this.view = view;
        this.helper = helper;
    }

    final void unbind() {
        this.view = null;
        this.helper = null;
    }

    /** The bound view, to be cast to its {@link com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI}. */
    public Object getViewAPI() {
        return view;
    }

    public Context getContext() {
        if (view instanceof Context) return (Context) view;
        if (view instanceof Fragment) return ((Fragment) view).getContext();
        if (view instanceof android.app.Fragment) return ((android.app.Fragment) view).getActivity();
        if (view instanceof View) return ((View) view).getContext();
        return null;
    }

    /** Another presenter bound to the same view, by the API it offers. */
    public <T> T getOtherPresenterAPI(Class<T> api) {
        return helper == null ? null : helper.getOtherPresenterAPI(api, this);
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
