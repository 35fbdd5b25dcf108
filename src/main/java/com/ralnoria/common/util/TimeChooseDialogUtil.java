package com.ralnoria.common.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 选月份的对话框：选定后把该月一号交给回调，取消时调回调的 cancel
 */
public class TimeChooseDialogUtil {

    private final Context mContext;
    private DatePickerDialog mDialog;

    public TimeChooseDialogUtil(Context context) {
        mContext = context;
    }

    public void showDialog(TimeChooseListener listener) {
        Calendar now = Calendar.getInstance();
        mDialog = new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, 1);
            listener.getTime(chosen.getTime());
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        mDialog.setOnCancelListener(dialog -> listener.cancel());
        mDialog.show();
    }

    public void dissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
