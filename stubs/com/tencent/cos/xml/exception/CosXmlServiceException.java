// Stand-in for Tencent COS's com.tencent.cos.xml.exception.CosXmlServiceException (the COS SDK is not
// served by Maven Central): an error answered by the storage service. The local store never answers
// one; listeners still take the type.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
