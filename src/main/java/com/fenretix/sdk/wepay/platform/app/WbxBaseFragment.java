/*
 * Base Fragment that ties an MVPHelper to the fragment lifecycle: attached in onAttach, started in
 * onViewCreated after the view exists, detached in onDestroy after super.
 */
package com.fenretix.sdk.wepay.platform.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenretix.sdk.wepay.platform.mvp.MVPHelper;

/**
 * 基类Fragment
 *
 */
public abstract class WbxBaseFragment extends Fragment {

    private final MVPHelper mvpHelper = new MVPHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mvpHelper.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvpHelper.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment whose view is recreated gets onViewCreated again, so this call can run more
        // than once per attach.
        mvpHelper.onCreate();
    }

    public <T> T getPresenterAPI(Class<T> api) {
        return mvpHelper.getPresenterAPI(api);
    }
}
