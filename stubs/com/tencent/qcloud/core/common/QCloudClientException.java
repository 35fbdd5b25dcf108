// Stand-in for Tencent Cloud's com.tencent.qcloud.core.common.QCloudClientException (the COS SDK is
// not served by Maven Central): a request failed on the client side (credentials, local files).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
