package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What OCR read from an id card or a bank card. */
@Parcelize
data class OcrResultBean(
    val address: String = "",
    val bankCardNumber: String = "",
    val bankIdentificationNumber: String = "",
    val bankName: String = "",
    val birthday: String = "",
    val cardName: String = "",
    val cardType: CardType = CardType.UNKNOWN,
    val idCardNumber: String = "",
    val issue: String = "",
    val nation: String = "",
    val orderStatus: MerchantStatus = MerchantStatus.UNKNOWN,
    val cause: String = "",
    val period: String = "",
    val sex: String = ""
) : Parcelable
