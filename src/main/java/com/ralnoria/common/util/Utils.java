package com.ralnoria.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 标题栏、银行卡号与时间的显示工具
 */
public class Utils {

    /**
     * 白底标题栏：显示标题（加粗）、返回键和底部分隔线；返回键的点击由页面自己处理
     */
    public static void setTitleStyle(Activity activity, LinearLayout llContain, View viewLine, TextView tvTitleName, String title, ImageView ivBack) {
        llContain.setBackgroundColor(Color.WHITE);
        viewLine.setVisibility(View.VISIBLE);
        tvTitleName.setText(title);
        tvTitleName.setTypeface(Typeface.DEFAULT_BOLD);
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * 卡号后四位，如 "(1234)"；卡号为空时返回 ""
     */
    public static String getBankNo(String cardNumber) {
        String last = lastFour(cardNumber);
        return last.isEmpty() ? "" : "(" + last + ")";
    }

    /**
     * 卡号后四位，如 "(尾号1234)"；卡号为空时返回 ""
     */
    public static String getBankNo1(String cardNumber) {
        String last = lastFour(cardNumber);
        return last.isEmpty() ? "" : "(尾号" + last + ")";
    }

    private static String lastFour(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        String digits = cardNumber.trim();
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    /**
     * COS 返回的 UTC 时间（如 "2021-03-01T08:00:00.000Z"）转成本地时间 "yyyy-MM-dd HH:mm:ss"；
     * 解析不了时原样返回
     */
    public static String utc2normalWithCOSPattern(String utcTime) throws java.text.ParseException {
        if (TextUtils.isEmpty(utcTime)) {
            return utcTime;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat utc = new SimpleDateFormat(pattern, Locale.US);
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = utc.parse(utcTime);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
            } catch (Exception e) {
                // 试下一个格式
            }
        }
        return utcTime;
    }
}
