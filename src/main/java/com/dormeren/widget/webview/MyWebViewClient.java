/*
 * Routes navigation: http and https URLs load directly in the same view, and other schemes go to
 * the bridge client's handling.
 */
package com.dormeren.widget.webview;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class MyWebViewClient extends BridgeWebViewClient {
    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return false;
        }
        // The superclass result is ignored. Returning true stops the WebView from loading this URL
        // itself.
        super.shouldOverrideUrlLoading(view, url);
        return true;
    }
}
