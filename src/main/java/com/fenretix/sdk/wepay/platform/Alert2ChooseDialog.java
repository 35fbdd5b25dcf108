package com.fenretix.sdk.wepay.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A message with up to two buttons: cancel (left, hidden when its text is empty) and confirm.
 * Each listener gets the message shown. Set the listeners before or after showMessage.
 */
public class Alert2ChooseDialog {

    public interface OnConfirmClickListener {
        void confirm(String msg);
    }

    public interface OnCancelClickListener {
        void cancel(String msg);
    }

    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;
    private AlertDialog dialog;

    public Alert2ChooseDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
        return this;
    }

    public Alert2ChooseDialog setOnCancleClickListener(OnCancelClickListener listener) {
        this.onCancelClickListener = listener;
        return this;
    }

    public Alert2ChooseDialog showMessage(Context context, CharSequence message, String cancelText, String confirmText) {
        if (context == null) return this;
        final String msg = message == null ? "" : message.toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (onConfirmClickListener != null) onConfirmClickListener.confirm(msg);
                });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (onCancelClickListener != null) onCancelClickListener.cancel(msg);
            });
        }
        dialog = builder.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
