/*
 * Base DialogFragment that ties an MVPHelper to the fragment lifecycle: attached in onAttach,
 * started once the view exists, detached in onDestroy, with presenters reached by type through
 * getPresenterAPI.
 */
package com.fenretix.sdk.wepay.platform.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.fenretix.sdk.wepay.platform.mvp.MVPHelper;

/**
 * 基类DialogFragment
 *
 */
public abstract class WbxBaseDialogFragment extends DialogFragment {

    private final MVPHelper mvpHelper = new MVPHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mvpHelper.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach runs after super.onDestroy, the reverse of the order used by the Activity bases.
        mvpHelper.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters start only after onViewCreated, so the view hierarchy already exists when
        // they do.
        mvpHelper.onCreate();
    }

    public <T> T getPresenterAPI(Class<T> api) {
        return mvpHelper.getPresenterAPI(api);
    }
}
