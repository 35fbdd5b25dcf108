// Stand-in for the DCloud mini-program SDK's io.dcloud.feature.unimp.config.IUniMPReleaseCallBack
// (not served by Maven Central): the outcome of unpacking a mini-program; code 1 means ready to open,
// otherwise pArgs tells why not.
package io.dcloud.feature.unimp.config;

public interface IUniMPReleaseCallBack {

    void onCallBack(int code, Object pArgs);
}
