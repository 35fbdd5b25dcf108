/*
 * Business-level failures: each subclass fixes a Status and a FenretixBizCode on top of the
 * Failure base, so callers can tell which business flow is affected and whether it failed, was
 * cancelled or passed. Most subclasses take the biz code from the caller, while the face-auth and
 * certificate cases pin their own code and default message. Two wrappers hold another BizFailure
 * and themselves carry UNKNOWN with an empty cause, so the details live in the wrapped failure.
 * The action stays FailureAction.nullAction, since no subclass passes one.
 */
package com.fenretix.sdk.wepay.base.exception

import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.net.bean.Status

/**
 * description: 业务级错误
 */
internal sealed class BizFailure(
    override val status: Status,
    open val bizCode: FenretixBizCode,
    override val cause: String = String.empty(),
    override val action: FailureAction = FailureAction.nullAction,
) : Failure(
    status, cause,
    action
) {

    /**
     * Keeps the caller's code; the message arrives in the parameter named case and becomes cause.
     */
    class NotSupportPaymentModel(bizCode: FenretixBizCode, case: String) :
        BizFailure(Status.FAIL, bizCode, case)

    /**
     * Carries Status.SUCCESS rather than FAIL, so status alone does not mark this as an error.
     */
    class PersonFaceRepeatAuthFailure(case: String = "人像认证通过") :
        BizFailure(Status.SUCCESS, FenretixBizCode.AUTH_PERSON, case)

    class PersonFaceAuthFailure(cause: String = "人像认证功能暂时无法使用") :
        BizFailure(Status.FAIL, FenretixBizCode.AUTH_PERSON, cause)

    class ValidatePasswordFailure(bizCode: FenretixBizCode, cause: String = String.empty()) :
        BizFailure(Status.FAIL, bizCode, cause)

    class UnknownFailure(bizCode: FenretixBizCode, cause: String = String.empty()) :
        BizFailure(Status.FAIL, bizCode, cause)

    class EmptyReturn(bizCode: FenretixBizCode, cause: String = String.empty()) :
        BizFailure(Status.FAIL, bizCode, cause)

    class NotFoundCheckPasswordType(bizCode: FenretixBizCode, cause: String = String.empty()) :
        BizFailure(Status.FAIL, bizCode, cause)

    /**
     * A null cause falls back to the default auto-install message, but an explicit empty string is
     * kept as it is.
     */
    class CerAutoInstallFailure(cause: String? = null) :
        BizFailure(
            Status.FAIL,
            FenretixBizCode.AUTO_CHECK_CER,
            cause ?: "证书自动安装失败"
        )

    /**
     * Takes no arguments, so both its code and message are fixed.
     */
    class CerInstallFailure :
        BizFailure(Status.FAIL, FenretixBizCode.AUTO_CHECK_CER, "证书安装失败")

    class NetworkFailure(bizCode: FenretixBizCode, cause: String) :
        BizFailure(Status.FAIL, bizCode, cause)

    /**
     * The only subclass with Status.CANCEL, marking a flow the user stopped rather than one that
     * failed.
     */
    class UserHandlerCancel(bizCode: FenretixBizCode, cause: String) :
        BizFailure(Status.CANCEL, bizCode, cause)

    //==============================================================================================
    // 结束当前业务流程，并回退到上一个业务
    //==============================================================================================
    class FinishBizAndBackPrevBizFailure(val failure: BizFailure) :
        BizFailure(Status.FAIL, FenretixBizCode.UNKNOWN, String.empty())

    //==============================================================================================
    // 业务流程回退
    //==============================================================================================
    class BackPrevBizFailure(val failure: BizFailure) :
        BizFailure(Status.FAIL, FenretixBizCode.UNKNOWN, String.empty())
}
