package com.fenretix.sdk.wepay.net.bean

/**
 * Constants are looked up by exact name through toAuthType, so renaming one changes which strings
 * parse. Labels are not unique: ONLINEPAY and APP_PAY share one.
 */
enum class AuthType(val label: String) {
    /**
     * 安装数字证书
     */
    VERIFY_CERT("安装数字证书"),
    /**
     * 设置支付密码
     */
    FIRSTSET_PASSWORD("设置支付密码"),
    /**
     * 安全设置
     */
    ACCESS_SAFETY("安全设置"),

    /**
     * 开启人脸识别
     */
    ACCESS_SAFETY_OPEN_FACE("开启人脸识别"),
    /**
     * 绑卡管理
     */
    ACCESS_CARDlIST("绑卡管理"),
    /**
     * 我的付款码
     */
    ACCESS_OWN_PAYCODE("我的付款码"),
    /**
     * 充值
     */
    RECHARGE("充值"),
    /**
     * 转账
     */
    TRANSFER("转账"),
    /**
     * 提现
     */
    WITHHOLDING("提现"),
    /**
     * 发红包
     */
    REDPACKET("发红包"),
    /**
     * 订单支付
     */
    ONLINEPAY("订单支付"),
    /**
     * 增值服务
     */
    VALUE_ADDED("增值服务"),
    /**
     * 确认密码
     */
    VALIDATE_PASSWORD("确认密码"),
    /**
     * 订单支付
     */
    APP_PAY("订单支付"),

    /**
     * 手动下载证书
     */
    MANUAL_CHECK_CER("手动下载证书"),

    /**
     * 自动下载证书
     */
    AUTO_CHECK_CER("自动下载证书"),

    /**
     * 人像认证
     */
    AUTH_PERSON("人像认证")
}
