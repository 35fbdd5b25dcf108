// Stand-in for Tencent COS's com.tencent.cos.xml.model.service.GetServiceResult (the COS SDK is not
// served by Maven Central): the account's buckets.
package com.tencent.cos.xml.model.service;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;

public class GetServiceResult extends CosXmlResult {

    public ListAllMyBuckets listAllMyBuckets;
}
