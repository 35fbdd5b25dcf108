/*
 * Root of the sealed failure hierarchy: every failure carries a Status, a readable cause and a
 * FailureAction that FailureHandler runs before rendering. Every subtype declared here passes
 * Status.FAIL. The certificate and ID lookup errors fix their own Chinese messages, and
 * ServerError also keeps the server's code string.
 */
package com.fenretix.sdk.wepay.base.exception

import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.net.bean.Status

/**
 * description: 错误基类
 */
sealed class Failure(
    open val status: Status,
    open val cause: String = String.empty(),
    open val action: FailureAction = FailureAction.nullAction,
) {
    /**
     * Singleton carrying only FAIL, with an empty cause and the no-op action.
     */
    object NullFailure : Failure(Status.FAIL)

    /**
     * The only subtype here that accepts a custom action.
     */
    class NetworkFailure(
        cause: String,
        action: FailureAction = FailureAction.nullAction
    ) : Failure(Status.FAIL, cause, action)

    class NetworkConnectionError(
        cause: String = "网络未连接，请连接网络后重试"
    ) : Failure(Status.FAIL, cause)

    /**
     * Open, so further unknown-error types can extend it; cause has no default.
     */
    open class UnknownError(cause: String) : Failure(Status.FAIL, cause)//未知错误

    //======================================================================================
    // 证书错误
    //======================================================================================
    class FetchPrivateKeyError : Failure(Status.FAIL, "获取密钥失败")
    class SavePrivateKeyPathError : Failure(Status.FAIL, "存储密钥失败")
    class CreatePrivateKeyFileError : Failure(Status.FAIL, "生成密钥文件失败")
    class NotFoundPrivateKeyError : Failure(Status.FAIL, "未找到钱包密钥")
    class NotFoundWalletIdError : Failure(Status.FAIL, "未找到钱包ID")
    class NotFoundMerchantIdError : Failure(Status.FAIL, "未找到商户ID")
    class NotFoundBusinessIDError : Failure(Status.FAIL, "未找到相关业务")

    //======================================================================================
    // 服务器错误
    //======================================================================================
    open class ServerError(
        val code: String,
        cause: String
    ) : Failure(
        Status.FAIL,
        cause
    )
}
