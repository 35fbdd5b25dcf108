// Stand-in for Tencent Cloud's com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider (the
// COS SDK is not served by Maven Central): keeps the credentials fetchNewCredentials gave until they
// expire, then fetches new ones.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    @Override
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            QCloudLifecycleCredentials fetched = fetchNewCredentials();
            if (fetched == null || !fetched.isValid()) {
                throw new QCloudClientException("no valid credentials");
            }
            credentials = fetched;
        }
        return credentials;
    }
}
