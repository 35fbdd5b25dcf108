/*
 * Shows a non-cancelable dialog with a title, a WebView page, a checkbox and up to two buttons.
 * getInstance stores the title, URI and checkbox hint in the arguments bundle. The chainable
 * setters store button labels and consumers, and they must be called before the view is created,
 * because onViewCreated reads the labels then. A button click passes the fragment and the current
 * checkbox state to that button's consumer. Click listeners live from onResume to onPause and the
 * back-key listener from onStart to onStop, while onKey swallows the back key.
 */
package com.fenretix.sdk.wepay.platform.app.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Consumer1;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.platform.app.WbxBasePercentageDialogFragment;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

public class WbxWebAuthDialogFragment extends WbxBasePercentageDialogFragment implements ViewX.OnClickRestrictedListener, DialogInterface.OnKeyListener {
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URI = "KEY_URI";
    public static final String KEY_CHECKBOX_HINT = "KEY_CHECKBOX_HINT";

    public CheckedTextView mCheckbox;

    public Button mCancelBtn;
    public Button mSubmitBtn;
    /**
     * Button label; a null or empty value hides the button together with the divider line.
     */
    public String cancel;
    public String submit;
    public View mLimitLine;
    /**
     * Each receives this fragment and whether the checkbox was checked at click time.
     */
    private Consumer1<DialogFragment, Boolean> cancelConsumer;
    private Consumer1<DialogFragment, Boolean> submitConsumer;


    public WbxWebAuthDialogFragment() {
    }

    /**
     * An empty title hides the title view, and a null URI leaves the WebView blank.
     */
    public static DialogFragment getInstance(String titleHint, Uri url, String checkboxHint) {
        DialogFragment fragment = new WbxWebAuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, titleHint);
        bundle.putParcelable(KEY_URI, url);
        bundle.putString(KEY_CHECKBOX_HINT, checkboxHint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebSettings(WebView webView) {
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        // 支持执行JS脚本
        webSettings.setJavaScriptEnabled(true);
        // 加载进来的页面自适应手机屏幕 让网页能够自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 优先使用缓存,没有缓存时再从网络上取数据
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持自动开窗口
        webSettings.setSupportMultipleWindows(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 支持JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP subresources; third-party cookies are accepted for
            // this WebView only.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    public String getCheckboxHint() {
        return ObjectX.<Bundle, String>safeRun(getArguments(), bundle -> bundle.getString(KEY_CHECKBOX_HINT));
    }

    public String getTitle() {
        return ObjectX.<Bundle, String>safeRun(getArguments(), bundle -> bundle.getString(KEY_TITLE));
    }

    public Uri getUri() {
        return ObjectX.safeRun(getArguments(), bundle -> (Uri) bundle.getParcelable(KEY_URI));
    }

    @Override
    public void onClickRestricted(View v) {
        // Cancel and Submit route to their own consumer. The checkbox is toggled by hand, and any
        // other view is ignored. The checkbox state is read when the consumer runs, not when the
        // listener was set up.
        Consumer1<DialogFragment, Boolean> consumer = null;
        Consumer<Consumer1<DialogFragment, Boolean>> act = null;
        if (mCancelBtn == v) {
            consumer = cancelConsumer;
            act = consumer1 -> consumer1.accept(this, mCheckbox.isChecked());
        } else if (mSubmitBtn == v) {
            consumer = submitConsumer;
            act = consumer1 -> consumer1.accept(this, mCheckbox.isChecked());
        } else {
            if (mCheckbox == v) {
                mCheckbox.setChecked(!mCheckbox.isChecked());
            }
            return;
        }

        ObjectX.safeRun(consumer, act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wbx_sdk_dialog_web_auth, container, false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for both down and up events of BACK, which consumes them so the back key
        // cannot close the dialog; other keys pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detached while paused so clicks then reach no consumer; the views exist because
        // onViewCreated precedes onResume.
        ViewX.setOnClickRestrictedListener(null, mCancelBtn, mSubmitBtn, mCheckbox);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 防止重复点击
        ViewX.setOnClickRestrictedListener(this, mCancelBtn, mSubmitBtn, mCheckbox);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the fragment is showing as a dialog, since getDialog is dereferenced directly.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDialog().setOnKeyListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the back key consumed in onKey, the dialog can only be closed from code, such as a
        // consumer.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        TextView title_tv = view.findViewById(R.id.title_tv);
        String title = this.getTitle();
        title_tv.setText(title);
        // Visibility is decided only here. If the title starts empty, a page title set later in
        // onPageFinished stays hidden.
        ViewX.visibleOrGone(title_tv, !TextUtils.isEmpty(title));

        mLimitLine = view.findViewById(R.id.limit_line);
        mCheckbox = view.findViewById(R.id.checkbox);
        mCheckbox.setText(getCheckboxHint());

        mCancelBtn = view.findViewById(R.id.cancel_btn);
        mSubmitBtn = view.findViewById(R.id.submit_btn);
        mSubmitBtn.setText(submit);
        // Hiding either button also hides the divider, so it only shows when both labels are
        // present.
        if (TextUtils.isEmpty(submit)) {
            ViewX.gone(mSubmitBtn, mLimitLine);
        }
        mCancelBtn.setText(cancel);
        if (TextUtils.isEmpty(cancel)) {
            ViewX.gone(mCancelBtn, mLimitLine);
        }

        WebView webView = view.findViewById(R.id.webview);
        setWebSettings(webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String htmlTitle = view.getTitle();
                if (!TextUtils.isEmpty(htmlTitle)) {
                    title_tv.setText(htmlTitle);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                PLogUtil.e(error.toString());
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Loads the request URL in this same WebView, then returns the superclass's
                    // result.
                    view.loadUrl(request.getUrl().toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the URL itself and returns true, keeping navigation in this WebView on the
                // older callback.
                view.loadUrl(url);
                return true;
            }
        });

        // A null URI leaves the WebView empty.
        Uri uri = getUri();
        if (uri != null)
            webView.loadUrl(uri.toString());
    }

    /**
     * Returns this for chaining; call it before the view is created, or the label will not show.
     */
    public WbxWebAuthDialogFragment setCancelListener(String cancelName, Consumer1<DialogFragment, Boolean> consumer) {
        this.cancel = cancelName;
        this.cancelConsumer = consumer;
        return this;
    }

    public WbxWebAuthDialogFragment setSubmitListener(String submitName, Consumer1<DialogFragment, Boolean> consumer) {
        this.submit = submitName;
        this.submitConsumer = consumer;
        return this;
    }
}
