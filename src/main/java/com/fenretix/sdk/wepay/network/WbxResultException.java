/*
 * Carries a server error code plus a map of error messages. Its exception message comes from the
 * first map entry, with the code added only outside production.
 */
package com.fenretix.sdk.wepay.network;

import android.text.TextUtils;

import com.fenretix.sdk.wepay.WbxSdkConstants;

import java.util.Map;

/**
 * Wbx SDK 结果错误
 */
public class WbxResultException extends Exception {

    private final String errorCode;
    private final Map<String, String> errorMessageMap;

    public WbxResultException(String errorCode, Map<String, String> errorMessageMap) {
        super(buildMessage(errorCode, errorMessageMap));
        this.errorCode = errorCode;
        this.errorMessageMap = errorMessageMap;
    }

    public static String buildMessage(String errorCode, Map<String, String> errorMessageMap) {
        // Only the entry that the map's iterator yields first is used, and an empty map gives an
        // empty message. Example: code "E1" with {"k":"Fail"} gives "errorCode = E1, cause = Fail"
        // outside PRO and just "Fail" in PRO.
        Map.Entry<String, String> entry = errorMessageMap.isEmpty() ? null : errorMessageMap.entrySet().iterator().next();

        String errorMessage = entry != null ? entry.getValue() : "";
        if (WbxSdkConstants.INSTANCE.getEnvironment() == WbxSdkConstants.Environment.PRO) {
            return errorMessage;
        } else {
            return TextUtils.isEmpty(errorCode) ? errorMessage : "errorCode = " + errorCode + ", cause = " + errorMessage;
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getErrorMessageMap() {
        return errorMessageMap;
    }

    @Override
    public String toString() {
        // A null or empty code prints only the map.
        return TextUtils.isEmpty(errorCode)
                ? new StringBuilder()
                .append(errorMessageMap)
                .append("")
                .toString()
                : new StringBuilder()
                .append(errorCode)
                .append(", ")
                .append(errorMessageMap)
                .toString();
    }
}
