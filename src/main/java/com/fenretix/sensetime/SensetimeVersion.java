package com.fenretix.sensetime;

import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;

/**
 * 商汤 SDK 的版本。Each version's SDK ships the same entry class and callback interface; what
 * differs is the form of their methods, which BaseSensetime and OnLivenessListenerDelegate pick by
 * version through reflection.
 */
public enum SensetimeVersion {
    OFFLINE_V110,
    ONLINE_V241,
    ONLINE_V310;

    public Class<?> getSdkTargetClass() {
        return SilentLivenessApi.class;
    }

    public Class<?> getCallbackClass() {
        return OnLivenessListener.class;
    }
}
