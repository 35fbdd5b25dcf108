// Stand-in for the SenseTime liveness SDK's com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode
// (not served by Maven Central): the outcome of a liveness check. The stand-in SDK only ever
// reports that this platform is not supported.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum ResultCode {
    OK,
    STID_E_LICENSE_PLATFORM_NOT_SUPPORTED
}
