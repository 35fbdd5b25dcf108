/*
 * Builds and owns a started Volley RequestQueue and turns service interfaces into dynamic proxies
 * whose calls become HttpCall objects. The Builder collects options; build() wraps a customised
 * HurlStack in a BasicNetwork, while build(Network) takes a ready network, and both constructors
 * then set up the disk cache and start the queue. Each proxy call looks up a ServiceMethod built
 * once per Method and cached, and hands it with the queue, tag, retry policy and rewrite hooks to
 * a new HttpCall. cancelAll and stop act on that single shared queue.
 */
package com.fenretix.common.volley.oio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings("unused")
public class OIO {
    private static final String DEFAULT_CACHE_DIR = "OIO_CACHE";
    /**
     * Default disk cache limit of 2,097,152 bytes, used unless cache() sets another size.
     */
    private static final int DEF_CACHE_SIZE_BYTES = 2 * 1024 * 1024;

    /**
     * Number of network dispatcher threads the queue starts unless threadPoolSize() overrides it.
     */
    public static final int DEF_THREAD_POOL_SIZE = 4;

    /**
     * Every setter just stores its value and returns this for chaining; nothing is checked until
     * build.
     */
    public static final class Builder {
        private Dns dns;
        /**
         * Passed together with dns to UrlRewriterImpl; it stays 0 unless setDnsLookupTimeout is
         * called.
         */
        private long dnsLookupTimeout;

        private OIOHurlStack oioHurlStack;
        private RetryPolicy retryPolicy;

        private ResponseBodyChecker responseBodyChecker;
        private SSLSocketFactory sslSocketFactory;
        /**
         * By default responses and errors are posted to the main thread; this Handler is created
         * when the Builder is constructed.
         */
        private ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        private File cacheFile;
        private int cacheSizeBytes;

        private int threadPoolSize;
        private String baseUrl;
        private RewriteRequestBody rewriteRequestBody;
        private RewriteResponseBody rewriteResponseBody;
        private RewriteHeader rewriteHeader;
        private final Context context;

        {
            this.cacheSizeBytes = DEF_CACHE_SIZE_BYTES;
            this.threadPoolSize = DEF_THREAD_POOL_SIZE;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Uses the default HurlStack-based network and throws MalformedURLException when baseUrl
         * cannot be parsed as a URL.
         */
        public OIO build() throws MalformedURLException {
            return new OIO(this);
        }

        /**
         * Skips the default stack, so dns, dnsLookupTimeout, sslSocketFactory and oioHurlStack
         * have no effect on this path.
         */
        public OIO build(Network network) throws MalformedURLException {
            return new OIO(network, this);
        }

        /**
         * A null file keeps the default directory under the context cache dir, while the size
         * always replaces the 2 MiB default.
         */
        public Builder cache(File cacheFile, int cacheSizeBytes) {
            this.cacheFile = cacheFile;
            this.cacheSizeBytes = cacheSizeBytes;
            return this;
        }

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder oioHurlStack(OIOHurlStack oioHurlStack) {
            this.oioHurlStack = oioHurlStack;
            return this;
        }

        public Builder responseBodyChecker(ResponseBodyChecker responseBodyChecker) {
            this.responseBodyChecker = responseBodyChecker;
            return this;
        }

        public Builder responseDelivery(ResponseDelivery delivery) {
            this.delivery = delivery;
            return this;
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder rewriteHeader(RewriteHeader rewriteHeader) {
            this.rewriteHeader = rewriteHeader;
            return this;
        }

        public Builder rewriteRequestBody(RewriteRequestBody rewriteRequestBody) {
            this.rewriteRequestBody = rewriteRequestBody;
            return this;
        }

        public Builder rewriteResponseBody(RewriteResponseBody rewriteResponseBody) {
            this.rewriteResponseBody = rewriteResponseBody;
            return this;
        }

        public Builder setDnsLookupTimeout(long dnsLookupTimeout) {
            this.dnsLookupTimeout = dnsLookupTimeout;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }
    }

    private final RequestQueue mRequestQueue;
    private final URL mBaseUrl;
    private final RetryPolicy mRetryPolicy;
    private final ResponseBodyChecker mResponseBodyChecker;
    private final RewriteRequestBody mRewriteRequestBody;
    private final RewriteResponseBody mRewriteResponseBody;
    private final RewriteHeader mRewriteHeader;
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();

    private OIO(Builder builder) throws MalformedURLException {
        // UrlRewriterImpl receives the DNS settings and the SSL factory goes to HurlStack; the
        // anonymous subclass passes each new connection to oioHurlStack, when one is set, before
        // returning it to HurlStack.
        this(new BasicNetwork(new HurlStack(new UrlRewriterImpl(builder.dns, builder.dnsLookupTimeout),
                builder.sslSocketFactory) {
            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                if (builder.oioHurlStack != null) {
                    builder.oioHurlStack.onProxyConnection(connection);
                }
                return connection;
            }
        }, new ByteArrayPool(1024 * 1024)), builder);
    }

