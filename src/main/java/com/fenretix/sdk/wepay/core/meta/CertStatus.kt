/*
 * Certificate states, each with a Chinese label; UNKNOWN has an empty label.
 */
package com.fenretix.sdk.wepay.core.meta

import androidx.annotation.Keep

@Keep
enum class CertStatus(val description: String) {

    UNKNOWN(""),

    /**
     * 证书安全
     */
    SAFE("证书安全"),

    /**
     * 安装证书
     */
    INSTALL("证书安装"),

    /**
     * 更新证书
     */
    UPDATE("证书更新"),
}
