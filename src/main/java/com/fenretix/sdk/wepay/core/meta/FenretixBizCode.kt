/*
 * Maps each wallet business flow to a key string, the BaseBizService subclass that runs it, a
 * Chinese title and the Activity classes it uses. The six money flows (RECHARGE, TRANSFER,
 * WITHHOLDING, REDPACKET, ONLINEPAY, APP_PAY) share the same three payment activities.
 * CHECK_SAFE_SCAN_FACE, VALUE_ADDED, AUTO_CHECK_CER, SKIP and UNKNOWN list no activity. The
 * Parcelable code is written by hand: only the constant's name goes into the parcel, and the
 * constant is looked up again on the other side, so the constructor fields never cross.
 */
package com.fenretix.sdk.wepay.core.meta

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.fenretix.sdk.wepay.base.extentions.empty
import com.fenretix.sdk.wepay.core.biz.kernel.BaseBizService
import com.fenretix.sdk.wepay.core.biz.kernel.access.AccessSafetyOpenFaceBizService
import com.fenretix.sdk.wepay.core.biz.kernel.auth.AuthPersonBizService
import com.fenretix.sdk.wepay.core.biz.kernel.cer.AutoCheckCerBizService
import com.fenretix.sdk.wepay.features.WbxResultActivity
import com.fenretix.sdk.wepay.features.auth.AuthPhoneNumberActivity
import com.fenretix.sdk.wepay.features.auth.AuthenticationActivity
import com.fenretix.sdk.wepay.features.bank.AddBankCardActivity
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadActivity
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadResultActivity
import com.fenretix.sdk.wepay.features.password.CheckPwdActivity
import com.fenretix.sdk.wepay.features.payment.ForcePasswordPaymentActivity
import com.fenretix.sdk.wepay.features.payment.ForceScanFacePaymentActivity
import com.fenretix.sdk.wepay.features.payment.OptionalPaymentActivity
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity
import com.fenretix.sdk.wepay.features.validate.ValidatePasswordActivity
import com.fenretix.sdk.wepay.ui.activity.CertificateActivity
import com.fenretix.sdk.wepay.ui.activity.FaceActivity
import com.fenretix.sdk.wepay.ui.activity.FindPasswordActivity
import com.fenretix.sdk.wepay.ui.activity.OwnPaycodeActivity
import com.fenretix.sdk.wepay.ui.activity.SetPwdActivity
import com.fenretix.sdk.wepay.ui.activity.UserInfoActivity
import p.a.y.e.a.s.e.wbx.p.AccessCardListBizService
import p.a.y.e.a.s.e.wbx.p.AccessEvokeResultBizService
import p.a.y.e.a.s.e.wbx.p.AccessOwnPaycodeBizService
import p.a.y.e.a.s.e.wbx.p.AccessSafetyBizService
import p.a.y.e.a.s.e.wbx.p.AddBankCardBizService
import p.a.y.e.a.s.e.wbx.p.AppPayBizService
import p.a.y.e.a.s.e.wbx.p.AuthIdCardPicBizService
import p.a.y.e.a.s.e.wbx.p.AuthUserBizService
import p.a.y.e.a.s.e.wbx.p.CheckPasswordBizService
import p.a.y.e.a.s.e.wbx.p.CheckSmsBizService
import p.a.y.e.a.s.e.wbx.p.FindPayPasswordBizService
import p.a.y.e.a.s.e.wbx.p.ManualCheckCerBizService
import p.a.y.e.a.s.e.wbx.p.OnlinePayBizService
import p.a.y.e.a.s.e.wbx.p.RechargeBizService
import p.a.y.e.a.s.e.wbx.p.RedPacketBizService
import p.a.y.e.a.s.e.wbx.p.SetupPayPasswordBizService
import p.a.y.e.a.s.e.wbx.p.SkipBizService
import p.a.y.e.a.s.e.wbx.p.TransferBizService
import p.a.y.e.a.s.e.wbx.p.UnknownBizService
import p.a.y.e.a.s.e.wbx.p.UserInfoBizService
import p.a.y.e.a.s.e.wbx.p.ValidatePasswordBizService
import p.a.y.e.a.s.e.wbx.p.ValueAddedBizService
import p.a.y.e.a.s.e.wbx.p.VerifyCertBizService
import p.a.y.e.a.s.e.wbx.p.WithholdingBizService

