package com.fenretix.sdk.wepay.domain.bean

/** The wallet user: id, balance and the masked name, mobile and id-card number. */
data class WalletResultBean(
    val walletId: String = "",
    val status: MerchantStatus = MerchantStatus.UNKNOWN,
    val balance: String = "",
    val cause: String = "",
    val idCardNoDesc: String = "",
    val nameDesc: String = "",
    val mobileDesc: String = ""
) {
    companion object {
        @JvmStatic
        fun nullable(): WalletResultBean = WalletResultBean()
    }
}
