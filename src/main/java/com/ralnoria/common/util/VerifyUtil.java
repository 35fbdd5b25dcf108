package com.ralnoria.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyUtil {

    /**
     * 中国大陆手机号：1 开头、第二位 3-9 的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}
