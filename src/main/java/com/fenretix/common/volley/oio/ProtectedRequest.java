package com.fenretix.common.volley.oio;

import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

/** What the body rewriters see of a request: its address, method and (changeable) headers. */
public class ProtectedRequest {

    private final URI uri;
    private final String method;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public ProtectedRequest(URI uri, String method, Map<String, String> headers) {
        this.uri = uri;
        this.method = method;
        if (headers != null) this.headers.putAll(headers);
    }

    public URI uri() {
        return uri;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public boolean isHttps() {
        return "https".equalsIgnoreCase(uri.getScheme());
    }
}
