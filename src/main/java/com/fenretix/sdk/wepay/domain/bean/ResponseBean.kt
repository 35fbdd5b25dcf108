/*
 * Converts nullable response entities from the network layer into non-null beans through extension
 * functions named toBean. Missing strings become empty, missing flags false, missing counts zero
 * and missing lists empty, and absent nested objects are replaced by Null or nullable placeholder
 * beans. Status and type strings are matched against enum constant names by the to… helpers, and
 * each helper falls back to a fixed default. Failure messages go through toCause, which lets a
 * success status yield an empty cause. A few helpers then read amounts and balances off the
 * resulting beans, defaulting to "0.00".
 */
package com.fenretix.sdk.wepay.domain.bean

import com.fenretix.sdk.wepay.base.exception.ErrorCode
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.base.extentions.toAmountValue
import com.fenretix.sdk.wepay.base.extentions.toYesOrNo
import com.fenretix.sdk.wepay.core.meta.FenretixBizCode
import com.fenretix.sdk.wepay.domain.entity.AuthSmsResultEntity
import com.fenretix.sdk.wepay.domain.entity.AuthSourceEntity
import com.fenretix.sdk.wepay.domain.entity.AuthUserEntity
import com.fenretix.sdk.wepay.domain.entity.BindCardEntity
import com.fenretix.sdk.wepay.domain.entity.BindListEntity
import com.fenretix.sdk.wepay.domain.entity.BindQueryResultInfoEntity
import com.fenretix.sdk.wepay.domain.entity.CaptchaEntity
import com.fenretix.sdk.wepay.domain.entity.CardEntity
import com.fenretix.sdk.wepay.domain.entity.CheckPasswordEntity
import com.fenretix.sdk.wepay.domain.entity.CheckPwdResultEntity
import com.fenretix.sdk.wepay.domain.entity.FaceSwitchResultInfoEntity
import com.fenretix.sdk.wepay.domain.entity.GenerateCertResultEntity
import com.fenretix.sdk.wepay.domain.entity.IdCardPicSubmitResultEntity
import com.fenretix.sdk.wepay.domain.entity.OcrResultEntity
import com.fenretix.sdk.wepay.domain.entity.OnlinePayOrderEntity
import com.fenretix.sdk.wepay.domain.entity.PaymentResultEntity
import com.fenretix.sdk.wepay.domain.entity.PersonAuthEntity
import com.fenretix.sdk.wepay.domain.entity.QueryBindCardByTokenEntity
import com.fenretix.sdk.wepay.domain.entity.SubmitKaptchaEntity
import com.fenretix.sdk.wepay.domain.entity.UserInfoResultEntity
import com.fenretix.sdk.wepay.domain.entity.ValidateAndQueryInfoResultEntity
import com.fenretix.sdk.wepay.domain.entity.ValidateTokenResultEntity
import com.fenretix.sdk.wepay.domain.entity.WalletResultEntity
import com.fenretix.sdk.wepay.domain.entity.WalletSafetyEntity
import com.fenretix.sdk.wepay.domain.entity.WithholdingOrderEntity
import com.fenretix.sdk.wepay.net.bean.PayAuthType
import com.fenretix.sdk.wepay.net.bean.Status
import com.fenretix.sdk.wepay.net.bean.toStatus
import p.a.y.e.a.s.e.wbx.p.AuthTypeMapper
import java.math.BigDecimal

/**
 * Status is mapped twice: once for the field and again inside the toCause predicate, which runs
 * only when the raw cause is null or blank.
 */
