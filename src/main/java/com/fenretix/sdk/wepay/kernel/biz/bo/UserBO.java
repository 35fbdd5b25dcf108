package com.fenretix.sdk.wepay.kernel.biz.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.common.utils.extentions.StringX;

import java.util.Map;

/**
 * 用户信息: the wallet user's masked name, mobile and id-card number, and a phone number.
 */
@SuppressWarnings("unused") public final class UserBO implements Parcelable, Copy<UserBO> {

    private final String realName;
    private final String mobileDesc;
    private final String idCardNoDesc;
    private final String phoneNumber;

    public UserBO(String realName, String mobileDesc, String idCardNoDesc, String phoneNumber) {
        this.realName = realName;
        this.mobileDesc = mobileDesc;
        this.idCardNoDesc = idCardNoDesc;
        this.phoneNumber = phoneNumber;
    }

    private UserBO() {
        this(StringX.empty(), StringX.empty(), StringX.empty(), StringX.empty());
    }

    public static UserBO empty() {
        return new UserBO(StringX.empty(), StringX.empty(), StringX.empty(), StringX.empty());
    }

    private UserBO(Parcel in) {
        realName = in.readString();
        mobileDesc = in.readString();
        idCardNoDesc = in.readString();
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(mobileDesc);
        dest.writeString(idCardNoDesc);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserBO> CREATOR = new Parcelable.Creator<UserBO>() {
        @Override
        public UserBO createFromParcel(Parcel in) {
            return new UserBO(in);
        }

        @Override
        public UserBO[] newArray(int size) {
            return new UserBO[size];
        }
    };

    @Override
    public UserBO copy(UserBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public UserBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{"realName", "mobileDesc", "idCardNoDesc", "phoneNumber"});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getRealName() {
        return realName;
    }

    public String getMobileDesc() {
        return mobileDesc;
    }

    public String getIdCardNoDesc() {
        return idCardNoDesc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
