/*
 * Sets up a jsbridge BridgeWebView subclass for in-app pages. Every constructor ends in init,
 * which enables JavaScript and DOM storage, points the app cache at the app's private "cache"
 * directory, blocks mixed content and installs MyWebViewClient to route URL loads. A lazily
 * created progress dialog is kept for subclasses to show and dismiss around work.
 */
package com.dormeren.widget.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralnoria.common.widget.DialogHelper;
import com.melsavik.goodluck.R;

public class MyWebView extends BridgeWebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor calls init after super, so the settings apply whether the view is
        // inflated from XML or built in code.
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyWebView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        //设置WebView缓存大小
        settings.setAppCacheMaxSize(8388608);//8*1024*1024
        //设置缓存文件路径
        settings.setAppCachePath(getContext().getDir("cache", 0).getPath());
        //支持文件读取
        settings.setAllowFileAccess(true);
        //开启应用程序缓存
        settings.setAppCacheEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Network images are not blocked, so they load together with the page.
        settings.setBlockNetworkImage(false);
        // An HTTPS page will not load any HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The client gets this view so bridge messages are handled against it. MyWebViewClient
        // decides how http(s) links load.
        setWebViewClient(new MyWebViewClient(this));
        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress only goes to the default handler, and no UI reacts to it here.
                super.onProgressChanged(view, newProgress);
            }
        });
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(true);

    }

    /**
     * Stays null until the first showRunningDialog, then the same instance is reused.
     */
    protected ProgressDialog mRunningDialog;

    protected void showRunningDialog(Context context) {
        // The first call builds the dialog with the given context. Later calls only reset the
        // message, so the dialog keeps the context from the first call.
        if (null == mRunningDialog) {
            mRunningDialog = DialogHelper.getProgressDialog(context, R.string.running);
        } else {
            //已有progressDialog，重新设置文本
            mRunningDialog.setMessage(context.getString(R.string.running));
        }
        mRunningDialog.show();
    }

    protected void dismissRunningDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (null != mRunningDialog && mRunningDialog.isShowing()) {
            mRunningDialog.dismiss();
        }
    }
}