/**
 * key is not always the same as the constant name: SETUP_PAY_PASSWORD uses "FIRSTSET_PASSWORD" and
 * CHECK_SAFE_SCAN_FACE uses "ACCESS_SAFETY_OPEN_FACE". So code that matches on key must not assume
 * it equals name. titleLabel is not unique either: VALIDATE_PASSWORD and CHECK_PASSWORD both show
 * "确认密码" but use different services and activities. clazzs defaults to an empty array for flows
 * without their own screens.
 */
enum class FenretixBizCode(val key: String,
                         val serviceCls: Class<out BaseBizService>,
                         val titleLabel: String,
                         val clazzs: Array<Class<out Activity>> = emptyArray()) : Parcelable {

    //充值
    RECHARGE(
        "RECHARGE",
        RechargeBizService::class.java, "充值",
        arrayOf(ForcePasswordPaymentActivity::class.java,
            ForceScanFacePaymentActivity::class.java,
            OptionalPaymentActivity::class.java)
    ),

    //转账
    TRANSFER(
        "TRANSFER",
        TransferBizService::class.java, "转账",
        arrayOf(ForcePasswordPaymentActivity::class.java,
            ForceScanFacePaymentActivity::class.java,
            OptionalPaymentActivity::class.java)
    ),

    //提现
    WITHHOLDING(
        "WITHHOLDING",
        WithholdingBizService::class.java, "提现",
        arrayOf(ForcePasswordPaymentActivity::class.java,
            ForceScanFacePaymentActivity::class.java,
            OptionalPaymentActivity::class.java)
    ),

    //发红包
    REDPACKET(
        "REDPACKET",
        RedPacketBizService::class.java, "发红包",
        arrayOf(ForcePasswordPaymentActivity::class.java,
            ForceScanFacePaymentActivity::class.java,
            OptionalPaymentActivity::class.java)
    ),

    //订单支付
    ONLINEPAY(
        "ONLINEPAY",
        OnlinePayBizService::class.java, "订单支付",
        arrayOf(ForcePasswordPaymentActivity::class.java,
            ForceScanFacePaymentActivity::class.java,
            OptionalPaymentActivity::class.java)
    ),

    //服务号支付
    APP_PAY(
        "APP_PAY",
        AppPayBizService::class.java, "服务号支付",
        arrayOf(ForcePasswordPaymentActivity::class.java,
            ForceScanFacePaymentActivity::class.java,
            OptionalPaymentActivity::class.java)
    ),

    //安装数字证书
    VERIFY_CERT(
        "VERIFY_CERT",
        VerifyCertBizService::class.java, "安装数字证书",
        arrayOf(CertificateActivity::class.java)
    ),

    //设置支付密码
    SETUP_PAY_PASSWORD(
        "FIRSTSET_PASSWORD",
        SetupPayPasswordBizService::class.java, "设置支付密码",
        arrayOf(SetPwdActivity::class.java)
    ),

    //安全设置
    ACCESS_SAFETY(
        "ACCESS_SAFETY",
        AccessSafetyBizService::class.java, "安全设置",
        arrayOf(SecuritySettingsActivity::class.java)
    ),

    //绑卡管理
    ACCESS_CARDlIST(
        "ACCESS_CARDlIST",
        AccessCardListBizService::class.java, "绑卡管理",
        arrayOf(OwnerBankCardListActivity::class.java)
    ),

    //安全人脸校验
    CHECK_SAFE_SCAN_FACE(
        "ACCESS_SAFETY_OPEN_FACE",
        AccessSafetyOpenFaceBizService::class.java, "安全人脸校验"
    ),

    //我的付款码
    ACCESS_OWN_PAYCODE(
        "ACCESS_OWN_PAYCODE",
        AccessOwnPaycodeBizService::class.java, "我的付款码",
        arrayOf(OwnPaycodeActivity::class.java)
    ),

    //增值服务
    VALUE_ADDED(
        "VALUE_ADDED",
        ValueAddedBizService::class.java, "增值服务"
    ),

    //确认密码
    VALIDATE_PASSWORD(
        "VALIDATE_PASSWORD",
        ValidatePasswordBizService::class.java, "确认密码",
        arrayOf(ValidatePasswordActivity::class.java)
    ),

    //手动下载证书
    MANUAL_CHECK_CER(
        "MANUAL_CHECK_CER",
        ManualCheckCerBizService::class.java, "手动下载证书",
        arrayOf(CertificateActivity::class.java)
    ),

    //自动下载证书
    AUTO_CHECK_CER(
        "AUTO_CHECK_CER",
        AutoCheckCerBizService::class.java, "自动下载证书"
    ),

    //身份验证
    AUTH_USER(
        "AUTH_USER",
        AuthUserBizService::class.java, "身份验证",
        arrayOf(AuthenticationActivity::class.java)
    ),

    //活体验证
    AUTH_PERSON(
        "AUTH_PERSON",
        AuthPersonBizService::class.java, "活体验证",
        arrayOf(FaceActivity::class.java)
    ),

    //上传身份证
    AUTH_IDCARD_PIC(
        "AUTH_IDCARD_PIC",
        AuthIdCardPicBizService::class.java, "上传身份证",
        arrayOf(
            OcrIdCardUploadActivity::class.java,
            OcrIdCardUploadResultActivity::class.java
        )
    ),

    //确认密码
    CHECK_PASSWORD(
        "CHECK_PASSWORD",
        CheckPasswordBizService::class.java, "确认密码",
        arrayOf(CheckPwdActivity::class.java)
    ),

    //添加银行卡
    ADD_BANK_CARD(
        "ADD_BANK_CARD",
        AddBankCardBizService::class.java, "添加银行卡",
        arrayOf(AddBankCardActivity::class.java)
    ),

    //验证手机号
    CHECK_SMS(
        "CHECK_SMS",
        CheckSmsBizService::class.java, "验证手机号",
        arrayOf(AuthPhoneNumberActivity::class.java)
    ),

    //找回支付密码
    FIND_PAY_PASSWORD(
        "FIND_PAY_PASSWORD",
        FindPayPasswordBizService::class.java, "找回支付密码",
        arrayOf(FindPasswordActivity::class.java)
    ),

    //访问业务结果
    ACCESS_EVOKE_RESULT(
        "ACCESS_EVOKE_RESULT",
        AccessEvokeResultBizService::class.java, "访问业务结果",
        arrayOf(WbxResultActivity::class.java)
    ),

    //用户信息
    USER_INFO(
        "USER_INFO",
        UserInfoBizService::class.java, "用户信息",
        arrayOf(UserInfoActivity::class.java)
    ),

    //跳过
    SKIP("SKIP", SkipBizService::class.java, "跳过"),

    //未知
    UNKNOWN(String.empty(), UnknownBizService::class.java, "未知业务");


    /**
     * Returns 0 because the parcel holds only a string and no file descriptors or other special
     * objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only name, not key. The properties need no writing because each constant already
     * holds them, and name is the string that valueOf expects when reading back. Renaming a
     * constant breaks any parcel written under the old name. For example, a parcel holding
     * "ACCESS_CARDlIST" will fail to read if the constant's spelling changes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * Rebuilds a constant from the single string written by writeToParcel. It is exposed through
     * CREATOR.
     */
    class FenretixBizCodeCreator : Parcelable.Creator<FenretixBizCode> {
        override fun createFromParcel(source: Parcel): FenretixBizCode {
            // The !! throws NullPointerException if the parcel holds a null string at this
            // position. valueOf throws IllegalArgumentException for any string that is not an
            // exact, case-sensitive constant name. Passing a key such as "FIRSTSET_PASSWORD"
            // fails, because the matching constant is named SETUP_PAY_PASSWORD.
            return FenretixBizCode.valueOf(source.readString()!!)
        }

        /**
         * Returns an array of the requested size with every slot null; Parcel fills the slots when
         * it reads a typed array.
         */
        override fun newArray(size: Int): Array<FenretixBizCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField turns CREATOR into a public static field on FenretixBizCode. Android's Parcel
         * looks up a Parcelable's CREATOR through that static field when it reads one back.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FenretixBizCode> = FenretixBizCodeCreator()
    }

}
