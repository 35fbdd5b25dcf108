package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcel
import android.os.Parcelable
import com.fenretix.common.utils.clone.Copy
import com.fenretix.common.utils.clone.CopyUtils

/** A bound card or the balance, as listed by the wallet server (CardEntity.toBean). */
data class CardBean(
    val id: String = "",
    val bankCardNumber: String = "",
    val bankCode: String = "",
    val name: String = "",
    val bankCardType: CardType = CardType.UNKNOWN,
    val bankName: String = "",
    val bindStatus: String = "",
    val bankLogo: String = "",
    val bankLogoUrl: String = "",
    val memberId: String = "",
    val mobile: String = "",
    val usableMessage: String = "",
    val balance: String = "",
    val availBankCardType: AvailBankCardType = AvailBankCardType.UNKNOWN,
    val createDateTime: Long = 0,
    @get:JvmName("isActive") val active: Boolean = false,
    val default: Boolean = false,
    @get:JvmName("isBalanceFoot") val balanceFoot: Boolean = false,
    @get:JvmName("isSupportCredit") val supportCredit: Boolean = false,
    @get:JvmName("isUsable") val usable: Boolean = false,
    @get:JvmName("isNeedKaptcha") val needKaptcha: Boolean = false
) : Parcelable, Copy<CardBean> {

    /** The label a card list shows for the card (bank, kind and last four digits); set when the row is bound. */
    var cardName: String = ""

    /** For the Java layer: a copy with source's values. */
    override fun copy(source: CardBean): CardBean = copy(CopyUtils.toProperties(source))

    /** For the Java layer: a copy with the named properties changed. */
    override fun copy(property: Map<String, *>): CardBean = CopyUtils.copy(this, property, arrayOf(
        "id", "bankCardNumber", "bankCode", "name", "bankCardType", "bankName", "bindStatus", "bankLogo",
        "bankLogoUrl", "memberId", "mobile", "usableMessage", "balance", "availBankCardType", "createDateTime",
        "active", "default", "balanceFoot", "supportCredit", "usable", "needKaptcha"))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(id, bankCardNumber, bankCode, name, bankCardType.name, bankName, bindStatus, bankLogo, bankLogoUrl,
            memberId, mobile, usableMessage, balance, availBankCardType.name).forEach(parcel::writeString)
        parcel.writeLong(createDateTime)
        listOf(active, default, balanceFoot, supportCredit, usable, needKaptcha).forEach { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardBean> {
        override fun createFromParcel(parcel: Parcel): CardBean {
            val s = List(14) { parcel.readString().orEmpty() }
            val createDateTime = parcel.readLong()
            val b = List(6) { parcel.readInt() != 0 }
            return CardBean(s[0], s[1], s[2], s[3], CardType.valueOf(s[4]), s[5], s[6], s[7], s[8], s[9], s[10], s[11],
                s[12], AvailBankCardType.valueOf(s[13]), createDateTime, b[0], b[1], b[2], b[3], b[4], b[5])
        }

        override fun newArray(size: Int): Array<CardBean?> = arrayOfNulls(size)
    }
}
