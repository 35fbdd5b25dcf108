package com.ralnoria.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标题栏与银行卡号的显示
 */
public class Utils {

    /**
     * 白底标题栏：标题文字、返回键可见、底部分割线可见
     */
    public static void setTitleStyle(Activity activity, LinearLayout llContain, View viewLine, TextView tvTitle,
                                     String title, ImageView ivBack) {
        if (llContain != null) {
            llContain.setBackgroundColor(0xFFFFFFFF);
        }
        if (viewLine != null) {
            viewLine.setVisibility(View.VISIBLE);
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 卡号后四位，如 "(1234)"；卡号为空时为空串
     */
    public static String getBankNo(String bankCardNumber) {
        if (TextUtils.isEmpty(bankCardNumber)) {
            return "";
        }
        return "(" + lastFour(bankCardNumber) + ")";
    }

    /**
     * 付款方式里的卡号写法，如 "(尾号1234)"；卡号为空时为空串
     */
    public static String getBankNo1(String bankCardNumber) {
        if (TextUtils.isEmpty(bankCardNumber)) {
            return "";
        }
        return "(尾号" + lastFour(bankCardNumber) + ")";
    }

    private static String lastFour(String number) {
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }
}
