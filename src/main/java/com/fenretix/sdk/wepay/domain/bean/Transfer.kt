package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

/**
 * 转账交易请求参数
 */
data class Transfer(
    var token: String?, //判断是否登录
    var bindCardId: String?,//银行卡id
    var payPassWord: String, //支付密码
    var paymentModel: String, //支付方式
    var payAuthType: String,//支付验证类型
    var facePhoto: String,//人证核身照片
    var isEncryption: Boolean = true

) : Serializable