    private OIO(Network stack, Builder builder) throws MalformedURLException {
        // init
        this.mBaseUrl = new URL(builder.baseUrl);
        this.mRewriteRequestBody = builder.rewriteRequestBody;
        this.mRewriteResponseBody = builder.rewriteResponseBody;
        this.mRewriteHeader = builder.rewriteHeader;
        this.mRetryPolicy = builder.retryPolicy;
        this.mResponseBodyChecker = builder.responseBodyChecker;
        // The default path is written back into the Builder, so building again from the same
        // Builder reuses that directory.
        if (builder.cacheFile == null) {
            builder.cacheFile = new File(builder.context.getCacheDir(), DEFAULT_CACHE_DIR);
        }
        // The result of mkdirs is ignored; an existing directory is fine, and DiskBasedCache gets
        // the path either way.
        builder.cacheFile.mkdirs();
        DiskBasedCache cache = new DiskBasedCache(builder.cacheFile, builder.cacheSizeBytes);
        // RequestQueue.start launches one cache thread plus threadPoolSize network threads, so
        // requests can be queued as soon as the constructor returns.
        mRequestQueue = new RequestQueue(cache, stack, builder.threadPoolSize, builder.delivery);
        mRequestQueue.start();
    }

    public void cancelAll(RequestQueue.RequestFilter requestFilter) {
        if (null != mRequestQueue) {
            mRequestQueue.cancelAll(requestFilter);
        }
    }

    /**
     * Cancels queued or running requests whose tag equals this one; create uses the service class
     * as the default tag.
     */
    public void cancelAll(Object tag) {
        if (null != mRequestQueue) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public <T> T create(Class<T> service) {
        return create(service, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, Object tag) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        if (null == tag) {
            tag = service;
        }
        final Object finalTag = tag;
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    // Methods declared by Object are answered locally: equals by identity,
                    // hashCode by identity hash, and anything else, in practice toString, as the
                    // interface name plus the hex identity hash.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                    }
                    // Every other method yields a fresh HttpCall; the ServiceMethod is shared
                    // across calls through the cache, while args belong to this call only.
                    return new HttpCall<>(mRequestQueue, finalTag,
                        mRetryPolicy, loadServiceMethod(method), args, mResponseBodyChecker, mRewriteRequestBody,
                        mRewriteResponseBody, mRewriteHeader);
                });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OIO oio = (OIO) o;
        // Equality and hashCode depend only on the base URL, so two instances with separate queues
        // but the same base URL are equal.
        return Objects.equals(mBaseUrl, oio.mBaseUrl);
    }

    public URL getBaseUrl() {
        return mBaseUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mBaseUrl);
    }

    /**
     * Double-checked lookup: the lock-free get serves cached entries, and on a miss the
     * synchronized recheck makes sure only one ServiceMethod is built and stored per Method even
     * when first calls race.
     */
    public ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethodCache.get(method);
        if (result != null) {
            return result;
        }

        synchronized (serviceMethodCache) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = new ServiceMethod(this, method);
                serviceMethodCache.put(method, result);
            }
        }

        return result;
    }

    /**
     * Stops the queue's cache and network dispatcher threads; the queue reference itself is kept.
     */
    public void stop() {
        if (null != mRequestQueue) {
            mRequestQueue.stop();
        }
    }

    @Override
    public String toString() {
        return "OIO{" +
                "mBaseUrl=" + mBaseUrl +
                '}';
    }
}
