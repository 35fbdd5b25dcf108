package com.fenretix.sensetime;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * 按构建的商汤版本（BuildConfig.EHK_SENSETIME_FLAVOR）创建 {@link Sensetime}。
 */
public final class SensetimeProxy {

    private SensetimeProxy() {
    }

    /**
     * Returns null when the flavor names no version this library wraps or its SDK is not on the class
     * path; the pages then run without a detector.
     */
    @Nullable
    public static Sensetime newInstance(Context context) {
        try {
            switch (SensetimeVersion.valueOf(BuildConfig.EHK_SENSETIME_FLAVOR)) {
                case OFFLINE_V110:
                    return new SensetimeOffline110(context);
                case ONLINE_V241:
                    return new SensetimeOnline241(context);
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
