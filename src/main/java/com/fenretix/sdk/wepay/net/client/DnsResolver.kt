/*
 * Resolves hostnames for OkHttp by querying the public DNS servers of every DnsServiceProvider
 * through dnsjava. It does this only on API 26 and above. When that is skipped, fails or throws,
 * it uses the system resolver.
 */
package com.fenretix.sdk.wepay.net.client

import android.os.Build
import com.fenretix.sdk.wepay.base.extentions.elif
import com.fenretix.sdk.wepay.utlis.PLogUtil
import java.net.InetAddress
import okhttp3.Dns
import org.xbill.DNS.ARecord
import org.xbill.DNS.Cache
import org.xbill.DNS.DClass
import org.xbill.DNS.ExtendedResolver
import org.xbill.DNS.Lookup
import org.xbill.DNS.Type

internal class DnsResolver : Dns {

    /**
     * All enum constants in declaration order, so the resolver list follows that order.
     */
    private val providers: Array<DnsServiceProvider> = DnsServiceProvider::class.java.enumConstants

    /**
     * SDK 版本大于 25 时通过阿里与腾讯的公共 DNS 解析 A 记录,
     * 未得到结果或出错时使用系统 DNS
     */
    override fun lookup(hostname: String): List<InetAddress> {
        // N_MR1 is API 25, so only Android 8.0 and later use the custom path.
        val allowed = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
        PLogUtil.d("${ allowed.elif({ "Allow" }, { "Disallow" }) } use DNS resolver on current android version.")
        try {
            val ip: List<InetAddress>? = if (allowed) {
                PLogUtil.d("lookup >>> hostname = $hostname")
                val lookup = Lookup(hostname, Type.A, DClass.IN)
                val resolvers =
                    providers.toList().flatMap { provider -> provider.dns.toList() }.toTypedArray()
                val extendedResolver = ExtendedResolver(resolvers)
                lookup.setResolver(extendedResolver)
                // A fresh Cache on each call means no answer is reused between lookups.
                lookup.setCache(Cache())
                val records = lookup.run()
                // A successful lookup with no A records returns an empty list rather than falling
                // back.
                if (lookup.result == Lookup.SUCCESSFUL) {
                    PLogUtil.d("lookup >>> result = Lookup.SUCCESSFUL")
                    val arrayList = arrayListOf<InetAddress>()
                    for (record in records) {
                        if (record is ARecord) {
                            arrayList.add(record.address)
                        }
                    }
                    PLogUtil.d("lookup >>> list = $arrayList")
                    arrayList
                } else {
                    null
                }
            } else {
                null
            }
            if (ip != null) {
                return ip
            }
        } catch (throwable: Throwable) {
            runCatching { throwable.printStackTrace() }
        }
        return Dns.SYSTEM.lookup(hostname)
    }

}
