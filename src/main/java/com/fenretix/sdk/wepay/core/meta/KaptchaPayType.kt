/*
 * Lists the cashier payment modes: the default flow, requesting an SMS code, and submitting it.
 */
package com.fenretix.sdk.wepay.core.meta

enum class KaptchaPayType(val desc: String) {
    /**
     * 默认支持
     */
    DEFAULT("原有收银台默认支付类型"),

    //获取验证码
    KAPTCHA_AUTH("取短信验证码"),

    //确认提交
    KAPTCHA_COFIRM("提交短信验证码");

}
