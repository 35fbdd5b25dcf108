// Stand-in for Tencent COS's com.tencent.cos.xml.CosXmlServiceConfig (the COS SDK is not served by
// Maven Central): the region a CosXmlService works in. https and debug logging change nothing for
// the local store.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region;

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
