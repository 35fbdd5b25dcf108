package com.fenretix.sdk.wepay.domain.bean

/**
 * The own pay code's answer to queryAuthSource: the auth items, the wallet and whether password-free
 * pay is offered and on ("Y"). The dispatcher reads it as an AuthResultBean.
 */
class PaycodeAuthItemsResultBean(
    override val wallet: WalletResultBean,
    override val authItems: List<String>,
    override val hasPassword: Boolean,
    val freePasswordSwitch: String,
    val hasFreePassword: String
) : AuthResultBean(wallet, authItems, hasPassword) {

    /** The wallet's safety settings this answer tells: password-free pay only. */
    fun toFreePasswordWalletSafety(): WalletSafetyBean =
        WalletSafetyBean(freePasswordSwitch = freePasswordSwitch, hasFreePassword = hasFreePassword)
}
