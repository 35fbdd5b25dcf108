// Stand-in for the SenseTime liveness SDK's com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat
// (not served by Maven Central): the layout of a camera frame.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21
}
