/*
 * Carries the input of a wallet business request: the wallet pair, token and request id, current
 * and original authentication modes, a nested EvokePlusBO, certification status, SMS verification
 * id, password-check and paycode-check types, a result label and a parent stream id. Constructors
 * chain from fewest to most arguments and fill omitted fields with UNKNOWN, empty or -1 defaults.
 * The two shortest constructors take the wallet pair from the WalletSessionManager singleton at
 * construction time. Instances are immutable, cross component boundaries as Parcels in one fixed
 * field order, and are derived through the copy methods.
 */
package com.fenretix.sdk.wepay.kernel.biz.bo;



import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenretix.common.utils.clone.Copy;
import com.fenretix.common.utils.clone.CopyUtils;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;

import java.util.Map;

import wbx.core.WalletSessionManager;

/**
 * 业务入参
 */
@SuppressWarnings("unused") public final class EvokeBO implements Parcelable, Copy<EvokeBO> {

    private final WalletPairBO wallet;
    private final String token;
    private final String requestId;
    private final PayAuthTypeBizProxy payMode;
    private final PayAuthTypeBizProxy originPayMode;
    private final EvokePlusBO plusBO;
    private final CertStatus certStatus;
    private final boolean noneTokenBiz; //是否是无token业务
    private final String kaptchaId; //短验Id
    private final CheckPasswordType checkPwdType;
    private final CheckPaycodeType checkPaycodeType;
    private final String cashCounterResultLabel; //收银台付款完成时候具体label
    private final int parentStreamId;

    /**
     * Chains to (token, requestId) with empty strings, so even an empty instance reads the
     * session's current wallet pair.
     */
    private EvokeBO() {
        this(StringX.empty(), StringX.empty());
    }


    /**
     * Creates a new instance on every call; its wallet depends on the session state at that
     * moment.
     */
    public static EvokeBO empty() {
        return new EvokeBO();
    }

    /**
     * 使用当前会话的钱包信息
     *
     * @param token
     * @param requestId
     */
    public EvokeBO(String token, String requestId) {
        // The wallet pair is captured once, when this constructor runs.
        this(WalletSessionManager.getInstance().getPair(), token, requestId);
    }

    /**
     * Fills every other field with defaults: both auth modes UNKNOWN, an empty EvokePlusBO,
     * CertStatus.UNKNOWN, noneTokenBiz false, empty kaptchaId and label, both check types UNKNOWN,
     * and parentStreamId -1.
     */
    public EvokeBO(WalletPairBO wallet, String token, String requestId) {
        this(wallet,
                token,
                requestId,
                PayAuthTypeBizProxy.UNKNOWN,
                PayAuthTypeBizProxy.UNKNOWN,
                EvokePlusBO.empty(),
                CertStatus.UNKNOWN,
                false,
                StringX.empty(),
                CheckPasswordType.UNKNOWN,
                CheckPaycodeType.UNKNOWN,
                StringX.empty(),
                -1);
    }

    /**
     * Stores every argument as given, without null or range checks.
     */
    public EvokeBO(WalletPairBO wallet,
                    String token,
                    String requestId,
                    PayAuthTypeBizProxy payMode,
                    PayAuthTypeBizProxy originPayMode,
                    EvokePlusBO plusBO,
                    CertStatus certStatus,
                    boolean noneTokenBiz,
                    String kaptchaId,
                    CheckPasswordType checkPwdType,
                    CheckPaycodeType checkPaycodeType,
                    String cashCounterResultLabel,
                    int parentStreamId) {
        this.wallet = wallet;
        this.token = token;
        this.requestId = requestId;
        this.payMode = payMode;
        this.originPayMode = originPayMode;
        this.plusBO = plusBO;
        this.certStatus = certStatus;
        this.noneTokenBiz = noneTokenBiz;
        this.kaptchaId = kaptchaId;
        this.checkPwdType = checkPwdType;
        this.checkPaycodeType = checkPaycodeType;
        this.cashCounterResultLabel = cashCounterResultLabel;
        this.parentStreamId = parentStreamId;
    }

