// Stand-in for Tencent COS's com.tencent.cos.xml.model.CosXmlResult (the COS SDK is not served by
// Maven Central): the result of a request; each request's result is a subclass.
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
