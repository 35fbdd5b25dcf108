/*
 * Public DNS server addresses per provider, used by DnsResolver as its upstream servers.
 */
package com.fenretix.sdk.wepay.net.client

enum class DnsServiceProvider(
    val providerLabel: String,
    val dns: Array<String>
) {
    DNS_ALI(
        providerLabel = "阿里 DNS",
        dns = arrayOf("223.5.5.5", "223.6.6.6")
    ),
    DNS_POD(
        providerLabel = "腾讯 DNSPod",
        dns = arrayOf("119.29.29.29", "182.254.116.116")
    )

}
