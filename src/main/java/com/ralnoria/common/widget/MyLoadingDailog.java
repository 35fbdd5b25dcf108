package com.ralnoria.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnoria.common.R;

/**
 * 加载中对话框：转圈加一行文字
 */
public class MyLoadingDailog extends Dialog {

    private final Builder mBuilder;

    private MyLoadingDailog(Builder builder) {
        super(builder.context, R.style.CommonLoadingDialog);
        mBuilder = builder;
        setContentView(R.layout.dialog_common_loading);
        builder.messageView = findViewById(R.id.tv_loading_message);
        builder.setMessage(builder.message);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(false);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 对话框已建好时直接改显示的文字；空文字时隐藏文字行
         */
        public Builder setMessage(String message) {
            this.message = message;
            if (messageView != null) {
                messageView.setText(message);
                messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MyLoadingDailog create() {
            return new MyLoadingDailog(this);
        }
    }
}
