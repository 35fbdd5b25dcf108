package com.ralnoria.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 常用对话框的创建，返回的对话框尚未显示
 */
public class DialogHelper {

    public static MyLoadingDailog getLoadingDialog(Context context, String message) {
        return new MyLoadingDailog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .create();
    }

    public static MyLoadingDailog getLoadingDialog(Context context, int messageRes) {
        return getLoadingDialog(context, context.getString(messageRes));
    }

    public static ProgressDialog getProgressDialog(Context context, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageRes));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
