// Stand-in for Tencent COS's com.tencent.cos.xml.model.service.GetServiceRequest (the COS SDK is not
// served by Maven Central): asks for the account's buckets.
package com.tencent.cos.xml.model.service;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetServiceRequest extends CosXmlRequest {
}
