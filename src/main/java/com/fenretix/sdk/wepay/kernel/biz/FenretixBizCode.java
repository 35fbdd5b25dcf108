/*
 * Enum of business codes, each with a lookup key, a handler class, a display label and zero or
 * more Activity classes that show it. It travels through a Parcel by ordinal. Static helpers
 * resolve a live Biz by code and stream id, taking them either directly or from Intent extras, and
 * look the stream up in BizStreamRegistry. Other helpers convert between codes and AuthType
 * values, constant names, Activity classes and handler classes, and fall back to UNKNOWN or null
 * when nothing matches.
 */
package com.fenretix.sdk.wepay.kernel.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.features.WbxResultActivity;
import com.fenretix.sdk.wepay.features.auth.AuthPersonPortraitActivity;
import com.fenretix.sdk.wepay.features.auth.AuthPhoneNumberActivity;
import com.fenretix.sdk.wepay.features.auth.AuthenticationActivity;
import com.fenretix.sdk.wepay.features.bank.AddBankCardActivity;
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.features.cert.InstallCertActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadActivity;
import com.fenretix.sdk.wepay.features.ocr.OcrIdCardUploadResultActivity;
import com.fenretix.sdk.wepay.features.password.CheckPwdActivity;
import com.fenretix.sdk.wepay.features.password.RetrievePayPwdActivity;
import com.fenretix.sdk.wepay.features.password.SetupPwdActivity;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.features.user.UserInfoActivity;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.Arrays;
import java.util.Objects;

import wbx.core.AddBankCardRoute;
import wbx.core.AuthPersonHandler;
import wbx.core.AuthenticationBizHandler;
import wbx.core.AutoCertGenerator;
import wbx.core.BankCardListPage;
import wbx.core.BankCardNode;
import wbx.core.BaseBizHandler;
import wbx.core.BizStreamRegistry;
import wbx.core.CardNode;
import wbx.core.CashierResultPage;
import wbx.core.CertDownloadPage;
import wbx.core.CertVerifyHandler;
import wbx.core.InstallCertRoute;
import wbx.core.NoopBizHandler;
import wbx.core.OcrIdCardHandler;
import wbx.core.OwnPaycodePage;
import wbx.core.PasswordPageStep;
import wbx.core.PasswordVerifyPage;
import wbx.core.RechargeService;
import wbx.core.RedPacketHandler;
import wbx.core.RetrievePayPwdRoute;
import wbx.core.SecuritySettingsPage;
import wbx.core.SetupPwdRoute;
import wbx.core.SimpleBizHandler;
import wbx.core.SmsPageStep;
import wbx.core.UserInfoRoute;
import wbx.core.VisitorBizHandler;
import wbx.core.ViewBinder;
import wbx.core.ViewBinderImpl;

/**
 * Parcels carry the ordinal, so reordering or inserting constants changes which constant a stored
 * ordinal maps to.
 */
public enum FenretixBizCode implements Parcelable {
    
