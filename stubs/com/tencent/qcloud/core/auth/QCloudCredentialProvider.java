// Stand-in for Tencent Cloud's com.tencent.qcloud.core.auth.QCloudCredentialProvider (the COS SDK is
// not served by Maven Central): where a CosXmlService gets the credentials for each request.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public interface QCloudCredentialProvider {

    QCloudLifecycleCredentials getCredentials() throws QCloudClientException;
}
