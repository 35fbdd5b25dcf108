package com.fenretix.sdk.wepay.domain.bean

/** A request's result as the wallet server states it; see toMerchantStatus. */
enum class MerchantStatus {
    PROCESS,
    SUCCESS,
    FAIL,
    CANCEL,
    UNKNOWN
}
