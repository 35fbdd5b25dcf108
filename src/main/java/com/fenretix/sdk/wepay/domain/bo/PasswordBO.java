package com.fenretix.sdk.wepay.domain.bo;

/**
 * The request body of the pay-password calls: set, check, change (with the original password)
 * and reset after forgetting (with the payment token). Fields left null are not sent.
 */
public final class PasswordBO {

    private final String payPassWord;
    private final String originalPayPassWord;
    private final String token;
    private final boolean isEncryption = true;

    private PasswordBO(String payPassWord, String originalPayPassWord, String token) {
        this.payPassWord = payPassWord;
        this.originalPayPassWord = originalPayPassWord;
        this.token = token;
    }

    public static PasswordBO setupPassword(String payPassWord) {
        return new PasswordBO(payPassWord, null, null);
    }

    public static PasswordBO checkPassword(String payPassWord) {
        return new PasswordBO(payPassWord, null, null);
    }

    public static PasswordBO modifyPassword(String payPassWord, String originalPayPassWord) {
        return new PasswordBO(payPassWord, originalPayPassWord, null);
    }

    public static PasswordBO forgetPassword(String token, String payPassWord) {
        return new PasswordBO(payPassWord, null, token);
    }

    public String getPayPassWord() {
        return payPassWord;
    }

    public String getOriginalPayPassWord() {
        return originalPayPassWord;
    }

    public String getToken() {
        return token;
    }
}
