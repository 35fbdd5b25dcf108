package com.fenretix.sdk.wepay.interfaces;


import com.fenretix.sdk.wepay.net.bean.Status;
/**
 * 调用结果回调接口
 */
@SuppressWarnings("unused")
public interface OnEvokeResultListener {

    /**
     * Result callback method
     *
     * @param evokeType 请求类型
     * @param status    状态
     * @param extra     结果额外信息
     */
    void onEvokeResult(AuthType evokeType, Status status, String extra);


    /**
     * 进入安全页面结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onAccessSafetyResult(Status status, String extra);

    /**
     * 进入我的卡列表回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onAccessCardListResult(Status status, String extra);

    /**
     * 进入我的付款码回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onAccessOwnPaycodeResult(Status status, String extra);

    /**
     * 充值页面结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onRechargeResult(Status status, String extra);

    /**
     * 转账页面结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onTransferResult(Status status, String extra);

    /**
     * 提现页面结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onWithholdingResult(Status status, String extra);

    /**
     * 发红包页面结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onRedPacketResult(Status status, String extra);

    /**
     * 订单支付页面结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onAppPayResult(Status status, String extra);


    /**
     * 网页支付结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onOnlinePayResult(Status status, String extra);

    /**
     * 密码验证结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onValidatePasswordResult(Status status, String extra);

    /**
     * 设置支付密码结果回调<br/>
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onFirstPasswordResult(Status status, String extra);

    /**
     * 人脸识别认证结果回调
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onAuthPersonResult(Status status, String extra);

    /**
     * 单独安装数字证书结果回调
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onVerifyCertResult(Status status, String extra);

    /**
     * 单独安装证书结果回调
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onInstallCerResult(Status status, String extra);


    /**
     * 手动申请证书结果回调
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onManualCheckCerResult(Status status, String extra);


    /**
     * 自动申请证书结果回调
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onAutoCheckCerResult(Status status, String extra);

    /**
     * 增值服务结果回调
     *
     * @param status 状态
     * @param extra  结果额外信息
     */
    void onValueAddedResult(Status status, String extra);

}
