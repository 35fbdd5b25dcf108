package com.ralnoria.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的格式化
 */
public class DateTimeUtils {

    /**
     * 当前时间，如 "2024-05-01 12:30:00"
     */
    public static String getNow() {
        return getNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按 pattern 格式化的当前时间，如 "yyyy-MM" 得 "2024-05"
     */
    public static String getNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
