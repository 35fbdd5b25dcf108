package com.fenretix.sdk.wepay.domain.bean

/** Which cards a list query may return: ALL merges balance and bank cards. */
enum class AvailBankCardType {
    ALL,
    UNKNOWN
}
