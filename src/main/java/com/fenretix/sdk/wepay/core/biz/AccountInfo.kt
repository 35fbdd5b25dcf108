/*
 * Account data passed between Android components through hand-written Parcel code. writeToParcel
 * and AccountInfoCreator.createFromParcel must use exactly the same field order, because nothing
 * in the parcel marks where one field ends. Booleans are stored as 1 or 0 ints, and the card list
 * is stored as a count followed by each CardBean. createEmpty builds a placeholder that uses
 * String.empty() for every string, false flags, a zero fee and no cards.
 */
package com.fenretix.sdk.wepay.core.biz

import android.os.Parcel
import android.os.Parcelable
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.domain.bean.CardBean

/**
 * 账户信息
 */

data class AccountInfo(
    val amount: String,
    val amountValue: String,
    val balance: String,
    val balanceValue: String,
    val payCard: String,
    val onlySupportBalance: Boolean,
    val supportCredit: Boolean,
    val feeAmount: Double,
    val cardList: List<CardBean>,
    val openPaymentCardList:Boolean
) : Parcelable {

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<AccountInfo> = AccountInfoCreator()
        fun createEmpty(): AccountInfo{
            return AccountInfo(String.empty(),
                String.empty(),
                String.empty(),
                String.empty(),
                String.empty(),
                false,
                false,
                0.0,
                emptyList(),
                openPaymentCardList = false)
        }
    }

    class AccountInfoCreator : Parcelable.Creator<AccountInfo> {
        override fun createFromParcel(parcel: Parcel): AccountInfo {
            // Each readString result is forced with !!, so a missing string or a misaligned read
            // throws instead of producing a partial object.
            return AccountInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readDouble(),
                mutableListOf<CardBean>().apply {
                    // The count written before the cards decides how many CardBean records are
                    // read. For example, a count of 2 reads two card blocks and then the
                    // openPaymentCardList flag.
                    repeat(parcel.readInt()){
                        add(CardBean.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0,
            )

        }

        override fun newArray(size: Int): Array<AccountInfo?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(amountValue)
        parcel.writeString(balance)
        parcel.writeString(balanceValue)
        parcel.writeString(payCard)
        parcel.writeInt(if(onlySupportBalance) 1 else 0)
        parcel.writeInt(if(supportCredit) 1 else 0)
        parcel.writeDouble(feeAmount)
        // The size must come before the cards so the reader knows where the list stops and the
        // last flag starts.
        parcel.writeInt(cardList.size)
        cardList.forEach {
            it.writeToParcel(parcel,0)
        }
        parcel.writeInt(if(openPaymentCardList) 1 else 0)
    }
}
