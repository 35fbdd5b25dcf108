/*
 * Entry login screen. It first fetches and stores the remote configuration. Until the
 * "isReadPrivacy" flag is saved in Hawk, it shows a consent dialog. Once consent is given, it asks
 * for the phone-number permission and runs the RichAuth carrier one-tap flow in order: preLogin,
 * then getToken, then the backend AuthLogin. Success continues to imLogin, which signs into TUIKit
 * and opens MainActivity. A WeChat login event delivered to wxlogin joins the same imLogin path.
 * Every failure or alternative button falls back to LoginCodeActivity.
 */
package com.dormeren.ui.login;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.WebActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.biz.ConfigureManager;
import com.ralnoria.common.data.event.WxloginReg;
import com.ralnoria.common.data.response.ConfigureResponse;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.AppManager;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFirstActivity extends BaseActivity {


    @Override
    protected int getLayoutResID() {
        // The layout is intentionally empty. All visible login UI comes either from the privacy
        // dialog or from the RichAuth auth page built in getContentView.
        return R.layout.activity_none;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The configuration request runs in the background and is not awaited. The privacy or
        // login branch below starts at once, so nothing in this flow can depend on the saved
        // configuration being present yet.
        startTask(CommonBiz.getInstance().configure(), response -> {
            ConfigureResponse data = response.data;
            ConfigureManager.getInstance().saveConfigure(this, data);
        });
        setNeedOnBus(true);
        // The flag defaults to false, so a fresh install always sees the consent dialog first. It
        // is written only by the two accept paths in showPrivacy, and each of those then calls
        // preLogin itself.
        if (!Hawk.get("isReadPrivacy", false)) {
            showPrivacy();
        } else {
            preLogin();
        }
        // With swipe-back disabled and onBackPressed emptied, the user cannot leave this screen by
        // gesture or back key. The only way out is the dialog buttons or the auth page controls.
        getSwipeBackLayout().setEnableGesture(false);
    }

    private void preLogin() {
        showRunningDialog();
        // From Android 11 (API level R) the phone number is covered by READ_PHONE_NUMBERS. Older
        // releases need READ_PHONE_STATE, so exactly one of the two is requested.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        AndPermission.with(this)
                .runtime()
                .permission(permission)
                .onGranted(permissions -> {
                    // Without a RichAuth instance the one-tap path cannot run, so the flow goes
                    // straight to code login.
                    if (RichAuth.getInstance() == null) {
                        startActivity(new Intent(this, LoginCodeActivity.class));
                    } else {
                        RichAuth.getInstance().preLogin(this, new PreLoginCallback() {
                            @Override
                            public void onPreLoginSuccess() {
                                RichLogUtil.e("预登录成功");
                                dismissRunningDialog();
                                // The token request (which shows the carrier auth page) is made
                                // only after pre-login succeeds. The running dialog is dismissed
                                // first so it does not cover that page.
                                getToken();
                            }

                            @Override
                            public void onPreLoginFailure(String msg) {
                                RichLogUtil.e("预登录失败:" + msg);
                                dismissRunningDialog();
                                // A failed pre-login finishes this screen, so code login replaces
                                // it rather than stacking on top of it.
                                startActivity(new Intent(LoginFirstActivity.this, LoginCodeActivity.class));
                                finish();
                                dismissRunningDialog();
                            }
                        });
                    }
                })
                .onDenied(permissions -> {
                    // Refusing the permission also rules out one-tap login, so the user is sent to
                    // code login and this screen is finished.
                    startActivity(new Intent(this, LoginCodeActivity.class));
                    finish();
                })
                .start();

    }


    /**
     * Builds the look of the RichAuth auth page and starts the carrier login with it. The page's
     * root view is the custom layout from getContentView, whose buttons call back into this
     * activity. A token success is exchanged with the backend and passed to imLogin. A token
     * failure shows a toast and switches to code login.
     */
    final void getToken() {
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();
        builder.setAuthContentView(getContentView(LoginFirstActivity.this, R.layout.activity_firstlogin));

        builder.setNumberColor(0xff000000);
        builder.setNumberSize(26, true);
        builder.setNumFieldOffsetY(205);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDPI = outMetrics.densityDpi;
        builder.setLoginBtnBg(R.drawable.shape_autologin);

        builder.setLoginBtnText("本机号码一键登录");
        builder.setLogBtnMarginLeft(30);
        builder.setLogBtnMarginRight(30);
        // Converts the screen width from pixels to density-independent units. For example, 1080 px
        // at density 3.0 gives a button width of 360.
        builder.setLoginBtnWidth((int) (width / density));
        builder.setLoginBtnHight(48);
        builder.setLoginBtnTextColor(0xffffffff);
        builder.setLogBtnOffsetY(292);
        // The agreement checkbox starts unchecked.
        builder.setProtocolSelected(false);
        builder.setProtocol("隐私权政策", "https://static.example/document/privacy.html");
        builder.setSecondProtocol("服务协议", "https://static.example/document/fwxy.html");
        builder.setThirdProtocol("社区公约", "https://static.example/document/convention.html");
        builder.setPrivacyContentText("阅读并同意$$运营商条款$$、隐私权政策、服务协议、社区公约");
        builder.setPrivacyColor(0xff333333, 0xff989799);
        builder.setPrivacyOffsetY(30);
        builder.setPrivacyOffsetY_B(35);
        builder.setPrivacyMarginLeft(31);
        builder.setPrivacyMarginRight(30);
        builder.setPrivacyTextSize(11);
        builder.setClauseBaseColor(0xff666666);
        builder.setClauseColor(0xff0085d0);
        builder.setIsGravityCenter(false);
        UIConfigBuild build = builder.build();

        RichAuth.getInstance().login(LoginFirstActivity.this, new TokenCallback() {
            @Override
            public void onTokenSuccessResult(String accessToken, String operator) {

                Log.e("msg", "登录成功carrier=" + operator);
                // The token callback is not assumed to be on the main thread. The dialog and
                // startTask calls are therefore posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRunningDialog();
                        // The carrier token and operator code go to the backend. The returned unid
                        // becomes the IM user id in imLogin.
                        startTask(CommonBiz.getInstance().AuthLogin(accessToken, operator), response -> {
                            dismissRunningDialog();
                            LoginResponse data = response.data;
                            imLogin(data.getUnid(), data);
                        });
                    }
                });

            }

            @Override
            public void onTokenFailureResult(String msg) {
                RichLogUtil.e("onTokenFailureResult" + msg);
                ToastHelper.show(LoginFirstActivity.this, "一键登录失败");
                startActivity(new Intent(LoginFirstActivity.this, LoginCodeActivity.class));
                finish();

            }

            @Override
            public void onOtherLoginWayResult() {
                RichLogUtil.e("使用其他方式登录");
            }

            @Override
            public void onBackPressedListener() {
                RichLogUtil.e("返回监听事件");
            }
        }, build);

    }

    /**
     * Inflates the custom auth page layout and wires its buttons. The layout is inflated against a
     * RelativeLayout so its root gets proper layout params, but it is not attached to it, and
     * realView itself is what the builder receives.
     */
    private View getContentView(Context context, int id) {
        RelativeLayout realRL = new RelativeLayout(context);
        realRL.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout realView = (RelativeLayout) inflater.inflate(id, realRL, false);
         TextView smType  = realView.findViewById(R.id.smType);
        String  operatorType = RichAuth.getInstance().getOperatorType(LoginFirstActivity.this);
        // Operator codes "1", "2" and "3" each set the matching carrier attribution line. Any
        // other code leaves whatever text the layout already has.
        switch (operatorType) {
            case "1":
                smType.setText("手机认证服务由中国移动提供");
                break;
            case "2":
                smType.setText("手机认证服务由中国联通提供");
                break;
            case "3":
                smType.setText("手机认证服务由中国电信提供");
                break;
            default:
                break;
        }

        realView.findViewById(R.id.lback).setOnClickListener(new View.OnClickListener() {   //返回
            @Override
            public void onClick(View view) {
                // The SDK's auth page is closed before finishing, so it is not left on screen over
                // a finished activity.
                RichAuth.getInstance().closeOauthPage();
                finish();
            }
        });
        realView.findViewById(R.id.otherlogin).setOnClickListener(new View.OnClickListener() {   //其他方式登錄
            @Override
            public void onClick(View view) {
                // This button and the two below all behave the same way: each opens code login and
                // finishes this screen.
                startActivity(new Intent(LoginFirstActivity.this, LoginCodeActivity.class));
                finish();
            }
        });
        realView.findViewById(R.id.phonelogin).setOnClickListener(new View.OnClickListener() {   //手機登录
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginFirstActivity.this, LoginCodeActivity.class));
                finish();
            }
        });
        realView.findViewById(R.id.loginwx).setOnClickListener(new View.OnClickListener() {   //微信登录
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginFirstActivity.this, LoginCodeActivity.class));
                finish();
            }
        });
        return realView;
    }


    /**
     * Deliberately empty: the back key is swallowed so the login flow cannot be dismissed this
     * way.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs only when the SDK is present, matching the null check in preLogin. It makes
        // sure the auth page does not outlive this activity.
        if (RichAuth.getInstance() != null) {
            RichAuth.getInstance().closeOauthPage();
        }
    }

    private void showPrivacy() {
        if (CommonUtils.isDestroy(this)) {
            return;
        }
        // The dialog cannot be cancelled or closed by tapping outside it. The user has to pick one
        // of its two buttons to move on.
        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                .setContentView(com.ralnoria.common.R.layout.dialog_privacy)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        TextView tvMsg1 = (TextView) dialog.getView(com.ralnoria.common.R.id.tvmsg1);
        TextView tvMsg2 = (TextView) dialog.getView(com.ralnoria.common.R.id.tvmsg2);
        TextView tvMsg3 = (TextView) dialog.getView(com.ralnoria.common.R.id.tvmsg3);
        Typeface mtypeface = Typeface.createFromAsset(getAssets(), "fonts/SanFranciscoDisplay-Bold-4.ttf");
        TextView tvTitle = (TextView) dialog.getView(R.id.tv_title);
        tvTitle.setTypeface(mtypeface);


        tvMsg1.setMovementMethod(LinkMovementMethod.getInstance());
        //设置一条超链接
        CustomClickableSpan clickableSpan = new CustomClickableSpan(LoginFirstActivity.this, 5, 12, "隐私政策");
        // The text is copied into a new builder so the spans can be added without touching the
        // resource string itself.
        SpannableStringBuilder style = new SpannableStringBuilder(tvMsg1.getText().toString());
        style.setSpan(clickableSpan, 5, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4098FD")), 5, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg1.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg1.setText(style);

        CustomClickableSpan clickableSpan1 = new CustomClickableSpan(LoginFirstActivity.this, 6, 13, "隐私政策");
        SpannableStringBuilder style1 = new SpannableStringBuilder(tvMsg2.getText().toString());
        style1.setSpan(clickableSpan1, 6, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#4098FD")), 6, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg2.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg2.setText(style1);

        CustomClickableSpan clickableSpan2 = new CustomClickableSpan(LoginFirstActivity.this, 16, 23, "隐私政策");
        SpannableStringBuilder style2 = new SpannableStringBuilder(tvMsg3.getText().toString());
        style2.setSpan(clickableSpan2, 16, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style2.setSpan(new ForegroundColorSpan(Color.parseColor("#4098FD")), 16, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg3.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg3.setText(style2);


        // Declining the first dialog opens a second, last-chance dialog instead of quitting
        // straight away.
        dialog.findViewById(com.ralnoria.common.R.id.tvnoagreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!CommonUtils.isDestroy(LoginFirstActivity.this)) {
                    MyAlertDialog dialog = new MyAlertDialog.Builder(LoginFirstActivity.this)
                            .setContentView(R.layout.dialog_simple)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .showInCenter(false)
                            .show();
                    dialog.setText(R.id.tv_msg, "需要同意隐私政策我们才能继续为您提供服务？");
                    dialog.setText(com.taobao.weex.R.id.tv_cancel, "放弃使用");
                    dialog.setText(R.id.tv_confirm, "同意并继续");
                    dialog.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Giving up finishes every tracked activity. The flag stays unset, so
                            // the consent dialog returns on the next launch.
                            AppManager.get().finishAllActivity();

                        }
                    });
                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                        dialog.dismiss();
                        // Application initialization is deferred until consent. Both accept paths
                        // run it before saving the flag and starting preLogin.
                        DemoApplication.instance().init();
                        Hawk.put("isReadPrivacy", true);
                        preLogin();

                    });
                }
            }
        });
        dialog.findViewById(com.ralnoria.common.R.id.tvknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DemoApplication.instance().init();
                Hawk.put("isReadPrivacy", true);
                preLogin();
            }
        });
    }

    /**
     * Signs into the TUIKit IM service with the backend unid and a user signature generated on the
     * device from that id. The login response is saved and MainActivity opened only in onSuccess,
     * so a failed IM login keeps the user here with a toast.
     */
    private void imLogin(String unid, LoginResponse loginResponse) {

        UserInfo.getInstance().setUserId(unid);
        TUIKit.login(unid, GenerateTestUserSig.genTestUserSig(unid), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                dismissRunningDialog();
                // The toast is posted to the UI thread because the callback thread is not
                // guaranteed to be the main thread.
                ThreadUtils.doOnUIThread(() -> {
                    ToastHelper.show(LoginFirstActivity.this, "登录失败");
                });
            }

            @Override
            public void onSuccess(Object data) {
                //是否自动登录
                UserInfo.getInstance().setAutoLogin(true);
                // 保存登录信息
                BaseLoginManager.getInstance().saveLoginResponse(LoginFirstActivity.this, loginResponse);
                dismissRunningDialog();
                Intent intent = new Intent(LoginFirstActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Ends every process of the app, with the current process last, and then exits the VM.
     */
    public void killAppProcess() {
        //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程

        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo amPI : mRunningProcess) {
            // The current process is skipped in the loop so that the remaining entries can still
            // be handled before it is killed at the end.
            if (amPI.pid != android.os.Process.myPid()){
                android.os.Process.killProcess(amPI.pid);
            }
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    // 授权成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxlogin(final WxloginReg reg) {
        // A null event is ignored, and so is any loginType other than "autoLogin".
        if (reg == null) {
            return;
        }
        if (!TextUtils.isEmpty(reg.getLoginType()) && reg.getLoginType().equals("autoLogin")) {
            // The result from AqTdUtils is saved under "td_id" before the WeChat login request is
            // sent. The UI work is posted to the main thread because the listener's thread is not
            // assumed.
            AqTdUtils.isExamTd(this, new Aqtdlisten() {
                @Override
                public void getResult(final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Hawk.put("td_id", result);
                            //微信授权登录
                            showRunningDialog();
                            startTask(CommonBiz.getInstance().wxLogin(reg), response -> {
                                dismissRunningDialog();
                                LoginResponse data = response.data;
                                Log.e("msg", "手机信息" + data.isMobile());
                                // A response with a bound mobile number completes the IM login
                                // right away. Otherwise the user id and login response are stored
                                // first, and the bind-phone screen receives the response as an
                                // extra.
                                if (data.isMobile()) {
                                    imLogin(data.getUnid(), data);
                                } else {
                                    //绑定手机
                                    UserInfo.getInstance().setUserId(data.getUnid());
                                    BaseLoginManager.getInstance().saveLoginResponse(LoginFirstActivity.this, data);
                                    Intent intent = new Intent(LoginFirstActivity.this, WxLoginBindPhoneActivity.class);
                                    intent.putExtra("loginResponse", data);
                                    startActivity(intent);
                                }

                            });


                        }
                    });


                }
            });
        }


    }

    /**
     * Link span for the consent dialog text. It opens the privacy page in WebActivity, and only
     * when the tag is exactly "隐私政策"; every span created in showPrivacy uses that tag. The start
     * and end arguments are not kept, because the ranges are applied by setSpan in showPrivacy.
     */
    class CustomClickableSpan extends ClickableSpan {//可点击的文本

        private Context mContext;
        private String randTag;

        public CustomClickableSpan(Context context, int start, int end, String tag) {
            super();
            this.mContext = context;
            this.randTag = tag;
        }

        @Override
        public void onClick(View view) {
            // Clicks that do not come from a TextView are ignored.
            if (view instanceof TextView) {
                if (randTag.equals("隐私政策")) {
                    ActivityUtils.startActivity(WebActivity.newIntent(LoginFirstActivity.this, "隐私政策", "https://static.example/document/privacy.html"));
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base ClickableSpan styling is kept, then its underline and any shadow are
            // removed. The blue color comes from the separate ForegroundColorSpan applied to the
            // same range.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//去掉下划线
            ds.clearShadowLayer();
        }

    }
}
