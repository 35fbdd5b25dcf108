/*
 * Groups account, user, wallet-safety and payment data into one Parcelable. Each part writes its
 * own fields back to back, and createFromParcel calls the four creators in the same order as
 * writeToParcel. No lengths or separators lie between the parts, so reordering either side
 * corrupts every later field.
 */
package com.fenretix.sdk.wepay.core.biz

import android.os.Parcel
import android.os.Parcelable
import com.fenretix.sdk.wepay.domain.bean.WalletSafetyBean

/**
 * 唤起信息
 */
data class EvokePlusBean(
    val accountInfo: AccountInfo,
    val userInfo: UserInfo,
    val walletSafe: WalletSafetyBean,
    val paymentInfo: PaymentInfo
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EvokePlusBean> {
        override fun createFromParcel(parcel: Parcel): EvokePlusBean {
            return EvokePlusBean(
                AccountInfo.CREATOR.createFromParcel(parcel),
                UserInfo.CREATOR.createFromParcel(parcel),
                WalletSafetyBean.CREATOR.createFromParcel(parcel),
                PaymentInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<EvokePlusBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each part writes its fields directly, with no class name or null marker, so all four
        // must be present.
        accountInfo.writeToParcel(parcel,0)
        userInfo.writeToParcel(parcel,0)
        walletSafe.writeToParcel(parcel,0)
        paymentInfo.writeToParcel(parcel,0)
    }
}
