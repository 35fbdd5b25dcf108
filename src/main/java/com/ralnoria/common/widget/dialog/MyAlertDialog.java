package com.ralnoria.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralnoria.common.R;

/**
 * 以布局为内容的对话框：new MyAlertDialog.Builder(ctx).setContentView(layout)...show()
 */
public class MyAlertDialog extends Dialog {

    private MyAlertDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
    }

    /**
     * 设置布局里某个 TextView 的文字
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public View getView(int viewId) {
        return findViewById(viewId);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean fullWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 以已经填充好的 View 为内容
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 居中显示；true 时占满屏宽，false 时宽度由布局决定
         */
        public Builder showInCenter(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public MyAlertDialog create() {
            MyAlertDialog dialog = new MyAlertDialog(context);
            if (contentView != null) {
                dialog.setContentView(contentView);
            } else {
                dialog.setContentView(layoutId);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null && fullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        public MyAlertDialog show() {
            MyAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