    RECHARGE("RECHARGE", RechargeService.class, "充值", CheckoutCounterActivity.class),
    TRANSFER("TRANSFER", BankCardNode.class, "转账", CheckoutCounterActivity.class),
    WITHHOLDING("WITHHOLDING", CardNode.class, "提现", CheckoutCounterActivity.class),
    REDPACKET("REDPACKET", RedPacketHandler.class, "发红包", CheckoutCounterActivity.class),
    ONLINEPAY("ONLINEPAY", ViewBinderImpl.class, "订单支付", CheckoutCounterActivity.class),
    APP_PAY("APP_PAY", ViewBinder.class, "服务号支付", CheckoutCounterActivity.class),
    /**
     * VERIFY_CERT, INSTALL_CERT and MANUAL_CHECK_CER all list InstallCertActivity, and
     * toFenretixBizCodeByActivity returns VERIFY_CERT for it because it is declared first. In the
     * same way, CheckoutCounterActivity resolves to RECHARGE.
     */
    VERIFY_CERT("VERIFY_CERT", CertVerifyHandler.class, "安装数字证书", InstallCertActivity.class),
    INSTALL_CERT("INSTALL_CERT", InstallCertRoute.class, "安装数字证书", InstallCertActivity.class),
    /**
     * The key differs from the constant name here; toAuthType and
     * toFenretixBizCodeByBizService(AuthType) both go by the key.
     */
    SETUP_PAY_PASSWORD("FIRSTSET_PASSWORD", SetupPwdRoute.class, "设置支付密码", SetupPwdActivity.class),
    ACCESS_SAFETY("ACCESS_SAFETY", SecuritySettingsPage.class, "安全设置", SecuritySettingsActivity.class),
    ACCESS_CARDlIST("ACCESS_CARDlIST", BankCardListPage.class, "绑卡管理", OwnerBankCardListActivity.class),
    ACCESS_OWN_PAYCODE("ACCESS_OWN_PAYCODE", OwnPaycodePage.class, "我的付款码", OwnPaycodeActivity.class),
    /**
     * A constant given no activity gets an empty array, so toFenretixBizCodeByActivity never returns
     * it.
     */
    VALUE_ADDED("VALUE_ADDED", VisitorBizHandler.class, "增值服务"),
    VALIDATE_PASSWORD("VALIDATE_PASSWORD", PasswordVerifyPage.class, "确认密码", CheckoutCounterActivity.class),
    MANUAL_CHECK_CER("MANUAL_CHECK_CER", CertDownloadPage.class, "手动下载证书", InstallCertActivity.class),
    AUTO_CHECK_CER("AUTO_CHECK_CER", AutoCertGenerator.class, "自动下载证书"),
    AUTH_USER("AUTH_USER", AuthenticationBizHandler.class, "身份验证", AuthenticationActivity.class),
    AUTH_PERSON("AUTH_PERSON", AuthPersonHandler.class, "活体验证", AuthPersonPortraitActivity.class),
    /**
     * Either of the two activities resolves to AUTH_IDCARD_PIC.
     */
    AUTH_IDCARD_PIC("AUTH_IDCARD_PIC", OcrIdCardHandler.class, "上传身份证", OcrIdCardUploadActivity.class, OcrIdCardUploadResultActivity.class),
    CHECK_PASSWORD("CHECK_PASSWORD", PasswordPageStep.class, "确认密码", CheckPwdActivity.class),
    ADD_BANK_CARD("ADD_BANK_CARD", AddBankCardRoute.class, "添加银行卡", AddBankCardActivity.class),
    CHECK_SMS("CHECK_SMS", SmsPageStep.class, "验证手机号", AuthPhoneNumberActivity.class),
    FIND_PAY_PASSWORD("FIND_PAY_PASSWORD", RetrievePayPwdRoute.class, "找回支付密码", RetrievePayPwdActivity.class),
    ACCESS_EVOKE_RESULT("ACCESS_EVOKE_RESULT", CashierResultPage.class, "访问业务结果", WbxResultActivity.class),
    USER_INFO("USER_INFO", UserInfoRoute.class, "用户信息", UserInfoActivity.class),
    SKIP("SKIP", SimpleBizHandler.class, "跳过"),
    /**
     * The fallback returned by the conversion helpers, and the code of the BizStream.EMPTY
     * sentinel.
     */
    UNKNOWN(StringX.empty(), NoopBizHandler.class, "未知业务");
    
