package com.fenretix.common.volley.oio;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** Resolves the host names of the OIO's requests. */
public interface Dns {

    List<InetAddress> lookup(String host) throws UnknownHostException;

    /** Told when a URL could not be rewritten to a resolved address. */
    void onRewriteUrlException(Exception e);
}
