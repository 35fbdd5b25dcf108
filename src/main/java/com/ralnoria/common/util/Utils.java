package com.ralnoria.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoria.common.R;

/**
 * 页面公共设置
 */
public class Utils {

    /**
     * 白色标题栏：标题文字、显示返回键、去掉底部分割线
     */
    public static void setTitleStyle(Activity activity, LinearLayout llContain, View viewLine, TextView tvTitleName, String title, ImageView ivBack) {
        llContain.setBackgroundColor(activity.getResources().getColor(R.color.white));
        viewLine.setVisibility(View.GONE);
        tvTitleName.setText(title);
        ivBack.setVisibility(View.VISIBLE);
    }
}
