/*
 * Enumerates the operations that need a payment password check, each with a numeric code and a
 * description, and maps them to page titles. Parcels carry the ordinal, not the type code, so the
 * order of the constants must stay stable.
 */
package com.fenretix.sdk.wepay.kernel.biz.bo;

import android.os.Parcel;
import android.os.Parcelable;

public enum CheckPasswordType implements Parcelable {

    BIND_BANK_CARD(1, "绑定银行卡"), //绑定银行卡
    MODIFY_PAYMENT_PASSWORD(2, "修改支付密码"), //修改支付密码
    UNBIND_BANK_CARD(3, "解绑银行卡"),    //解绑银行卡
    FORGET_PAYMENT_PASSWORD(4, "忘记支付密码"),
    UNKNOWN(-1, "");

    private final int type;
    private final String funDesc;

    public static final Parcelable.Creator<CheckPasswordType> CREATOR = new Parcelable.Creator<CheckPasswordType>() {
        @Override
        public CheckPasswordType createFromParcel(Parcel source) {
            // Expects the ordinal, not getType(). Passing the code 4 here would decode to UNKNOWN,
            // whose ordinal is 4.
            return CheckPasswordType.values()[source.readInt()];
        }

        @Override
        public CheckPasswordType[] newArray(int size) {
            return new CheckPasswordType[size];
        }
    };

    CheckPasswordType(int type, String funDesc) {
        this.type = type;
        this.funDesc = funDesc;
    }

    public int getType() {
        return type;
    }

    public String getFunDesc() {
        return funDesc;
    }

    /**
     * Each of the four known operations has its own title, which differs from funDesc. UNKNOWN and
     * null fall through to an empty string.
     */
    public static String toTitle(CheckPasswordType type) {
        if (BIND_BANK_CARD == type) {
            return "添加银行卡";
        } else if (MODIFY_PAYMENT_PASSWORD == type) {
            return "修改密码";
        } else if (UNBIND_BANK_CARD == type) {
            return "删除银行卡";
        } else if (FORGET_PAYMENT_PASSWORD == type) {
            return "找回密码";
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
