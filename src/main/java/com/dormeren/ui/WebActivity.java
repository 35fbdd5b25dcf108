/*
 * Shows a web page in a titled screen with a back button and an error placeholder. The title and
 * URL come from the intent built by newIntent; initView loads the URL, installs the chrome client
 * for file picking and a WebViewClient that routes Alipay and other links, injects login values
 * into localStorage on pages from the abc.example domain, and toggles the placeholder when loading
 * fails. onActivityResult hands picked files back to the page, and onDestroy posts an AliPayDto
 * event when the URL mentions alipay.
 */
package com.dormeren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.dormeren.widget.webview.MyWebView;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.MediaUtility;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.OpenFileWebChromeClient;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.qcloud.tim.uikit.modules.message.AliPayDto;
import com.melsavik.goodluck.R;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.view_web)
    MyWebView wv;

    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;

    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;

    @BindView(R.id.layout_empty)
    LinearLayout layEmpty;

    @BindView(R.id.tvtips)
    TextView tvTips;

    private String mTitle;

    private String mUrl;

    /**
     * Set in initView when the launch URL is a hash-route page on the abc.example domain;
     * onPageFinished injects values only when this is true.
     */
    boolean isNeedToken = false;

    /**
     * Installed as the page's chrome client; onActivityResult answers the file chooser callbacks
     * it holds.
     */
    public OpenFileWebChromeClient mOpenFileWebChromeClient;


    public static Intent newIntent(Context context, String title, String url) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        return i;
    }

    /**
     * Set by onReceivedError or by a failure title; onPageFinished shows the placeholder while it
     * is true. Once true it stays true for the life of the activity, so later pages keep the
     * placeholder visible.
     */
    boolean loadError = false;


    @Override
    protected void initView(Bundle savedInstanceState) {

        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");

        ivBack.setVisibility(View.VISIBLE);
        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);
        tvTips.setText("很抱歉，网页载入失败");
        tvTips.setTextColor(Color.parseColor("#A4A4A4"));

        // An empty or missing URL falls back to baidu.com.
        wv.loadUrl(TextUtils.isEmpty(mUrl) ? "http://www.baidu.com" : mUrl);

        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this, tvTitleName);

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (tvTitleName != null) {
                    if (!TextUtils.isEmpty(title)) {
                        tvTitleName.setText(title);
                    } else {
                        tvTitleName.setText(TextUtils.isEmpty(mTitle) ? title : mTitle);
                    }
                }

                // A title containing abc, ignoring case, is replaced with the page-failed text.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("abc")) {
                    tvTitleName.setText("网页无法打开");
                }

            }
        });
        //webview获取拍照或者文件选择
        wv.setWebChromeClient(mOpenFileWebChromeClient);


        //判断是不是需要向localStorage注入参数
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/#/")) {
            String[] temp = mUrl.split("/#/");
            if (temp != null && temp.length > 0) {
                String checkUrl = temp[0];
                if (checkUrl.length() > 11 && checkUrl.substring(checkUrl.length() - 11).equals("abc.example")
                        && isTokenHost(checkUrl)) {
                    isNeedToken = true;
                }
            }
        }


        wv.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the failure for onPageFinished and shows the placeholder at once.
                loadError = true;
                if (layEmpty != null) {
                    layEmpty.setVisibility(View.VISIBLE);
                }
                Log.e("msg", "加载失败");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {


                Activity context = WebActivity.this;
                // Alipay scheme links are handed to the system; if no app can open them, the
                // dialog offers the Alipay download page instead.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    } catch (Exception e) {
                        new AlertDialog.Builder(WebActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else {
                    Log.e("msg", "url" + "=" + url);
                    // Any other URL containing abc is opened outside the WebView through a VIEW
                    // intent, while http and https links load in this WebView.
                    if (url.contains("abc")) {
                        Uri uri = Uri.parse(url);
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        return true;
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                        return true;
                    }

                }
                // Every path returns true, so the WebView never navigates on its own; only the
                // explicit loadUrl above moves it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finished URL is checked again, so a redirect off the abc.example domain
                // receives nothing.
                if (isNeedToken && isTokenHost(url)) {
                    try {
                        // evaluateJavascript needs API 19 (KITKAT); older devices skip injection.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            // The device id is written only after the privacy notice has been
                            // accepted; the version, the user id when the login has a unid, and
                            // the stored token as authorization follow.
                            if (Hawk.get("isReadPrivacy", false)) {
                                wv.evaluateJavascript("localStorage.setItem('udid','" + DeviceUtils.getUniqueDeviceId() + "');", null);
                                //向localstroge 注入参数
                            }

                            wv.evaluateJavascript("localStorage.setItem(\'version\',\'1.0\');", null);
                            LoginResponse loginResponse = BaseLoginManager.getInstance().getLoginResponse(WebActivity.this);
                            if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getUnid())) {
                                wv.evaluateJavascript("localStorage.setItem('userid','" + loginResponse.getUnid() + "');", null);
                            }
                            wv.evaluateJavascript("localStorage.setItem('authorization','" + PreferencesHelper.getInstance().getString(WebActivity.this, "token") + "');", null);
                        }
                    } catch (Exception e) {

                    }
                }
                if (layEmpty != null) {
                    // A title bar showing the page-failed text also counts as a load error.
                    if (!TextUtils.isEmpty(tvTitleName.getText().toString()) && tvTitleName.getText().toString().equals("网页无法打开")) {
                        loadError = true;
                    }
                    if (loadError) {
                        layEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layEmpty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * True when the URL's host, lowercased, is abc.example or ends in .abc.example; empty URLs and
     * URLs without a host give false. xabc.example does not match because the dot is required.
     */
    private static boolean isTokenHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("abc.example") || host.endsWith(".abc.example");
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        //退出Activity
        WebActivity.this.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the file chooser result; both the single-URI and the URI-array
        // callbacks are answered, with null when the pick was cancelled or returned no data.
        switch (requestCode) {
            case 1:
                if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                    Uri result;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    } else {
                        result = null;
                    }
                    if (result != null) {
                        String path = MediaUtility.getPath(getApplicationContext(), result);
                        // A content URI that cannot be resolved to a file path is delivered as
                        // null.
                        Uri uri = TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
                        mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                    } else {
                        mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                    }
                }
                if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                    Uri result;

                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    } else {
                        result = null;
                    }
                    if (result != null) {
                        String path = MediaUtility.getPath(getApplicationContext(), result);
                        // For the array callback an unresolved path shows a toast, answers null,
                        // clears both callbacks and returns early.
                        if (TextUtils.isEmpty(path)) {
                            ToastHelper.show(WebActivity.this, "上传文件有误");
                            mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                            mOpenFileWebChromeClient.mFilePathCallback = null;
                            mOpenFileWebChromeClient.mFilePathCallbacks = null;
                            return;
                        }
                        Uri uri = Uri.fromFile(new File(path));
                        mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                    } else {
                        mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    }
                }
                // Both callbacks are cleared so the next chooser request starts with fresh ones.
                mOpenFileWebChromeClient.mFilePathCallback = null;
                mOpenFileWebChromeClient.mFilePathCallbacks = null;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posted after the page closes when its URL mentions alipay, so subscribers can react to
        // the end of the payment page.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("alipay")) {
            EventBus.getDefault().post(new AliPayDto());
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }
}
