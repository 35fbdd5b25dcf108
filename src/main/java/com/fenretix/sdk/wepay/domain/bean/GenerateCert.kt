package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 获取cert
 */
data class GenerateCert(
    var deviceDesc: String,// 设备描述
    var idCardNo: String?, // 身份证号
    var captcha : String?, // 图形验证码
    var kaptchaId : String?, // 图形验证码id
) : Serializable
