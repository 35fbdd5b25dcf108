/*
 * Keeps one configured OIO HTTP client per environment base URL and serves the client for the
 * current environment. environmentState is given currentEnvironment, which builds the client for
 * the SDK's configured environment, and onEnvironmentChanged. setEnvironment passes a new value to
 * environmentState, and onEnvironmentChanged builds a client when the environment differs or none
 * is cached for its URL. getOIO looks up oioClients by the current base URL. createClient wires
 * encryption, per-request headers, hostname checks, retries and DNS, and sets up HTTPDNS for
 * production.
 */
package com.fenretix.sdk.wepay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.fenretix.common.utils.property.Delegates;
import com.android.volley.DefaultRetryPolicy;
import com.fenretix.common.volley.oio.Dns;
import com.fenretix.common.volley.oio.OIO;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.fenretix.dns.OIODnsResolver;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import wbx.core.ActivityContextManager;
import wbx.core.DecryptResponseInterceptor;
import wbx.core.EncryptRequestInterceptor;
import wbx.core.WalletResponseChecker;
import wbx.core.WalletSessionManager;

public class WbxNetworkImpl implements WbxNetwork {
    /**
     * Keyed by environment base URL; building again for the same URL replaces the earlier client.
     */
    public final Map<String, OIO> oioClients = new HashMap<>();
    public final Delegates<WbxSdkConstants.Environment> environmentState;

    public static WbxNetwork getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Context getContext() {
        return ActivityContextManager.Holder.INSTANCE.getContext();
    }

    public WbxNetworkImpl() {
        // The predicate returns true for any old and new pair, so no environment value is
        // rejected.
        environmentState = new Delegates<>(this::currentEnvironment, (o, n) -> true, this::onEnvironmentChanged
        );
    }

    private WbxSdkConstants.Environment currentEnvironment() {
        return createClient(WbxSdkConstants.INSTANCE.getEnvironment());
    }

    /**
     * A TreeMap sorts keys in case-sensitive String order, so the headers come out as
     * Accept-Language, Host, deviceNo, merchantId, requestId, walletId. Session values are read
     * each time this runs.
     */
    private TreeMap buildHeaders(WbxSdkConstants.Environment env) {
        return new TreeMap<String, String>(){{
            put("merchantId", WalletSessionManager.getInstance().getPair().getMerchantId());
            put("walletId", WalletSessionManager.getInstance().getPair().getWalletId());
            put("deviceNo", WalletSessionManager.getInstance().getDeviceNumber());
            put("requestId", WalletSessionManager.getInstance().getRequestId());
            put("Host", Uri.parse(env.getBaseUrl()).getHost());
            put("Accept-Language", "zh_CN");
        }};
    }

    private void onEnvironmentChanged(WbxSdkConstants.Environment previous, WbxSdkConstants.Environment current) {

        // For example, setting the environment already in use skips the rebuild when its client
        // exists. It still builds one if an earlier createClient failed and left no entry.
        if (previous != current || !oioClients.containsKey(current.getBaseUrl())) {
            createClient(current);
        }
    }

    public final WbxSdkConstants.Environment createClient(WbxSdkConstants.Environment environment) {

        // DNS Debug模式
        OIODnsResolver.debug = !(WbxSdkConstants.Environment.PRO == environment);

        // Any exception here is only printed and the environment is still returned. oioClients may
        // then hold no client for it, and getOIO returns null.
        try {
            OIO.Builder builder = new OIO.Builder(getContext())
                    .baseUrl(environment.getBaseUrl())
                    .rewriteRequestBody(new EncryptRequestInterceptor(getContext()))
                    .rewriteResponseBody(new DecryptResponseInterceptor(getContext()))
                    .rewriteHeader(() -> {
                            // Headers are rebuilt each time this supplier is invoked, so
                            // WalletSessionManager changes show up without building a new client.
                            return buildHeaders(environment);
                        }

                    )
                    .oioHurlStack(c -> {
                        // A certificate is accepted if it matches either the requested host or the
                        // host of the environment base URL, with the platform default verifier
                        // used for both checks.
                        if (c instanceof HttpsURLConnection) {
                            // 请求主机名或环境域名之一须与证书匹配
                            ((HttpsURLConnection) c).setHostnameVerifier((s, e) -> {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, e)
                                        || HttpsURLConnection.getDefaultHostnameVerifier().verify(Uri.parse(environment.getBaseUrl()).getHost(), e);
                            });
                        }
                    })
                    .responseBodyChecker(new WalletResponseChecker())
                    .retryPolicy(new DefaultRetryPolicy(WbxSdkConstants.Http.getDefaultTimeoutToMillis().intValue(), 1, 1.0f))
                    .dns(WbxSdkConstants.Http.getDns());

            OIO instance = builder.build();
            // Only DEV swaps in a stack loaded by reflection and built with the shared DNS and
            // timeout. If that class or constructor is missing or fails, a client is built again
            // without it.
            if (environment == WbxSdkConstants.Environment.DEV) {
                // 通过反射加载 OkHttpStack
                try {
                    Class<?> clazzHurStack = Class.forName("com.payeasenet.plus.OkHttpStack");
                    Constructor<?> c = clazzHurStack.getDeclaredConstructor(Dns.class, Integer.class);
                    c.setAccessible(true);
                    HurlStack stack = (HurlStack) c.newInstance(WbxSdkConstants.Http.getDns(), (int) WbxSdkConstants.Http.getTimeoutSeconds());
                    c.setAccessible(false);
                    instance = builder.build(new BasicNetwork(stack));
                } catch (Exception e) {
                    PLogUtil.e("WEBOX-PLUS,", "", e);
                    instance = builder.build();
                }
            }

            oioClients.put(environment.getBaseUrl(), instance);

            // 初始化 HTTPDNS 解析
            if (environment == WbxSdkConstants.Environment.PRO) {
                OIODnsResolver.DEFAULT.initByHttps(getContext(),
                        "YOUR_HTTPDNS_ACCOUNT_ID",
                        "YOUR_HTTPDNS_ACCESS_KEY_ID",
                        "YOUR_HTTPDNS_SECRET_KEY",
                        new String[]{
                                Uri.parse(environment.getBaseUrl()).getHost(),
                                Uri.parse(environment.getPrivacyPolicyUrl()).getHost(),
                                Uri.parse(environment.getDirectionsForUseUrl()).getHost(),
                                Uri.parse(environment.getFreePasswordAgreementUrl()).getHost(),
                                Uri.parse(environment.getServiceAgreementUrl()).getHost(),
                                Uri.parse(environment.getPaymentCodeAgreementUrl()).getHost()
                        }
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return environment;
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    @Override
    public OIO getOIO() {
        // Returns null if no client was built for the current base URL.
        return oioClients.get(environmentState.getValue().getBaseUrl());
    }

    @Override
    public boolean isPro() {
        return environmentState.getValue().isPro();
    }

    public void setEnvironment(WbxSdkConstants.Environment environment) {
        environmentState.setValue(environment);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE thread-safely on first access to this class. That
     * runs the constructor, which builds the first client.
     */
    public static final class InstanceHolder {
        public static final WbxNetwork INSTANCE = new WbxNetworkImpl();
    }
}
