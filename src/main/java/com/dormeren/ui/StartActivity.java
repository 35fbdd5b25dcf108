/*
 * Shows the splash screen, then after three seconds chooses where to go: a stored login with the
 * privacy notice accepted leads to the IM login and the main screen, anything else to the first
 * login screen. If the activity was opened through a VIEW intent, its type and t query parameters
 * are broadcast as an Awaken. The navigation helpers finish this activity, and onDestroy cancels
 * the timer so no navigation fires after it is gone.
 */
package com.dormeren.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dormeren.biz.LoginManager;
import com.dormeren.ui.login.LoginFirstActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.message.Awaken;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.melsavik.goodluck.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 欢迎动画页；自动登录
 */
public class StartActivity extends BaseActivity {

    /**
     * Counts Awaken broadcasts from this instance, so the link is sent at most once.
     */
    int sendNum = 0;

    private Disposable timerDisposable;

    @Override
    protected void initView(Bundle savedInstanceState) {
        timerDisposable = Observable.timer(3L, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                            // Automatic login needs both a saved login and the isReadPrivacy flag;
                            // missing either sends the user to the login screen.
                            if (LoginManager.getInstance().isLogin(this)) {
                                if (Hawk.get("isReadPrivacy", false)) {
                                    login();
                                } else {
                                    startLogin();
                                }
                            } else {
                                startLogin();
                            }
                        }
                );

        // scheme方式处理分享的内容

        try {
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                //处理跳转转过来的URI
                Uri uri = intent.getData();
                if (uri != null) {
                    String type = uri.getQueryParameter("type");
                    String t = uri.getQueryParameter("t");

                    Awaken awaken = new Awaken();
                    awaken.setT(t);
                    awaken.setType(type);
                    Log.e("msg", "ff=" + awaken.getT());
                    if (sendNum == 0) {
                        Intent intent1 = new Intent();
                        intent1.setAction("reshinto");
                        intent1.putExtra("data", awaken);
                        // Sent through the TUIKit application context with action reshinto, so
                        // receivers registered for that action get the link parameters.
                        TUIKit.getAppContext().sendBroadcast(intent1);
                        sendNum++;
                    }

                }
            }
        } catch (Exception e) {
            Log.e("msg", "handle shared uri failed", e);
        }

    }


    /**
     * 腾讯im登录
     */
    private void login() {
        // With no stored signature, one is generated from the user id; if the id is empty too,
        // login is still called with the empty signature.
        String userSig = UserInfo.getInstance().getUserSig();
        if (TextUtils.isEmpty(userSig)) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                userSig = GenerateTestUserSig.genTestUserSig(UserInfo.getInstance().getUserId());
            }
        }
        TUIKit.login(UserInfo.getInstance().getUserId(), userSig, new IUIKitCallBack() {

            @Override
            public void onSuccess(Object data) {
                startMain();
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                // Any IM login failure falls back to the login screen, switched onto the UI thread
                // first.
                ThreadUtils.doOnUIThread(() -> startLogin());
            }
        });
    }


    /**
     * Both navigation helpers finish this activity so Back does not return to the splash screen.
     */
    private void startMain() {
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        finish();
    }

    private void startLogin() {
        startActivity(new Intent(StartActivity.this, LoginFirstActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_start;
    }
}
