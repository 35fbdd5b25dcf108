/*
 * Shows a web page in a WebView, taking its title and URL from the intent extras TITLE and URL and
 * keeping both in the saved state. Navigation stays inside the same view, except that a URL
 * containing /jumpPage.jsp (in its path, for the request overload) sets RESULT_OK and finishes the
 * activity. When the bar label is still empty after a page loads, the page's own title is shown if
 * it holds a character in the common CJK range. Certificate errors are logged and the load is
 * cancelled.
 */
package com.fenretix.sdk.wepay.features;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFailureHandlerActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxFindViewActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxSupportBarActivityDelegateImpl;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.regex.Pattern;

/**
 * WebView 界面 <br>
 * <p>调用Activity时接受关注参数:</p>
 * <ul>
 * <li>TITLE 页面标题</li>
 * <li>URL 需要加载的页面</li>
 * </ul>
 */
@ScanField
@WbxMixinActivityDelegate({
        WbxFailureHandlerActivityDelegateImpl.class,
        WbxBizBundleActivityDelegateImpl.class,
        WbxSupportBarActivityDelegateImpl.class,
        WbxFindViewActivityDelegateImpl.class
})
public class WbxWebActivity extends WbxBizBaseAppCompatActivity {
    @FindViewById("wv")
    private WebView mWebView;
    public String title;
    public String url;

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_h5;
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        super.onInitViewData(savedInstanceState);
        // The intent extra is read first, with the saved-state value, or an empty string, passed
        // as the fallback.
        title = ObjectX.safeRun(getIntent(), i -> i.getStringExtra("TITLE"), ObjectX.safeRun(savedInstanceState, s -> s.getString("TITLE", StringX.empty()), StringX.empty()));
        getWbxSupportBarActivityDelegate().getLabelTextView().setText(title);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport together with overview mode zooms out so the page's full width fits the
        // screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置resource的cache策略
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应内容大小
        //支持多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // Together with multiple-window support, this lets scripts call window.open without a user
        // gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load any plain HTTP subresource.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Third-party cookies are accepted for this WebView, so embedded pages from other
            // hosts keep their cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 如果标题栏为空，且网页 title 含中文，就显示网页的 title
                String webTitlte = view.getTitle();
                if (getWbxSupportBarActivityDelegate() != null && getWbxSupportBarActivityDelegate().getLabelTextView() != null
                        && TextUtils.isEmpty(getWbxSupportBarActivityDelegate().getLabelTextView().getText()) && !TextUtils.isEmpty(webTitlte)) {
                    // The class covers U+4E00 to U+9FA5, so a single such character anywhere in
                    // the title is enough.
                    if (Pattern.compile("[\u4e00-\u9fa5]").matcher(webTitlte).find()) {
                        getWbxSupportBarActivityDelegate().getLabelTextView().setText(webTitlte);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                PLogUtil.e(error.toString());
                // cancel() stops the load instead of continuing past the bad certificate.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A path match ends the screen with RESULT_OK. Any other URL is loaded by this
                    // view, and true is returned so the WebView does not handle it again.
                    if (request.getUrl().getPath() != null && request.getUrl().getPath().contains("/jumpPage.jsp")) {
                        WbxWebActivity.this.setResult(Activity.RESULT_OK);
                        WbxWebActivity.this.finish();
                        return false;
                    } else {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }

                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same rule for the string overload, but matched against the whole URL, so the
                // text counts even inside a query string.
                if (url.contains("/jumpPage.jsp")) {
                    WbxWebActivity.this.setResult(Activity.RESULT_OK);
                    WbxWebActivity.this.finish();
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        //加载url
        url = ObjectX.safeRun(getIntent(),intent -> intent.getStringExtra("URL"),ObjectX.safeRun(savedInstanceState,state -> state.getString("URL",StringX.empty()),StringX.empty()));
        mWebView.loadUrl(url);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        title = savedInstanceState.getString("TITLE", StringX.empty());
        url = savedInstanceState.getString("URL", StringX.empty());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The same keys are read back in onRestoreInstanceState, and as the fallback in
        // onInitViewData.
        outState.putString("TITLE", title);
        outState.putString("URL", url);
        super.onSaveInstanceState(outState);
    }
}
