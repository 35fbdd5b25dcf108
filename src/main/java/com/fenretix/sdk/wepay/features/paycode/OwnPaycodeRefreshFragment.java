/*
 * Shows the refresh screen, whose one button asks the host OwnPaycodeActivity's presenter to load
 * paycodes again with the loading indicator, or shows a network error toast when offline. The
 * button is found in onViewCreated, and its click listener is attached in onResume and removed in
 * onPause, so clicks are handled only while the fragment is resumed.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.utlis.NetUtils;

import wbx.core.OwnPaycodePresenterApi;

public class OwnPaycodeRefreshFragment extends Fragment implements ViewX.OnClickRestrictedListener {
    /**
     * Resolved on first use by casting the host activity, so this fragment must sit in an
     * OwnPaycodeActivity; it is disposed in onDestroyView.
     */
    public final Lazy<OwnPaycodePresenterApi> presenterLazy = new Lazy<>(this::getPresenter);

    private OwnPaycodePresenterApi getPresenter() {
        return ((OwnPaycodeActivity) getActivity()).presenter;
    }

    public Button refreshButton;

    @Override
    public void onClickRestricted(View v) {
        // Only clicks on refreshButton are handled; passing false to loadPaycodes shows the
        // indicator.
        if (v == this.refreshButton) {
            boolean networkAvailable = NetUtils.isNetworkAvailable(getContext());
            if (networkAvailable) presenterLazy.getValue().loadPaycodes(false);
            else {
                AndroidX.showToast(getActivity(), R.string.wbx_sdk_network_abnormal, 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wbx_sdk_fragment_own_paycode_refresh, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterLazy.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewX.setOnClickRestrictedListener(null, refreshButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, refreshButton);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshButton = view.findViewById(R.id.btn_refresh);
    }
}
