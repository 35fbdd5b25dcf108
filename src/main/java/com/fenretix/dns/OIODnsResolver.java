package com.fenretix.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The last resolver of the wallet's requests: the system resolver. initByHttps names the hosts
 * that an HTTP DNS account would pre-resolve; no HTTP DNS service is called, the hosts are only
 * remembered.
 */
public final class OIODnsResolver {

    public static final OIODnsResolver DEFAULT = new OIODnsResolver();

    /** Set for the non-production environments. */
    public static volatile boolean debug = false;

    private final Set<String> preResolvedHosts = Collections.synchronizedSet(new HashSet<>());

    public void initByHttps(Context context, String accountId, String accessKeyId, String secretKey, String[] hosts) {
        preResolvedHosts.addAll(Arrays.asList(hosts));
    }

    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
