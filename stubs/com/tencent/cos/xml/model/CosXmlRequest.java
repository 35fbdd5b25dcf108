// Stand-in for Tencent COS's com.tencent.cos.xml.model.CosXmlRequest (the COS SDK is not served by
// Maven Central): a request to the storage; handed back to the result listener.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
