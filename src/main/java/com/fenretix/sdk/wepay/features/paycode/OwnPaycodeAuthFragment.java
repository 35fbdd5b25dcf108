/*
 * Consent step for opening the pay code. Tapping open with the agreement checkbox unticked shakes
 * the agreement row; with it ticked, the fragment checks the network and asks the presenter to
 * open the pay code. The agreement link opens the pay-code agreement web page. The presenter is
 * the hosting OwnPaycodeActivity's, resolved lazily and disposed with the view, so this fragment
 * works only inside that activity.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.utlis.NetUtils;

import wbx.core.OwnPaycodePresenterApi;

public class OwnPaycodeAuthFragment extends Fragment implements ViewX.OnClickRestrictedListener {
    public Button openButton;

    public LinearLayoutCompat protocolLayout;

    public CheckBox checkBox;

    public TextView webProtocolTv;

    public ObjectAnimator shakeAnimator;

    public final Lazy<OwnPaycodePresenterApi> presenterLazy;

    private OwnPaycodePresenterApi getPresenter() {
        // The cast requires the host to be OwnPaycodeActivity, and getActivity() must be non-null,
        // so this is read only while attached.
        return ((OwnPaycodeActivity) getActivity()).presenter;
    }

    @Override
    public void onClickRestricted(View view) {
        if (view == openButton) {
            if (!checkBox.isChecked()) {
                // A new shake starts only when none is running, so repeated taps do not stack
                // animations.
                if (shakeAnimator == null || !shakeAnimator.isStarted()) {
                    // Keyframes 20, 0, -20, 0 px over 200 ms with one repeat: the row swings twice
                    // for about 400 ms and comes to rest at 0.
                    shakeAnimator = ObjectAnimator.ofFloat(protocolLayout, "translationX", 20, 0, -20, 0);
                    shakeAnimator.setDuration(200);
                    shakeAnimator.setRepeatCount(1);
                    shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    shakeAnimator.start();
                }
            } else {
                // With no network the tap only shows a toast, and the presenter is not called.
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    AndroidX.showToast(
                            getActivity(),
                            R.string.wbx_sdk_network_abnormal
                    );
                    return;
                }
                presenterLazy.getValue().openPaycode();
            }
        } else if (view == webProtocolTv) {
            Navigation.goWebPage(getActivity(), "微包付款码服务协议", WbxSdkConstants.INSTANCE.getEnvironment().getPaymentCodeAgreementUrl());
        }
    }

    @Override
    public @Nullable View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.wbx_sdk_fragment_own_paycode_auth, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached presenter and stops a running shake so no animator outlives the view.
        presenterLazy.dispose();
        if (shakeAnimator != null && shakeAnimator.isStarted()) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clicks are handled only between onResume and onPause.
        ViewX.setOnClickRestrictedListener(null, openButton, webProtocolTv);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewX.setOnClickRestrictedListener(this, openButton, webProtocolTv);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These fields stay null until the view is created, and clicks are wired only later, in
        // onResume.
        protocolLayout = view.findViewById(R.id.protocolLayout);
        checkBox = view.findViewById(R.id.checkbox);
        webProtocolTv = view.findViewById(R.id.tv_webProtocol);
        openButton = view.findViewById(R.id.btn_openPaycode);
    }

    public OwnPaycodeAuthFragment() {
        presenterLazy = new Lazy<>(this::getPresenter);
    }
}
