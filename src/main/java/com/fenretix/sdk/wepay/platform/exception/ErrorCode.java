/*
 * Maps error-code strings returned by the wallet backend onto named constants, each carrying a
 * Chinese description. toEnum turns any unknown or null code into NONE instead of throwing.
 */
package com.fenretix.sdk.wepay.platform.exception;

import androidx.annotation.NonNull;

import com.fenretix.sdk.wepay.utlis.PLogUtil;

public enum ErrorCode {

    EJ0000302("密码错误"),
    EJ0000312("人脸错误"),
    EJ0000410("认证失败"),
    E1004016("验证失败"),
    EJ0000518("重复绑卡"),
    EJ0000120("账户限额"),

    EJ0000121("账户限额 绑卡"),
    EJ0000998("证书失效"),
    EJ0000169("身份证识别不正确，请重新拍摄"),
    EJ0000020("付款码业务未开通"),

    EM0000998("证书失效(EM)"),
    /**
     * NONE is the fallback result of toEnum; its description is empty.
     */
    NONE("")
    ;
    private final String desc;

    ErrorCode(String desc){
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @NonNull
    public static ErrorCode toEnum(String target) {
        // valueOf throws NullPointerException for null and IllegalArgumentException for an unknown
        // name. Both are caught, so for example "EJ0000302" gives EJ0000302, while "X" is logged
        // and gives NONE.
        try {
            return ErrorCode.valueOf(target);
        } catch (Throwable e) {
            PLogUtil.w(String.format("Cannot be convert '%s' to %s enum",
                    target, ErrorCode.class.getSimpleName()));
            return ErrorCode.NONE;
        }
    }
}
