package com.fenretix.sdk.wepay.kernel.biz.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.PaymentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付账户信息: the amount to pay, the balance (raw and formatted), the fee, the cards on offer
 * and how the payment may be paid.
 */
@SuppressWarnings("unused") public final class PaymentAccountBO implements Parcelable, Copy<PaymentAccountBO> {

    private final String amount;
    private final String amountValue;
    private final String balance;
    private final String balanceValue;
    private final boolean onlySupportBalance;
    private final boolean supportCredit;
    private final double feeAmount;
    private final List<CardBean> cardList;
    private final PaymentModel paymentModel;

    private PaymentAccountBO() {
        this(StringX.empty(), "0.00", StringX.empty(), "0.00", false, false, 0, new ArrayList<>(), PaymentModel.ALL);
    }

    public static PaymentAccountBO nullable() {
        return new PaymentAccountBO();
    }

    public PaymentAccountBO(String amount, String amountValue, String balance, String balanceValue,
                            boolean onlySupportBalance, boolean supportCredit, double feeAmount,
                            List<CardBean> cardList, PaymentModel paymentModel) {
        this.amount = amount;
        this.amountValue = amountValue;
        this.balance = balance;
        this.balanceValue = balanceValue;
        this.onlySupportBalance = onlySupportBalance;
        this.supportCredit = supportCredit;
        this.feeAmount = feeAmount;
        this.cardList = cardList;
        this.paymentModel = paymentModel;
    }

    private PaymentAccountBO(Parcel in) {
        amount = in.readString();
        amountValue = in.readString();
        balance = in.readString();
        balanceValue = in.readString();
        onlySupportBalance = in.readByte() != 0;
        supportCredit = in.readByte() != 0;
        feeAmount = in.readDouble();
        cardList = in.createTypedArrayList(CardBean.CREATOR);
        paymentModel = in.readParcelable(PaymentModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(amountValue);
        dest.writeString(balance);
        dest.writeString(balanceValue);
        dest.writeByte((byte) (onlySupportBalance ? 1 : 0));
        dest.writeByte((byte) (supportCredit ? 1 : 0));
        dest.writeDouble(feeAmount);
        dest.writeTypedList(cardList);
        dest.writeParcelable(paymentModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaymentAccountBO> CREATOR = new Parcelable.Creator<PaymentAccountBO>() {
        @Override
        public PaymentAccountBO createFromParcel(Parcel in) {
            return new PaymentAccountBO(in);
        }

        @Override
        public PaymentAccountBO[] newArray(int size) {
            return new PaymentAccountBO[size];
        }
    };

    @Override
    public PaymentAccountBO copy(PaymentAccountBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public PaymentAccountBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{
                    "amount", "amountValue", "balance", "balanceValue", "onlySupportBalance", "supportCredit",
                    "feeAmount", "cardList", "paymentModel"
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountValue() {
        return amountValue;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceValue() {
        return balanceValue;
    }

    public boolean isOnlySupportBalance() {
        return onlySupportBalance;
    }

    public boolean isSupportCredit() {
        return supportCredit;
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public List<CardBean> getCardList() {
        return cardList;
    }

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }
}
