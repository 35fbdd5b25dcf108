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
 * 网页的标题显示到标题栏；网页选文件时打开系统文件选择（请求码 REQUEST_FILE_PICKER），
 * 由 activity 的 onActivityResult 把结果交给 mFilePathCallback / mFilePathCallbacks
 */
public class OpenFileWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_PICKER = 1;

    /**
     * 旧版 WebView 的单文件回调
     */
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;

    private final Activity mActivity;
    private final TextView mTitleView;

    public OpenFileWebChromeClient(Activity activity, TextView titleView) {
        mActivity = activity;
        mTitleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mTitleView != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            mTitleView.setText(title);
        }
    }

    /**
     * 旧版 WebView 选文件的入口
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        mFilePathCallback = filePathCallback;
        startPicker(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(null);
        }
        mFilePathCallbacks = filePathCallback;
        String[] types = params == null ? null : params.getAcceptTypes();
        startPicker(types != null && types.length > 0 ? types[0] : null);
        return true;
    }

    private void startPicker(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_PICKER);
    }
}
