package com.ralnoria.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 网页选择文件：打开系统文件选择，结果在页面的 onActivityResult（请求码 {@link #REQUEST_FILE_PICKER}）
 * 交给 mFilePathCallback / mFilePathCallbacks；网页标题显示在标题栏
 */
public class OpenFileWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_PICKER = 1;

    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;

    private final Activity mContext;
    private final TextView mTitleView;

    public OpenFileWebChromeClient(Activity context, TextView titleView) {
        mContext = context;
        mTitleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
        return true;
    }
}
