package com.ralnoria.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralnoria.common.message.CustomPvDto;

import java.util.Calendar;

/**
 * 选择对话框：月份（账单查询）与红包领取频率（多少分钟内最多领几次）。
 * 点"确定"回调所选值并关闭；点"取消"只回调 cancel，由调用方决定是否 dissDialog
 */
public class TimeChooseDialogUtil {

    private static final int YEARS_BACK = 10;
    private static final int MAX_MINUTES = 60;
    private static final int MAX_TIMES = 20;

    private final Context mContext;
    private AlertDialog mDialog;

    public TimeChooseDialogUtil(Context context) {
        mContext = context;
    }

    /**
     * 选择年月，默认当前月
     */
    public void showDialog(TimeChooseListener listener) {
        Calendar now = Calendar.getInstance();
        NumberPicker year = picker(now.get(Calendar.YEAR) - YEARS_BACK, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        NumberPicker month = picker(1, 12, now.get(Calendar.MONTH) + 1);
        LinearLayout content = row(year, "年", month, "月");
        show("选择月份", content, () -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year.getValue(), month.getValue() - 1, 1, 0, 0, 0);
            listener.getTime(chosen.getTime());
        }, listener::cancel);
    }

    /**
     * 选择领取频率：time 分钟内最多 pv 次
     */
    public void showRate(CoutomChooseListener listener) {
        NumberPicker minutes = picker(1, MAX_MINUTES, 1);
        NumberPicker times = picker(1, MAX_TIMES, 1);
        LinearLayout content = row(minutes, "分钟内最多", times, "次");
        show("领取频率", content, () -> {
            CustomPvDto dto = new CustomPvDto();
            dto.setTime(String.valueOf(minutes.getValue()));
            dto.setPv(String.valueOf(times.getValue()));
            listener.getTime(dto);
        }, listener::cancel);
    }

    public void dissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void show(String title, LinearLayout content, Runnable onConfirm, Runnable onCancel) {
        dissDialog();
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(content)
                .setPositiveButton("确定", (dialog, which) -> onConfirm.run())
                .setNegativeButton("取消", (dialog, which) -> onCancel.run())
                .create();
        mDialog.show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    private LinearLayout row(NumberPicker first, String firstUnit, NumberPicker second, String secondUnit) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.addView(first);
        row.addView(label(firstUnit));
        row.addView(second);
        row.addView(label(secondUnit));
        return row;
    }

    private TextView label(String text) {
        TextView label = new TextView(mContext);
        label.setText(text);
        label.setPadding(12, 0, 12, 0);
        return label;
    }
}
