// Stand-in for Tencent COS's com.tencent.cos.xml.transfer.TransferConfig (the COS SDK is not served
// by Maven Central): transfer settings; the local store copies each file whole, so there are none.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
