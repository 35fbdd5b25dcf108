// Stand-in for the DCloud mini-program SDK's io.dcloud.feature.unimp.config.UniMPReleaseConfiguration
// (not served by Maven Central): where a mini-program package (.wgt) is and its password.
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {

    public String wgtPath;
    public String password;
}
