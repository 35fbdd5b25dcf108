/*
 * Resolves host names to IPv4 addresses with the dnsjava library, reached only through reflection,
 * against a fixed set of DNS servers. It falls back to OIODnsResolver.DEFAULT when that path
 * throws, finds nothing, or the network is marked down. Failures reported through
 * onRewriteUrlException update a static counter shared by all instances. Two failures within
 * fifteen minutes of each other mark the network down.
 */
package wbx.core;

import com.fenretix.common.utils.extentions.ClassX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.volley.oio.Dns;
import com.fenretix.dns.OIODnsResolver;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DnsFallbackResolver implements Dns {

    // The setting wbx.dns.servers (comma-separated), where it is set, takes the place of these servers.
    public static final DnsFallbackResolver DEFAULT = new DnsFallbackResolver(System.getProperty("wbx.dns.servers") != null
            ? System.getProperty("wbx.dns.servers").split(",") : new String[]{
            "223.5.5.5",
            "119.29.29.29",
            "223.6.6.6",
            "182.254.116.116",
    });

    /**
     * Passed unchanged to dnsjava's ExtendedResolver, which queries across all of these servers.
     */
    public final String[] servers;

    public DnsFallbackResolver(String[] servers) {
        this.servers = servers;
    }

    /**
     * Static and shared by every instance. A failure counts as "recent" when it comes less than
     * fifteen minutes after lastFailureTime.
     */
    public static volatile boolean networkDown = false;
    public static volatile long lastFailureTime = 0;
    public static volatile long failureCount = 0;
    /**
     * Created on the first lookup and reused by all later lookups and instances. If creation fails
     * it stays null and is tried again next time.
     */
    public static transient Object dnsCache = null;

    public static void recordFailure() {
        synchronized (DnsFallbackResolver.class) {
            // Example: failures at minute 0 and minute 1 give a count of 2, so the network is
            // marked down. A failure at minute 20 resets the count to 0 and clears the flag. The
            // resetting failure is not itself counted.
            if (lastFailureTime > 0 && System.currentTimeMillis() - lastFailureTime >= TimeUnit.MINUTES.toMillis(15)) {
                failureCount = 0;
            } else {
                ++failureCount;
            }
            networkDown = failureCount >= 2;
            lastFailureTime = System.currentTimeMillis();
        }
        PLogUtil.d("WBX-DNS", String.format(Locale.CHINA, "Current network failure number times = %d", failureCount), null);
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // While the network is marked down, dnsjava is skipped and the fallback resolver is used
        // directly.
        if (!networkDown) {
            if (dnsCache == null) {
                try {
                    dnsCache = ClassX.newInstance("org.xbill.DNS.Cache");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // This probe throws where java.time is absent. The catch below then sends the
                // lookup to the fallback.
                Class.forName("java.time.Duration");

                // record type A, class IN
                Object lookup = ClassX.newInstance("org.xbill.DNS.Lookup", new Class<?>[]{String.class, int.class, int.class}, new Object[]{host, 1, 1});
                Object resolver = ClassX.newInstance("org.xbill.DNS.ExtendedResolver", new Class<?>[]{String[].class}, new Object[]{servers});

                ClassX.method(lookup, "setResolver", new Class<?>[]{Class.forName("org.xbill.DNS.Resolver")}, new Object[]{resolver});
                ClassX.method(lookup, "setCache", new Class<?>[]{Class.forName("org.xbill.DNS.Cache")}, new Object[]{dnsCache});

                // run returns the answer records. getResult gives the lookup status code checked
                // below.
                Object[] ret = (Object[]) ClassX.method(lookup, "run");
                Integer ret2 = (Integer) ClassX.method(lookup, "getResult");

                // 0 is Lookup.SUCCESSFUL
                if (ret2 != null && ret2.equals(0) && ret != null) {
                    List<InetAddress> arr = ListX.mapNotNull(Arrays.asList(ret), input -> {
                        try {
                            // A record that is not an Inet4Address, or whose getAddress call
                            // fails, maps to null and is dropped.
                            return (Inet4Address) ClassX.method(input, "getAddress");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    });
                    // An empty address list falls through to the fallback resolver instead of
                    // being returned.
                    if (!arr.isEmpty()) {
                        PLogUtil.d("WBX-DNS", String.format(Locale.CHINA, "The address resolved list: %s", arr), null);
                        return arr;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return OIODnsResolver.DEFAULT.lookup(host);
    }

    @Override
    public void onRewriteUrlException(Exception e) {
        // Every rewrite exception counts as one network failure.
        recordFailure();
    }
}
