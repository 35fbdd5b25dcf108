/*
 * Payment request data written to a parcel field by field. Both enums are stored by constant name
 * and both booleans as 1 or 0 ints. createFromParcel must read the fields in the same order that
 * writeToParcel writes them.
 */
package com.fenretix.sdk.wepay.core.biz

import android.os.Parcel
import android.os.Parcelable
import com.fenretix.sdk.wepay.domain.bean.TransferPayType

/**
 * 支付信息
 */

data class PaymentInfo(
    val payType: TransferPayType,
    val password: String,
    val originPassword: String,
    val bindCardId: String,
    val bindCardBankNumber: String,
    val kaptchaId: String,
    val bindCardPhone:String,
    val productInfo: String,
    val appPayOrderInfo: String,
    val bindCardCvv:Boolean,
    val allowCredit: Boolean,
    val bindCardStatus: BindCardStatus,
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            return PaymentInfo(
                enumValueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                enumValueOf<BindCardStatus>(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payType.name)
        parcel.writeString(password)
        parcel.writeString(originPassword)
        parcel.writeString(bindCardId)
        parcel.writeString(bindCardBankNumber)
        parcel.writeString(kaptchaId)
        parcel.writeString(bindCardPhone)
        parcel.writeString(productInfo)
        parcel.writeString(appPayOrderInfo)
        // Booleans become ints here. Reading treats any nonzero value as true, so 1 becomes true
        // and 0 becomes false.
        parcel.writeInt(if(bindCardCvv) 1 else 0)
        parcel.writeInt(if(allowCredit) 1 else 0)
        parcel.writeString(bindCardStatus.name)
    }
}
