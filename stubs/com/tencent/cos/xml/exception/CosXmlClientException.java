// Stand-in for Tencent COS's com.tencent.cos.xml.exception.CosXmlClientException (the COS SDK is not
// served by Maven Central): a COS request failed on the client side.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
