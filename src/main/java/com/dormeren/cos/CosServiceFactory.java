/*
 * Builds and caches COS clients, one per region, each signing requests with temporary credentials
 * fetched through CosManager. getCosXmlService looks in a static map keyed by region and only
 * constructs a CosXmlService when nothing is cached or autoRefresh has evicted the entry, so a
 * later call for the same region gets the same instance back. Each new client gets an HTTPS config
 * for its region plus a lifecycle credential provider.
 */
package com.dormeren.cos;

import android.content.Context;

import com.dormeren.biz.CosManager;
import com.dormeren.data.response.CosTempTokenResponse;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.HashMap;
import java.util.Map;

public class CosServiceFactory {

    /**
     * Shared by every caller for the life of the process; keys are region strings, and an entry is
     * replaced only through the autoRefresh path.
     */
    private static Map<String, CosXmlService> cosXmlServiceMap = new HashMap<>();

    public static CosXmlService getCosXmlService(Context context, String region, String secretId, String secretKey,
                                                 boolean autoRefresh) {
        // Evicting first makes the lookup below miss, which forces a fresh client and credential
        // provider for this region.
        if (autoRefresh) {
            cosXmlServiceMap.remove(region);
        }

        CosXmlService cosXmlService = cosXmlServiceMap.get(region);
        if (cosXmlService == null) {
            CosXmlServiceConfig cosXmlServiceConfig = getCosXmlServiceConfig(region);
            QCloudCredentialProvider cosCredentialProvider = getCredentialProviderWithIdAndKey(secretId, secretKey);

            cosXmlService = new CosXmlService(context, cosXmlServiceConfig, cosCredentialProvider);
            cosXmlServiceMap.put(region, cosXmlService);
        }
        return cosXmlService;
    }

    public static CosXmlService getCosXmlService(Context context, String secretId, String secretKey, boolean autoRefresh) {
        // Delegates with a fixed region string, so it shares a cache entry with any explicit call
        // that passes that same string.
        return getCosXmlService(context, "ap-chengdu", secretId, secretKey, autoRefresh);
    }

    private static CosXmlServiceConfig getCosXmlServiceConfig(String region) {
        return new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setRegion(region)
                .setDebuggable(true)
                .builder();
    }

    private static QCloudCredentialProvider getCredentialProviderWithIdAndKey(String secretId, String secretKey) {
        return new BasicLifecycleCredentialProvider() {
            @Override
            protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
                CosTempTokenResponse cosTempTokenResponse = CosManager.getInstance().getCosTempTokenResponse();
                String tmpSecretId = cosTempTokenResponse.getTmpSecretId();
                String tmpSecretKey = cosTempTokenResponse.getTmpSecretKey();
                String token = cosTempTokenResponse.getSessionToken();

                // 把临时密钥返回给 SDK，用于后续请求的签名
                // 有效期从当前时间起 24 小时
                long startTime = System.currentTimeMillis() / 1000;
                // Times are in seconds, not milliseconds: a start of 1,000 gives an expiry of
                // 87,400, since 24 * 60 * 60 is 86,400.
                long expiredTime = startTime + 24 * 60 * 60;
                return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, token, startTime, expiredTime);
            }
        };
    }
}