fun AuthSmsResultEntity.toBean(): AuthSmsResultBean {
    return AuthSmsResultBean(
        status = status.toMerchantStatus(),
        kaptchaId = kaptchaId.orEmpty(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        idCardNoDesc = idCardNoDesc.orEmpty(),
        nameDesc = nameDesc.orEmpty(),
        mobileDesc = mobileDesc.orEmpty()
    )
}

/**
 * authItems passes through unchanged when present; only a null list is replaced by an empty one.
 */
fun AuthSourceEntity.toBean(): AuthSourceBean {
    return AuthSourceBean(
        status = status.toMerchantStatus(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        authItems = authItems ?: emptyList()
    )
}

/**
 * authStatus goes through the same merchant status mapping as status, so an unrecognised value
 * becomes UNKNOWN.
 */
fun AuthUserEntity.toBean(): AuthUserBean {
    return AuthUserBean(
        token = this.token.orEmpty(),
        status = status.toMerchantStatus(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        authStatus = authStatus.toMerchantStatus()
    )
}

fun CaptchaEntity.toBean(): CaptchaBean {
    return CaptchaBean(
        kaptchaId = kaptchaId.orEmpty(),
        status = status.toMerchantStatus(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS }
    )
}

/**
 * code keeps only the error codes listed in toErrorCode. The redirect address is read from
 * bindCardRedirectUrl, and needRedirect stays a raw string.
 */
fun BindCardEntity.toBean(): BindCardBean {
    return BindCardBean(
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        bindStatus = bindStatus.toMerchantStatus(),
        kaptchaId = kaptchaId.orEmpty(),
        bindCardId = bindCardId.orEmpty(),
        status = status.toMerchantStatus(),
        code = code.toErrorCode(),
        cardType = cardType.toBankCardType(),
        bankName = bankName.orEmpty(),
        token = token.orEmpty(),
        needRedirect = needRedirect.orEmpty(),
        redirectUrl = bindCardRedirectUrl.orEmpty()
    )
}

/**
 * bindStatus is copied as raw text here, unlike in BindCardEntity.toBean where it is mapped to a
 * status enum. Only status and cardType are converted.
 */
fun BindQueryResultInfoEntity.toBean(): BindQueryResultInfoBean {
    return BindQueryResultInfoBean(
        bankCardNumber = bankCardNumber.orEmpty(),
        bankName = bankName.orEmpty(),
        bindCardId = bindCardId.orEmpty(),
        bindStatus = bindStatus.orEmpty(),
        cardType = cardType.toBankCardType(),
        deviceNo = deviceNo.orEmpty(),
        isRoot = isRoot.orEmpty(),
        merchantId = merchantId.orEmpty(),
        name = name.orEmpty(),
        status = status.toMerchantStatus(),
        token = token.orEmpty(),
        walletId = walletId.orEmpty()
    )
}

/**
 * No cause is carried, so a missing tipsMessage simply becomes empty.
 */
fun IdCardPicSubmitResultEntity.toBean(): IdCardPicSubmitResultBean {
    return IdCardPicSubmitResultBean(
        orderStatus = orderStatus.toMerchantStatus(),
        tipsMessage = tipsMessage.orEmpty()
    )
}

fun FaceSwitchResultInfoEntity.toBean(): FaceSwitchResultInfoBean {
    return FaceSwitchResultInfoBean(
        deviceNo = deviceNo.orEmpty(),
        faceScanSwitch = faceScanSwitch.orEmpty(),
        merchantId = merchantId.orEmpty(),
        status = status.toMerchantStatus(),
        code = code.toErrorCode(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        walletId = walletId.orEmpty()
    )
}

/**
 * businessType is translated by AuthTypeMapper only when present, otherwise it is UNKNOWN. Each
 * absent nested object is replaced by a placeholder, so helpers such as toFeeAmount and toBalance
 * can read withholdingOrder and wallet without null checks. appPayOrder reuses OnlinePayOrderBean,
 * and each bound card goes through CardEntity.toBean.
 */
fun ValidateAndQueryInfoResultEntity.toBean(): ValidateAndQueryInfoResultBean {
    return ValidateAndQueryInfoResultBean(
        paymentModel = paymentModel.toTransferPayType(),
        availBankCardType = availBankCardType.toAvailBankCardType(),
        remark = remark.orEmpty(),
        status = status.toMerchantStatus(),
        tokenStatus = tokenStatus.orEmpty(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        businessType = businessType?.let { AuthTypeMapper.toFenretixBizCode(it) } ?: FenretixBizCode.UNKNOWN,
        requestId = requestId.orEmpty(),
        amount = amount.orEmpty(),
        walletId = walletId.orEmpty(),
        payAuthType = payAuthType.toPayAuthType(),
        hasPassword = hasPassword ?: false,
        authItems = authItems ?: emptyList(),
        bindCards = bindCards?.map { it.toBean() } ?: emptyList(),
        onlinePayOrder = onlinePayOrder?.toBean() ?: OnlinePayOrderBean.Null(),
        appPayOrder = appPayOrder?.toBean() ?: OnlinePayOrderBean.Null(),
        withholdingOrder = withholdingOrder?.toBean() ?: WithholdingOrderBean.Null(),
        wallet = wallet?.toBean() ?: WalletResultBean.nullable(),
        walletSafety = walletSafety?.toBean() ?: WalletSafetyBean.nullable(),
    )
}

/**
 * This carries the same token fields as the query variant above, but without nested orders, cards
 * or payment settings. hasPassword defaults to false.
 */
fun ValidateTokenResultEntity.toBean(): ValidateTokenResultBean {
    return ValidateTokenResultBean(
        remark = remark.orEmpty(),
        status = status.toMerchantStatus(),
        tokenStatus = tokenStatus.orEmpty(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        businessType = businessType?.let { AuthTypeMapper.toFenretixBizCode(it) } ?: FenretixBizCode.UNKNOWN,
        requestId = requestId.orEmpty(),
        amount = amount.orEmpty(),
        walletId = walletId.orEmpty(),
        businessUrl = businessUrl.orEmpty(),
        openId = openId.orEmpty(),
        hasPassword = hasPassword ?: false,
        authItems = authItems ?: emptyList()
    )
}

/**
 * errorCount is numeric here and defaults to 0, whereas CheckPwdResultEntity keeps its counts as
 * strings.
 */
fun CheckPasswordEntity.toBean(): CheckPasswordBean {
    return CheckPasswordBean(
        status = status.toMerchantStatus(),
        code = code.toErrorCode(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        safeStatus = safeStatus.toMerchantStatus(),
        errorCount = errorCount ?: 0
    )
}

/**
 * The counts and retryTime stay as strings and are empty when missing. Both status and orderStatus
 * use the merchant status mapping.
 */
fun CheckPwdResultEntity.toBean(): CheckPwdResultBean {
    return CheckPwdResultBean(
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        code = code.toErrorCode(),
        errorCount = errorCount.orEmpty(),
        freezeCount = freezeCount.orEmpty(),
        merchantId = merchantId.orEmpty(),
        orderStatus = orderStatus.toMerchantStatus(),
        retryTime = retryTime.orEmpty(),
        status = status.toMerchantStatus(),
        walletId = walletId.orEmpty()
    )
}

/**
 * An unknown or missing personRzStatus maps to NONE, the same result as an explicit NONE.
 */
fun PersonAuthEntity.toBean(): PersonAuthBean {
    return PersonAuthBean(
        personRzStatus = personRzStatus.toPersonAuthStatus(),
        status = status.toMerchantStatus(),
        enableFaceAuth = enableFaceAuth.toYesOrNo()
    )
}

/**
 * needKaptcha defaults to false when the field is missing.
 */
fun QueryBindCardByTokenEntity.toBean(): QueryBindCardByTokenBean {
    return QueryBindCardByTokenBean(
        needKaptcha = needKaptcha ?: false,
        token = token.orEmpty(),
        bindCardId = bindCardId.orEmpty()
    )
}

/**
 * Only remark is carried over.
 */
fun OnlinePayOrderEntity.toBean(): OnlinePayOrderBean {
    return OnlinePayOrderBean(
        remark = remark.orEmpty()
    )
}

/**
 * balance stays as the raw string; toBalance and toBalanceValue later substitute "0.00" when it is
 * blank.
 */
fun WalletResultEntity.toBean(): WalletResultBean {
    return WalletResultBean(
        walletId = walletId.orEmpty(),
        status = status.toMerchantStatus(),
        balance = balance.orEmpty(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS },
        idCardNoDesc = idCardNoDesc.orEmpty(),
        nameDesc = nameDesc.orEmpty(),
        mobileDesc = mobileDesc.orEmpty()
    )
}

fun WalletSafetyEntity.toBean(): WalletSafetyBean {
    return WalletSafetyBean(
        faceScanSwitch = faceScanSwitch.orEmpty(),
        hasFaceScan = this.hasFaceScan.orEmpty()
    )
}

/**
 * This resolves to the bean's own named-argument copy, so the result keeps the receiver's other
 * fields and takes only faceScanSwitch and hasFaceScan from bean.
 */
fun WalletSafetyBean.copy(bean: WalletSafetyBean): WalletSafetyBean {
    return copy(
        faceScanSwitch = bean.faceScanSwitch,
        hasFaceScan = bean.hasFaceScan
    )
}

/**
 * The amounts stay as strings; toFeeAmount and toFeeAmountValue later parse or format feeAmount.
 */
fun WithholdingOrderEntity.toBean(): WithholdingOrderBean {
    return WithholdingOrderBean(
        feeAmount = feeAmount.orEmpty(),
        amount = amount.orEmpty(),
        arrivalAmount = arrivalAmount.orEmpty()
    )
}

/**
 * Only the exact text "ALL" is recognised; any other value, including null, gives UNKNOWN.
 */
fun String?.toAvailBankCardType(): AvailBankCardType {
    return when (this) {
        AvailBankCardType.ALL.name -> AvailBankCardType.ALL
        else -> AvailBankCardType.UNKNOWN
    }
}

// Unmatched values fall back to the plain pay password.
fun String?.toPayAuthType(): PayAuthType {
    // Matching uses the exact, case-sensitive constant name, so for example "face_scan" falls
    // through to PAY_PASSWORD.
    return when (this) {
        PayAuthType.FACE_SCAN.name -> PayAuthType.FACE_SCAN
        PayAuthType.FINGERPRINT.name -> PayAuthType.FINGERPRINT
        PayAuthType.PAY_PASSWORD.name -> PayAuthType.PAY_PASSWORD
        PayAuthType.FORCE_FACE_SCAN.name -> PayAuthType.FORCE_FACE_SCAN
        PayAuthType.FORCE_PAY_PASSWORD.name -> PayAuthType.FORCE_PAY_PASSWORD
        else -> PayAuthType.PAY_PASSWORD
    }
}

/**
 * NONE is both a matched case and the fallback for null or unknown text.
 */
fun String?.toPersonAuthStatus(): PersonAuthStatus {
    return when (this) {
        PersonAuthStatus.NONE.name -> PersonAuthStatus.NONE
        PersonAuthStatus.SUCCESS.name -> PersonAuthStatus.SUCCESS
        PersonAuthStatus.EXPIRED.name -> PersonAuthStatus.EXPIRED
        else -> PersonAuthStatus.NONE
    }
}

/**
 * Null or unmatched values default to UNLIMITED rather than to an unknown constant.
 */
fun String?.toTransferPayType(): TransferPayType {
    return when (this) {
        TransferPayType.BALANCE.name -> TransferPayType.BALANCE
        TransferPayType.BANK_CARD.name -> TransferPayType.BANK_CARD
        TransferPayType.UNLIMITED.name -> TransferPayType.UNLIMITED
        else -> TransferPayType.UNLIMITED
    }
}

/**
 * Names are compared exactly, so "success" or a null status becomes UNKNOWN. Every status field
 * and toCause predicate in these mappers depends on this.
 */
fun String?.toMerchantStatus(): MerchantStatus {
    return when (this) {
        MerchantStatus.PROCESS.name -> MerchantStatus.PROCESS
        MerchantStatus.SUCCESS.name -> MerchantStatus.SUCCESS
        MerchantStatus.FAIL.name -> MerchantStatus.FAIL
        MerchantStatus.CANCEL.name -> MerchantStatus.CANCEL
        else -> MerchantStatus.UNKNOWN
    }
}

/**
 * Only the codes listed here are recognised; any other code string, or null, becomes UNKNOWN.
 * Adding a code to ErrorCode therefore also needs a branch here.
 */
fun String?.toErrorCode(): ErrorCode {
    return when (this) {
        ErrorCode.E1004016.name -> ErrorCode.E1004016
        ErrorCode.EJ0000120.name -> ErrorCode.EJ0000120
        ErrorCode.EJ0000121.name -> ErrorCode.EJ0000121
        ErrorCode.EJ0000169.name -> ErrorCode.EJ0000169
        ErrorCode.EJ0000302.name -> ErrorCode.EJ0000302
        ErrorCode.EJ0000312.name -> ErrorCode.EJ0000312
        ErrorCode.EJ0000410.name -> ErrorCode.EJ0000410
        ErrorCode.EJ0000518.name -> ErrorCode.EJ0000518
        ErrorCode.EJ0000998.name -> ErrorCode.EJ0000998
        else -> ErrorCode.UNKNOWN
    }
}

/**
 * idCardTypeName keeps the raw type text alongside the converted idCardType.
 */
fun UserInfoResultEntity.toBean(): UserInfoResultBean {
    return UserInfoResultBean(
        deviceNo = deviceNo.orEmpty(),
        idCardNoDesc = idCardNoDesc.orEmpty(),
        idCardPicStatus = idCardPicStatus.orEmpty(),
        idCardValidity = idCardValidity.orEmpty(),
        idCardType = idCardType.toBankCardType(),
        idCardTypeName = idCardType.orEmpty(),
        isRoot = isRoot.orEmpty(),
        merchantId = merchantId.orEmpty(),
        nameDesc = nameDesc.orEmpty(),
        nationality = nationality.orEmpty(),
        status = status.toMerchantStatus(),
        version = version.orEmpty(),
        walletId = walletId.orEmpty()
    )
}

// A non-blank cause wins; otherwise an empty cause when the predicate holds, else nullValue.
fun String?.toCause(nullValue: String = "未知异常", predicate: () -> Boolean = { false }): String {
    // The elvis chain parses as cause-or (if predicate then empty else (null ?: nullValue)), so
    // the else branch yields nullValue. For example, a null cause with a true predicate gives an
    // empty string, and a cause of "   " with a false predicate gives nullValue. The predicate is
    // invoked only when the cause is null or blank.
    return this?.takeIf { it.isNotBlank() } ?: if (predicate()) String.empty() else null ?: nullValue
}

/**
 * This reads from withholdingOrder, which is a placeholder bean when the response had no order.
 */
fun ValidateAndQueryInfoResultBean.toFeeAmount(): Double {
    return withholdingOrder.toFeeAmount()
}

/**
 * A blank fee gives 0.0. Otherwise the text is parsed with BigDecimal, so "12.50" gives 12.5,
 * while non-numeric text makes the constructor throw NumberFormatException.
 */
fun WithholdingOrderBean.toFeeAmount(): Double {
    return feeAmount.takeIf { it.isNotBlank() }
        ?.let { value -> BigDecimal(value).toDouble() } ?: 0.0
}

fun ValidateAndQueryInfoResultBean.toFeeAmountValue(): String {
    return withholdingOrder.toFeeAmountValue()
}

/**
 * A blank fee yields the literal "0.00" without formatting; any other value goes through
 * toAmountValue.
 */
fun WithholdingOrderBean.toFeeAmountValue(): String {
    return feeAmount.takeIf { it.isNotBlank() }?.toAmountValue() ?: "0.00"
}

/**
 * An empty or null amount yields the literal "0.00"; other amounts are formatted by toAmountValue.
 */
fun ValidateAndQueryInfoResultBean.toAmountValue(): String {
    return amount.takeIf { !it.isNullOrBlank() }?.toAmountValue() ?: "0.00"
}

/**
 * Returns the balance text as received, without toAmountValue formatting, or "0.00" when it is
 * blank.
 */
fun ValidateAndQueryInfoResultBean.toBalance(): String {
    return wallet.balance.takeIf { !it.isNullOrBlank() } ?: "0.00"
}

fun ValidateAndQueryInfoResultBean.toBalanceValue(): String {
    return wallet.balance.takeIf { !it.isNullOrBlank() }?.toAmountValue() ?: "0.00"
}

/**
 * Only cards of type BALANCE are changed: an existing non-blank balance is kept, otherwise
 * newBalance fills it. For example, balance "" with newBalance "8.00" gives "8.00", while balance
 * "3.00" stays "3.00".
 */
fun CardBean.copyBeanByBalanceType(newBalance: String): CardBean {
    bankCardType.takeIf { it == CardType.BALANCE }?.let {
        return copy(balance = balance.takeIf { !it.isNullOrBlank() } ?: newBalance)
    }
    // Cards that are not balance cards are returned as the same instance, unchanged.
    return this
}

/**
 * This mapping is used for bank cards, OCR results and user id card types alike; unmatched text
 * gives UNKNOWN.
 */
fun String?.toBankCardType(): CardType {
    return when (this) {
        CardType.DEBIT_CARD.name -> CardType.DEBIT_CARD
        CardType.CREDIT_CARD.name -> CardType.CREDIT_CARD
        CardType.BALANCE.name  -> CardType.BALANCE
        else -> CardType.UNKNOWN
    }
}

/**
 * isMergerQuery is true exactly when availBankCardType is "ALL". The card list is converted entry
 * by entry through CardEntity.toBean.
 */
fun BindListEntity.toBean(): BindListBean {
    return BindListBean(
        balance    = balance.orEmpty(),
        queryStatus= queryStatus.toMerchantStatus(),
        cause      = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS},
        status     = status.toMerchantStatus(),
        availBankCardType = availBankCardType.toAvailBankCardType(),
        bindCards = bindCards?.map { it.toBean() } ?: emptyList(),
        isMergerQuery = availBankCardType.toAvailBankCardType() == AvailBankCardType.ALL)
}

/**
 * Several fields are renamed on the way: bankCardNumberDesc becomes bankCardNumber, nameDesc
 * becomes name, phoneNumber becomes mobile, blance becomes balance and defaultCard becomes
 * default. createDateTime falls back to 0 and each flag falls back to false.
 */
fun CardEntity.toBean(): CardBean {
    return CardBean(
        id               = id.orEmpty(),
        bankCardNumber   = bankCardNumberDesc.orEmpty(),
        bankCode         = bankCode.orEmpty(),
        name             = nameDesc.orEmpty(),
        bankCardType = bankCardType.toBankCardType(),
        bankName         = bankName.orEmpty(),
        bindStatus       = bindStatus.orEmpty(),
        bankLogo         = bankLogo.orEmpty(),
        bankLogoUrl      = bankLogoUrl.orEmpty(),
        memberId         = memberId.orEmpty(),
        mobile           = phoneNumber.orEmpty(),
        usableMessage    = usableMessage.orEmpty(),
        balance          = blance.orEmpty(),
        availBankCardType= availBankCardType.toAvailBankCardType(),
        createDateTime   = createDateTime ?: 0,
        active           = active ?: false,
        default          = defaultCard ?: false,
        balanceFoot      = isBalanceFoot   ?: false,
        supportCredit    = isSupportCredit ?: false,
        usable           = usable ?: false,
        needKaptcha      = needKaptcha     ?: false)
}

/**
 * toCause is called without a predicate, so a blank cause always becomes the default message,
 * whatever orderStatus is.
 */
fun OcrResultEntity.toBean(): OcrResultBean {
    return OcrResultBean(
        address = address.orEmpty(),
        bankCardNumber = bankCardNumber.orEmpty(),
        bankIdentificationNumber = bankIdentificationNumber.orEmpty(),
        bankName = bankName.orEmpty(),
        birthday = birthday.orEmpty(),
        cardName = cardName.orEmpty(),
        cardType = cardType.toBankCardType(),
        idCardNumber = idCardNumber.orEmpty(),
        issue = issue.orEmpty(),
        nation = nation.orEmpty(),
        orderStatus = orderStatus.toMerchantStatus(),
        cause = cause.toCause(),
        period = period.orEmpty(),
        sex = sex.orEmpty()
    )
}

/**
 * cause uses orEmpty rather than toCause, so a blank cause stays blank. The entity's status lands
 * in orderStatus, while payStatus comes from toStatus.
 */
fun SubmitKaptchaEntity.toBean(): SubmitKaptchaBean {
    return SubmitKaptchaBean(
        requestId = requestId.orEmpty(),
        serialNumber = serialNumber.orEmpty(),
        payStatus = payStatus.toStatus(),
        errorMessage = errorMessage.orEmpty(),
        cause = cause.orEmpty(),
        orderStatus = status.toMerchantStatus()
    )
}

/**
 * A blank cause is emptied only when status is SUCCESS and resultStatus is SUCCESS, PROCESS or
 * SEND. For example, status "SUCCESS" with resultStatus "FAIL" and a null cause gives the default
 * message. resultStatus is kept both as the converted payStatus and as raw text.
 */
fun PaymentResultEntity.toBean(): PaymentResultBean {
    return PaymentResultBean(
        status = status.toMerchantStatus(),
        code = code.toErrorCode(),
        errorMessage = errorMessage.orEmpty(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS && (resultStatus.toStatus() == Status.SUCCESS || resultStatus.toStatus() == Status.PROCESS || resultStatus.toStatus() == Status.SEND) },
        payStatus = resultStatus.toStatus(),
        resultStatus = resultStatus.orEmpty(),
        errorCount = errorCount ?: 0
    )
}

/**
 * pfx and cerToken are copied as strings and are empty when missing.
 */
fun GenerateCertResultEntity.toBean(): GenerateCertResultBean {
    return GenerateCertResultBean(
        deviceNo = deviceNo.orEmpty(),
        cerToken = cerToken.orEmpty(),
        pfx = pfx.orEmpty(),
        status = status.toMerchantStatus(),
        code = code.toErrorCode(),
        cause = cause.toCause { status.toMerchantStatus() == MerchantStatus.SUCCESS}
    )
}
