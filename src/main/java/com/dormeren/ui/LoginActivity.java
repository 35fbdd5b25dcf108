/*
 * Shows a two-page login screen, SMS code and password, switched by a tab strip over a ViewPager,
 * and runs the chosen login. A click on the login button validates the fields of the page now
 * shown, calls the matching CommonBiz request inside startTask, and on its response logs into the
 * TUIKit IM service with the returned unid. Only after that IM login succeeds is the LoginResponse
 * saved and MainActivity opened, after which this activity finishes.
 */
package com.dormeren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dormeren.adapter.MyPagerAdapter;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.local.TabEntity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tab)
    CommonTabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    //假设又可以登录的手机号码
    public static List<String> testMobiles = new ArrayList<>();
    /**
     * mTitles, mFragments and mTabEntities are kept index-aligned: position 0 is the SMS page and
     * 1 the password page, which onClick relies on when reading vp.getCurrentItem().
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Kept apart from mFragments so onClick can read each page's inputs directly.
     */
    private SmsLoginFragment mSmsLoginFragment;
    private PwdLoginFragment mPwdLoginFragment;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTab();
    }

    private void initTab() {
        mTitles.add("短信登录");
        mTitles.add("密码登录");
        mSmsLoginFragment = SmsLoginFragment.newInstance();
        mFragments.add(mSmsLoginFragment);
        mPwdLoginFragment = PwdLoginFragment.newInstance();
        mFragments.add(mPwdLoginFragment);
        // One tab per fragment, titled from mTitles at the same index, with 0 for both remaining
        // TabEntity arguments.
        for (int i = 0; i < mFragments.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i), 0, 0));
        }
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        tab.setTabData(mTabEntities);
        // Only a tab selection moves the pager; reselecting the current tab does nothing.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        testMobiles.clear();
        testMobiles.add("10000000000");
        testMobiles.add("10000000001");
        testMobiles.add("10000000002");
        testMobiles.add("10000000003");
        testMobiles.add("10000000004");
        testMobiles.add("10000000005");
    }

    @OnClick({R.id.tv_service_agreement, R.id.tv_privacy_policy, R.id.tv_login, R.id.tv_register, R.id.tv_forget_pwd,
            R.id.layout_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                // Prefills registration with whatever phone the shown page holds, which may be
                // empty.
                String tel = null;
                if (vp.getCurrentItem() == 0) {
                    tel = mSmsLoginFragment.getTel();
                } else if (vp.getCurrentItem() == 1) {
                    tel = mPwdLoginFragment.getTel();
                }
                ActivityUtils.startActivity(RegisterActivity.newIntent(LoginActivity.this, tel));
                break;
            case R.id.tv_login:
                // Checks run phone first, then code, and each failure toasts and returns before
                // the running dialog appears, so no request is sent.
                if (vp.getCurrentItem() == 0) {
                    // tel, declared in the tv_register case, is in scope here because the whole
                    // switch is one block; it is assigned before any use.
                    tel = mSmsLoginFragment.getTel();
                    String verCode = mSmsLoginFragment.getVerCode();
                    if (!VerifyUtil.isMobileNO(tel) && !testMobiles.contains(tel)) {
                        ToastHelper.show(this, "请输入正确的手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(verCode)) {
                        ToastHelper.show(this, "请输入短信验证码");
                        return;
                    }
                    showRunningDialog();
                    // The success lambda dismisses the dialog, then passes the response's unid,
                    // not the typed phone, to imLogin as the IM user id; imLogin's callbacks
                    // dismiss the dialog again.
                    startTask(CommonBiz.getInstance().smsLogin(tel, verCode), response -> {
                        dismissRunningDialog();
                        LoginResponse data = response.data;
                        imLogin(data.getUnid(), data);
                    });
                } else if (vp.getCurrentItem() == 1) {
                    tel = mPwdLoginFragment.getTel();
                    String pwd = mPwdLoginFragment.getPwd();
                    if (!VerifyUtil.isMobileNO(tel) && !testMobiles.contains(tel)) {
                        ToastHelper.show(this, "请输入正确的手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        ToastHelper.show(this, "请输入您的密码");
                        return;
                    }
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().pwdLogin(tel, pwd), response -> {
                        dismissRunningDialog();
                        LoginResponse data = response.data;
                        imLogin(data.getUnid(), data);
                    });
                }
                break;
            case R.id.layout_wx:
                // Only debug builds react to this button, by opening StartActivity; in other
                // builds the click does nothing.
                if (CommonUtils.isDebug(this)) {
                    ActivityUtils.startActivity(new Intent(this, StartActivity.class));
                }
                break;
            case R.id.tv_service_agreement:
                ActivityUtils.startActivity(WebActivity.newIntent(this, "服务协议",
                        "https://static.app.example/document/agreement.html"));
                break;
            case R.id.tv_privacy_policy:
                ActivityUtils.startActivity(WebActivity.newIntent(this, "隐私政策",
                        "https://static.app.example/document/privacy.html"));
                break;
        }
    }

    /**
     * Logs the given id into TUIKit with a signature built locally by GenerateTestUserSig. The id
     * is stored in UserInfo before the call, so it stays set even if the login fails.
     */
    private void imLogin(String tel, LoginResponse loginResponse) {
        UserInfo.getInstance().setUserId(tel);
        TUIKit.login(tel, GenerateTestUserSig.genTestUserSig(tel), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                dismissRunningDialog();
                // The failure toast is posted through ThreadUtils.doOnUIThread so it runs on the
                // UI thread.
                ThreadUtils.doOnUIThread(() -> {
                    ToastHelper.show(LoginActivity.this, "登录失败");
                });
            }

            @Override
            public void onSuccess(Object data) {
                // saveLoginResponse is reached only here, after the IM login succeeds; auto-login
                // is flagged just before it.
                UserInfo.getInstance().setAutoLogin(true);
                BaseLoginManager.getInstance().saveLoginResponse(LoginActivity.this, loginResponse);
                dismissRunningDialog();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // Hides the keyboard using vp as the view, then finishes so Back does not return
                // to the login screen.
                CommonUtils.hideSoftInput(LoginActivity.this, vp);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }
}
