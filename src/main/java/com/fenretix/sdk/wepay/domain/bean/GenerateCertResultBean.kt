package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode

/** A generated certificate: the PKCS#12 (pfx, base64) and its token. */
data class GenerateCertResultBean(
    val deviceNo: String = "",
    val cerToken: String = "",
    val pfx: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val code: ErrorCode = ErrorCode.UNKNOWN,
    val cause: String = "",
    val isNeedUploadIdCard: Boolean = false
)
