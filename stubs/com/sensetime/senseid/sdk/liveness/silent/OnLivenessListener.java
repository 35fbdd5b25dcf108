// Stand-in for the SenseTime liveness SDK's callback (not served by Maven Central): what
// SilentLivenessApi.init reports to.
package com.sensetime.senseid.sdk.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

public interface OnLivenessListener {

    void onError(ResultCode resultCode);
}