    /**
     * This constructor is private, so Parcel decoding goes only through CREATOR. Reads must follow
     * the order of writeToParcel field for field, or every later value is misread.
     */
    private EvokeBO(Parcel in) {
        wallet = in.readParcelable(WalletPairBO.class.getClassLoader());
        token = in.readString();
        requestId = in.readString();
        payMode = in.readParcelable(PayAuthTypeBizProxy.class.getClassLoader());
        originPayMode = in.readParcelable(PayAuthTypeBizProxy.class.getClassLoader());
        plusBO = in.readParcelable(EvokePlusBO.class.getClassLoader());
        // certStatus is the one field sent with writeSerializable/readSerializable instead of as a
        // Parcelable, so the two calls must stay paired. The cast assumes the stream holds a
        // CertStatus at this position.
        certStatus = (CertStatus) in.readSerializable();
        // noneTokenBiz travels as one byte, and any non-zero value reads as true.
        noneTokenBiz = in.readByte() != 0;
        kaptchaId = in.readString();
        checkPwdType = in.readParcelable(CheckPasswordType.class.getClassLoader());
        checkPaycodeType = in.readParcelable(CheckPaycodeType.class.getClassLoader());
        cashCounterResultLabel = in.readString();
        // parentStreamId comes last in both directions. New fields appended after it on both sides
        // keep the two orders aligned.
        parentStreamId=in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wallet, flags);
        dest.writeString(token);
        dest.writeString(requestId);
        dest.writeParcelable(payMode, flags);
        dest.writeParcelable(originPayMode, flags);
        dest.writeParcelable(plusBO, flags);
        dest.writeSerializable(certStatus);
        dest.writeByte((byte) (noneTokenBiz ? 1 : 0));
        dest.writeString(kaptchaId);
        dest.writeParcelable(checkPwdType, flags);
        dest.writeParcelable(checkPaycodeType, flags);
        dest.writeString(cashCounterResultLabel);
        dest.writeInt(parentStreamId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EvokeBO> CREATOR = new Parcelable.Creator<EvokeBO>() {
        @Override
        public EvokeBO createFromParcel(Parcel in) {
            return new EvokeBO(in);
        }

        @Override
        public EvokeBO[] newArray(int size) {
            return new EvokeBO[size];
        }
    };

    /**
     * 钱包信息
     */
    public WalletPairBO getWallet() {
        return wallet;
    }

    public String getToken() {
        return token;
    }

    /**
     * 唯一请求ID
     */
    public String getRequestId() {
        return requestId;
    }


    /**
     * 当前鉴权的方式
     */
    public PayAuthTypeBizProxy getPayMode() {
        return payMode;
    }

    /**
     * 原始鉴权方式
     */
    public PayAuthTypeBizProxy getOriginPayMode() {
        return originPayMode;
    }

    /**
     * 附加业务参数
     */
    public EvokePlusBO getPlusBO() {
        return plusBO;
    }


    public CertStatus getCertStatus() {
        return certStatus;
    }

    /**
     * 是否是无token业务
     */
    public boolean isNoneTokenBiz() {
        return noneTokenBiz;
    }

    public String getKaptchaId() {
        return kaptchaId;
    }

    /**
     * 获取业务类型
     */
    public CheckPasswordType getCheckPwdType() {
        return checkPwdType;
    }

    public CheckPaycodeType getCheckPaycodeType() {
        return checkPaycodeType;
    }

    public String getCashCounterResultLabel() {
        return cashCounterResultLabel;
    }

    /**
     * 父请求流ID，默认-1
     */
    public int getParentStreamId() {
        return parentStreamId;
    }

    /**
     * Turns source into a property map through CopyUtils.toProperties and hands it to copy(Map).
     * On any exception it prints the trace and returns null.
     */
    @Override
    public EvokeBO copy(EvokeBO source) {
        try {
            return copy(CopyUtils.toProperties(source));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names all thirteen fields to CopyUtils.copy, together with this instance and the map; a
     * field missing from the array is not named to it. Returns null after printing the trace on
     * failure.
     */
    @Override
    public EvokeBO copy(Map<String, ?> property) {
        try {
            return CopyUtils.copy(this, property, new String[]{
                    "wallet", "token", "requestId", "payMode", "originPayMode", "plusBO", "certStatus",
                    "noneTokenBiz",
                    "kaptchaId", "checkPwdType", "checkPaycodeType", "cashCounterResultLabel", "parentStreamId"
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
