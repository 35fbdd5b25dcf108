package com.fenretix.common.volley.oio;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Called by OIO's default stack on every connection it creates.
 */
public interface OIOHurlStack {
    /**
     * callback after connection created.
     *
     * @param connection current created connection
     */
    void onProxyConnection(HttpURLConnection connection) throws IOException;
}
