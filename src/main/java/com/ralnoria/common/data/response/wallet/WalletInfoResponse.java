/*
 * Serializable bundle of wallet account details: string identifiers and descriptive texts plus two
 * numeric values, authTimes and balance, kept as doubles. Each field stays null or 0.0 until its
 * setter is called. No setter validates or converts its input.
 */
package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so adding, removing or retyping a field changes the
 * implicit one and previously serialized instances no longer deserialize.
 */
public class WalletInfoResponse implements Serializable {

    private String nameDesc;
    private String walletId;
    private String profession;
    private String idCardRzStatus;
    private String nickName;
    private String accountType;
    private double authTimes;
    /**
     * As a binary double, a decimal amount such as 0.1 is kept only as its nearest representable
     * value, so round before showing or comparing balances.
     */
    private double balance;
    private String idCardNoDesc;
    private String merchantUserId;
    private String mobileDesc;

    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIdCardRzStatus() {
        return idCardRzStatus;
    }

    public void setIdCardRzStatus(String idCardRzStatus) {
        this.idCardRzStatus = idCardRzStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public double getAuthTimes() {
        return authTimes;
    }

    public void setAuthTimes(double authTimes) {
        this.authTimes = authTimes;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getIdCardNoDesc() {
        return idCardNoDesc;
    }

    public void setIdCardNoDesc(String idCardNoDesc) {
        this.idCardNoDesc = idCardNoDesc;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public String getMobileDesc() {
        return mobileDesc;
    }

    public void setMobileDesc(String mobileDesc) {
        this.mobileDesc = mobileDesc;
    }
}
