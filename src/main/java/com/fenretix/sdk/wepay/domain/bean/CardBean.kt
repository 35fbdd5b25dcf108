package com.fenretix.sdk.wepay.domain.bean

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.fenretix.sdk.wepay.R
import com.fenretix.sdk.wepay.core.database.CardColumns
import com.fenretix.common.utils.clone.Copy
import com.fenretix.common.utils.clone.CopyUtils

/** A bound card or the balance, as listed by the wallet server (CardEntity.toBean); Serializable for the chosen card kept by ActivityContextManager. */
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
    @get:JvmName("isNeedKaptcha") val needKaptcha: Boolean = false,
    /** The card's number in the wallet; the pay code carries a check suffix made with it (empty: no suffix). */
    val walletBindNumber: String = ""
) : Parcelable, Serializable, Copy<CardBean> {

    /** The label a card list shows for the card (bank, kind and last four digits); set when the row is bound. */
    var cardName: String = ""

    /** For the Java layer: a copy with source's values. */
    override fun copy(source: CardBean): CardBean = copy(CopyUtils.toProperties(source))

    /** For the Java layer: a copy with the named properties changed. */
    override fun copy(property: Map<String, *>): CardBean = CopyUtils.copy(this, property, arrayOf(
        "id", "bankCardNumber", "bankCode", "name", "bankCardType", "bankName", "bindStatus", "bankLogo",
        "bankLogoUrl", "memberId", "mobile", "usableMessage", "balance", "availBankCardType", "createDateTime",
        "active", "default", "balanceFoot", "supportCredit", "usable", "needKaptcha", "walletBindNumber"))

    /** A card read back from the pay-code CARD table (see CardColumns). */
    constructor(cursor: Cursor) : this(
        id = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.CARD_ID.name)).orEmpty(),
        bankCardNumber = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.BANK_CARD_NUMBER.name)).orEmpty(),
        bankName = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.BANK_NAME.name)).orEmpty(),
        bankCardType = CardType.values().firstOrNull { it.name == cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.BANK_CARD_TYPE.name)) } ?: CardType.UNKNOWN,
        bankLogoUrl = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.BANK_LOGO_URL.name)).orEmpty(),
        mobile = cursor.getString(cursor.getColumnIndexOrThrow(CardColumns.MOBILE.name)).orEmpty(),
        usable = cursor.getInt(cursor.getColumnIndexOrThrow(CardColumns.USABLE.name)) != 0
    )

    /** The row of this card for the pay-code CARD table of the given wallet. */
    fun toContentValuesForNewInsert(walletId: String): ContentValues = ContentValues().apply {
        put(CardColumns.WALLET_ID.name, walletId)
        put(CardColumns.CARD_ID.name, id)
        put(CardColumns.BANK_CARD_NUMBER.name, bankCardNumber)
        put(CardColumns.BANK_NAME.name, bankName)
        put(CardColumns.BANK_CARD_TYPE.name, bankCardType.name)
        put(CardColumns.BANK_LOGO_URL.name, bankLogoUrl)
        put(CardColumns.MOBILE.name, mobile)
        put(CardColumns.USABLE.name, if (usable) 1 else 0)
        put(CardColumns.LAST_USE_TIME.name, System.currentTimeMillis())
    }

    /** The phone number the bank has for this card. */
    val phoneNumber: String get() = mobile

    /** The card number as shown: all but the first and last four digits masked. */
    val bankCardNumberDesc: String
        get() = if (bankCardNumber.length > 8) bankCardNumber.take(4) + "****" + bankCardNumber.takeLast(4) else bankCardNumber

    /** A balance entry carries the given balance; any other card is returned as it is. */
    fun copyBeanByBalanceType(balance: String): CardBean = if (bankCardType == CardType.BALANCE) copy(balance = balance) else this

    /**
     * The line shown for this card: "余额(12.00)" for the balance, "XX银行储蓄卡(1234)" for a bank card;
     * with showUsableMessage an unusable card adds why it can't be used.
     */
    @JvmOverloads
    fun getLabelName(context: Context, showUsableMessage: Boolean = true): String {
        val label = if (bankCardType == CardType.BALANCE) {
            context.getString(R.string.wbx_sdk_balance) + "(" + balance + ")"
        } else {
            bankName + context.getString(if (bankCardType == CardType.CREDIT_CARD) R.string.wbx_sdk_credit_card else R.string.wbx_sdk_debit_card) +
                "(" + bankCardNumber.takeLast(4) + ")"
        }
        return if (showUsableMessage && !usable && usableMessage.isNotEmpty()) "$label $usableMessage" else label
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(id, bankCardNumber, bankCode, name, bankCardType.name, bankName, bindStatus, bankLogo, bankLogoUrl,
            memberId, mobile, usableMessage, balance, availBankCardType.name).forEach(parcel::writeString)
        parcel.writeLong(createDateTime)
        listOf(active, default, balanceFoot, supportCredit, usable, needKaptcha).forEach { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(walletBindNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardBean> {
        override fun createFromParcel(parcel: Parcel): CardBean {
            val s = List(14) { parcel.readString().orEmpty() }
            val createDateTime = parcel.readLong()
            val b = List(6) { parcel.readInt() != 0 }
            return CardBean(s[0], s[1], s[2], s[3], CardType.valueOf(s[4]), s[5], s[6], s[7], s[8], s[9], s[10], s[11],
                s[12], AvailBankCardType.valueOf(s[13]), createDateTime, b[0], b[1], b[2], b[3], b[4], b[5], parcel.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<CardBean?> = arrayOfNulls(size)
    }
}
