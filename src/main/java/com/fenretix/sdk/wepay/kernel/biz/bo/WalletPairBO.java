package com.fenretix.sdk.wepay.kernel.biz.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.common.utils.extentions.StringX;

import java.util.Objects;

/**
 * 商户与钱包: the merchant id and wallet id that name one wallet user. Equal pairs are the same
 * wallet (it keys the private-key cache). NULLABLE stands for no wallet.
 */
@SuppressWarnings("unused") public final class WalletPairBO implements Parcelable {

    public static final WalletPairBO NULLABLE = new WalletPairBO(StringX.empty(), StringX.empty());

    private final String merchantId;
    private final String walletId;

    public WalletPairBO(String merchantId, String walletId) {
        this.merchantId = merchantId;
        this.walletId = walletId;
    }

    private WalletPairBO(Parcel in) {
        merchantId = in.readString();
        walletId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantId);
        dest.writeString(walletId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WalletPairBO> CREATOR = new Parcelable.Creator<WalletPairBO>() {
        @Override
        public WalletPairBO createFromParcel(Parcel in) {
            return new WalletPairBO(in);
        }

        @Override
        public WalletPairBO[] newArray(int size) {
            return new WalletPairBO[size];
        }
    };

    public String getMerchantId() {
        return merchantId;
    }

    public String getWalletId() {
        return walletId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WalletPairBO)) return false;
        WalletPairBO that = (WalletPairBO) o;
        return Objects.equals(merchantId, that.merchantId) && Objects.equals(walletId, that.walletId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(merchantId, walletId);
    }

    @Override
    public String toString() {
        return "WalletPairBO{merchantId=" + merchantId + ", walletId=" + walletId + '}';
    }
}
