// Stand-in for the DCloud mini-program SDK's io.dcloud.feature.sdk.DCUniMPSDK (not served by Maven
// Central; a native mini-program engine). There is no engine here: unpacking a mini-program is
// answered with code -1 and "mini-program engine is not available", and opening one throws.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private static final String ABSENT = "mini-program engine is not available";

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void releaseWgtToRunPath(String appid, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        callBack.onCallBack(-1, ABSENT);
    }

    public void openUniMP(Context context, String appid) {
        throw new IllegalStateException(ABSENT);
    }
}
