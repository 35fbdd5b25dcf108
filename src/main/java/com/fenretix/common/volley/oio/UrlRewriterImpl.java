package com.fenretix.common.volley.oio;

import com.android.volley.toolbox.HurlStack;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Checks, through the OIO's {@link Dns}, that a request's host resolves (within the lookup
 * timeout) before the request is sent; the URL itself is kept, so TLS still sees the host name.
 * A failed lookup is told to the Dns and the URL is sent as it is.
 */
public class UrlRewriterImpl implements HurlStack.UrlRewriter {

    private static final ExecutorService LOOKUPS = Executors.newCachedThreadPool();

    private final Dns dns;
    private final long lookupTimeout;

    public UrlRewriterImpl(Dns dns, long lookupTimeout) {
        this.dns = dns;
        this.lookupTimeout = lookupTimeout;
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        if (dns == null) return originalUrl;
        try {
            String host = new URL(originalUrl).getHost();
            Future<List<InetAddress>> lookup = LOOKUPS.submit(() -> dns.lookup(host));
            if (lookupTimeout > 0) {
                lookup.get(lookupTimeout, TimeUnit.MILLISECONDS);
            } else {
                lookup.get();
            }
        } catch (Exception e) {
            dns.onRewriteUrlException(e);
        }
        return originalUrl;
    }
}