    private final String                                key;
    private final Class<? extends BaseBizHandler>       serviceClass;
    private final String                                label;
    /**
     * The constructor's varargs array is stored as given and returned as is by getClasses.
     */
    private final Class<? extends Activity>[]           classes;
    /**
     * Reads back the ordinal written by writeToParcel; an int outside 0..values().length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Parcelable.Creator<FenretixBizCode> CREATOR = new Parcelable.Creator() {
        public FenretixBizCode createFromParcel(Parcel in) {
            return FenretixBizCode.values()[in.readInt()];
        }
        
        public FenretixBizCode[] newArray(int size) {
            return new FenretixBizCode[size];
        }
    };
    
    @NonNull
    public static Biz getBiz(@Nullable final FenretixBizCode code, int bizStreamId) {
        if (code == null) {
            return BizStream.EMPTY;
        }
        BizStream bizStream = ObjectX.safeRun(BizStreamRegistry.Holder.INSTANCE, registry -> registry.getStreamById(bizStreamId), null);
        if (bizStream == null) {
            return BizStream.EMPTY;
        }
        Biz bizByCode = bizStream.findByCode(code);
        Biz primary = bizStream.primary;
        Biz secondary = bizStream.secondary;
        if (BizStream.isValid(bizByCode)) {
            return bizByCode;
        } else if (BizStream.isValid(primary) && code == primary.getCode()) {
            return primary;
        } else if (BizStream.isValid(secondary) && code == secondary.getCode()) {
            return secondary;
        }
        return BizStream.EMPTY;
    }
    
    @NonNull
    public static Biz getBiz(Intent it, int bizStreamId, @NonNull String bizCodeKey) {
        if (it == null) {
            return BizStream.EMPTY;
        }
        FenretixBizCode bizCode = it.getParcelableExtra(bizCodeKey);
        return getBiz(bizCode, bizStreamId);
    }
    
    @NonNull
    public static Biz getBiz(Intent intent, @NonNull String bizStreamIdKey, @NonNull String bizCodeKey) {
        if (intent == null) {
            return BizStream.EMPTY;
        }
        int streamId = intent.getIntExtra(bizStreamIdKey, 0);
        if (streamId == 0) {
            return BizStream.EMPTY;
        }
        FenretixBizCode bizCode = intent.getParcelableExtra(bizCodeKey);
        return getBiz(bizCode, streamId);
    }
    
    /**
     * Uses the key, not the constant name. When AuthType has no such constant, valueOf throws, a
     * warning is logged and null is returned, so callers must handle null.
     */
    public static AuthType toAuthType(@NonNull FenretixBizCode bizCode) {
        String code = bizCode.getKey();
        try {
            return AuthType.valueOf(code);
        } catch (Throwable e) {
            PLogUtil.w(String.format("Cannot be convert FenretixBizCode.'%s' to %s enum", bizCode, AuthType.class.getSimpleName()));
            return null;
        }
    }
    
    /**
     * Matches constant names, not keys. "SETUP_PAY_PASSWORD" resolves, while "FIRSTSET_PASSWORD"
     * gives UNKNOWN. A null tag throws inside valueOf and also gives UNKNOWN.
     */
    public static FenretixBizCode toBizCode(@NonNull String pageTag) {
        try {
            return valueOf(pageTag);
        } catch (Throwable e) {
            PLogUtil.w(String.format("Cannot be convert '%s' to %s enum", pageTag, FenretixBizCode.class.getSimpleName()));
            return FenretixBizCode.UNKNOWN;
        }
    }
    
    /**
     * Walks the constants in declaration order and compares classes by identity, so a subclass of
     * a listed activity gives UNKNOWN.
     */
    public static FenretixBizCode toFenretixBizCodeByActivity(Class<? extends Activity> activityClazz) {
        for (FenretixBizCode fenretixBizCode : Objects.requireNonNull(FenretixBizCode.class.getEnumConstants())) {
            Class<? extends Activity> activityClass = ListX.find(Arrays.asList(fenretixBizCode.classes), a -> a == activityClazz);
            if (activityClass != null) {
                return fenretixBizCode;
            }
        }
        return UNKNOWN;
    }
    
    /**
     * Converts by key, the inverse of toAuthType, so FIRSTSET_PASSWORD gives SETUP_PAY_PASSWORD.
     */
    @NonNull
    public static FenretixBizCode toFenretixBizCodeByBizService(@NonNull AuthType type) {
        // A linear scan over values(), so the first constant in declaration order whose key
        // matches wins.
        String code = type.name();
        for (FenretixBizCode bizCode : values()) {
            if (bizCode.key.equals(code)) {
                return bizCode;
            }
        }
        PLogUtil.w(String.format("Cannot be convert AuthType.'%s' to %s enum", type, FenretixBizCode.class.getSimpleName()));
        return FenretixBizCode.UNKNOWN;
    }
    
