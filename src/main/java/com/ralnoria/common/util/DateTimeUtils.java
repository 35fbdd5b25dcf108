package com.ralnoria.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的文字
 */
public class DateTimeUtils {

    public static String getNow() {
        return getNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按给定格式写出当前时间，如 "yyyy-MM" 得 "2024-03"
     */
    public static String getNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
