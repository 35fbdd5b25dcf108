package com.fenretix.sdk.wepay.domain.bean

/**
 * 创建用户成功，返回的结构
 */
open class AuthResultBean(
    /**
     * 用户模型
     */
    open val wallet: WalletResultBean,

    /**
     * 创建后用户默认模块列表
     */
    open val authItems: List<String>,
    /**
     * 后台是否设置过密码
     */
    open val hasPassword: Boolean
)