    /**
     * Compares by class identity. The 26 constants other than UNKNOWN each have their own distinct
     * handler class and their own branch. A new constant needs a branch here, and a subclass of a
     * listed handler gives UNKNOWN.
     */
    public static FenretixBizCode toFenretixBizCodeByBizService(@NonNull Class<? extends BaseBizHandler> handlerClazz) {
        if (handlerClazz == VERIFY_CERT.getServiceClass()) {
            return VERIFY_CERT;
        } else if (handlerClazz == INSTALL_CERT.getServiceClass()) {
            return INSTALL_CERT;
        } else if (handlerClazz == SETUP_PAY_PASSWORD.getServiceClass()) {
            return SETUP_PAY_PASSWORD;
        } else if (handlerClazz == ACCESS_SAFETY.getServiceClass()) {
            return ACCESS_SAFETY;
        } else if (handlerClazz == ACCESS_CARDlIST.getServiceClass()) {
            return ACCESS_CARDlIST;
        } else if (handlerClazz == RECHARGE.getServiceClass()) {
            return RECHARGE;
        } else if (handlerClazz == TRANSFER.getServiceClass()) {
            return TRANSFER;
        } else if (handlerClazz == WITHHOLDING.getServiceClass()) {
            return WITHHOLDING;
        } else if (handlerClazz == REDPACKET.getServiceClass()) {
            return REDPACKET;
        } else if (handlerClazz == ONLINEPAY.getServiceClass()) {
            return ONLINEPAY;
        } else if (handlerClazz == APP_PAY.getServiceClass()) {
            return APP_PAY;
        } else if (handlerClazz == VALUE_ADDED.getServiceClass()) {
            return VALUE_ADDED;
        } else if (handlerClazz == VALIDATE_PASSWORD.getServiceClass()) {
            return VALIDATE_PASSWORD;
        } else if (handlerClazz == MANUAL_CHECK_CER.getServiceClass()) {
            return MANUAL_CHECK_CER;
        } else if (handlerClazz == AUTO_CHECK_CER.getServiceClass()) {
            return AUTO_CHECK_CER;
        } else if (handlerClazz == CHECK_PASSWORD.getServiceClass()) {
            return CHECK_PASSWORD;
        } else if (handlerClazz == AUTH_USER.getServiceClass()) {
            return AUTH_USER;
        } else if (handlerClazz == AUTH_PERSON.getServiceClass()) {
            return AUTH_PERSON;
        } else if (handlerClazz == AUTH_IDCARD_PIC.getServiceClass()) {
            return AUTH_IDCARD_PIC;
        } else if (handlerClazz == ADD_BANK_CARD.getServiceClass()) {
            return ADD_BANK_CARD;
        } else if (handlerClazz == FIND_PAY_PASSWORD.getServiceClass()) {
            return FIND_PAY_PASSWORD;
        } else if (handlerClazz == CHECK_SMS.getServiceClass()) {
            return CHECK_SMS;
        } else if (handlerClazz == ACCESS_EVOKE_RESULT.getServiceClass()) {
            return ACCESS_EVOKE_RESULT;
        } else if (handlerClazz == USER_INFO.getServiceClass()) {
            return USER_INFO;
        } else if (handlerClazz == ACCESS_OWN_PAYCODE.getServiceClass()) {
            return ACCESS_OWN_PAYCODE;
        } else if (handlerClazz == SKIP.getServiceClass()) {
            return SKIP;
        } else {
            return UNKNOWN;
        }
    }
    
    @Override public int describeContents() {
        // No file descriptors are written, only an int.
        return 0;
    }
    
    public Class<? extends Activity>[] getClasses() {
        // Returns the stored array itself, so writing into it changes the constant's activity
        // mapping for every caller.
        return classes;
    }
    
    public String getKey() {
        return key;
    }
    
    public String getLabel() {
        return label;
    }
    
    public Class<? extends BaseBizHandler> getServiceClass() {
        return serviceClass;
    }
    
    /**
     * Covers only these six codes; VALIDATE_PASSWORD also lists CheckoutCounterActivity but
     * returns false here.
     */
    public boolean isCashCounterBiz() {
        return this == RECHARGE
                || this == TRANSFER
                || this == WITHHOLDING
                || this == REDPACKET
                || this == ONLINEPAY
                || this == APP_PAY;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        // Paired with CREATOR, which indexes values() with this int.
        dest.writeInt(this.ordinal());
    }
    
    FenretixBizCode(String key,
                  Class<? extends BaseBizHandler> serviceClass,
                  String label,
                  Class<? extends Activity>... clazz) {
        this.key = key;
        this.serviceClass = serviceClass;
        this.label = label;
        this.classes = clazz;
    }
    
}
