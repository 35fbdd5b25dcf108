package com.fenretix.sdk.wepay.domain.bean

import android.os.Parcel
import android.os.Parcelable

/** How a payment is paid: from the balance, a bank card, either (ALL), or one fixed card. */
enum class PaymentModel : Parcelable {
    ALL,
    BALANCE,
    BANK_CARD,
    FIX_CARD;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentModel> {
        override fun createFromParcel(parcel: Parcel): PaymentModel = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<PaymentModel?> = arrayOfNulls(size)
    }
}
