/*
 * Runs the SMS-code login screen: the user types a phone number, requests a code, types the code,
 * ticks the agreement box and taps login. Login first runs AqTdUtils.isExamTd, stores its result
 * in Hawk under "td_id", then calls smsLogin; the returned LoginResponse goes to imLogin, which
 * signs in to TUIKit and opens MainActivity. The fields phoneString, isLogin, isCheck and areaCode
 * are shared by the click handler, the two text watchers and onActivityResult. The Wx path starts
 * with WxLoginManager.wxLogin("codeLogin"). Its result comes back through the EventBus method
 * wxlogin, which runs the same check and then either logs in or opens the bind-phone screen.
 */
package com.dormeren.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.WebActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.biz.ConfigureManager;
import com.ralnoria.common.biz.WxLoginManager;
import com.ralnoria.common.data.event.WxloginReg;
import com.ralnoria.common.data.response.ConfigureResponse;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.util.phonenum.PhoneTextWatcher;
import com.ralnoria.common.util.phonenum.TextChangeCallback;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.qcloud.tim.demo.login.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证码
 */
public class LoginCodeActivity extends BaseActivity implements TextWatcher {

    /**
     * Request code for ChooseAreaActivity; onActivityResult reads the returned area only when this
     * code comes back with RESULT_OK.
     */
    public static final int AREA_CODE = 1001;
    @BindView(R.id.edphone)
    EditText edPhone;
    @BindView(R.id.edcode)
    EditText edCode;
    @BindView(R.id.imgcheck)
    ImageView imgCheck;
    @BindView(R.id.login)
    RelativeLayout rlLogin;
    @BindView(R.id.getcode)
    TextView tvGetCode;

    @BindView(R.id.tvAdress)
    TextView tvAdress;
    @BindView(R.id.editDelete)
    ImageView imgEditDel;
    /**
     * Set only by the PhoneTextWatcher callback in initView, so it stays null until the phone
     * field is first edited. The getcode branch and both login-enable checks read it.
     */
    private String phoneString;
    /**
     * Filled in initView. A number in this list passes the getcode check and the login-enable
     * check even when VerifyUtil.isMobileNO rejects it.
     */
    public List<String> testMobiles = new ArrayList<>();

    /**
     * True only when phone and code are both non-empty and the phone passes VerifyUtil or is in
     * testMobiles. Both text watchers recompute it, and the login click does nothing at all while
     * it is false.
     */
    boolean isLogin = false;
    /**
     * State of the agreement checkbox, toggled by imgcheck. While it is false, the login and
     * loginwx clicks show the hint popup and go no further.
     */
    boolean isCheck = false;

    /**
     * Built lazily on the first showDialog call and reused on later calls.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Replaced by the ChooseAreaActivity result. The code request sends it as a prefix, so with 86
     * the value sent is "86-" followed by the phone.
     */
    private int areaCode = 86;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_codelogin;
    }

    @OnClick({R.id.imgcheck, R.id.login, R.id.getcode, R.id.buyknow, R.id.chooseadress, R.id.editDelete, R.id.usexy, R.id.loginbypassword,
            R.id.privasm, R.id.lback, R.id.notfindyzm, R.id.loginwx})
    public void click(View view) {
        // Every view id listed in @OnClick lands here; the binding class forwards each listener to
        // this method.
        switch (view.getId()) {
            case R.id.chooseadress:
                ActivityUtils.startActivityForResult(this, new Intent(this, ChooseAreaActivity.class), AREA_CODE);
                break;
            case R.id.getcode:
                if (VerifyUtil.isMobileNO(phoneString) || (testMobiles.contains(phoneString))) {
                    showRunningDialog();
                    // The countdown starts inside the response callback, so the button stays
                    // enabled until the request returns.
                    startTask(CommonBiz.getInstance().smsLogin(areaCode + "-" + phoneString), (response) -> {
                        dismissRunningDialog();
                        mCountDownTimer.start();
                    });
                } else {
                    ToastHelper.show(LoginCodeActivity.this, "请输入正确的手机号");
                }
                break;
            case R.id.login:
                // Without isLogin the tap falls through to break, leaving the screen unchanged.
                if (isLogin) {
                    if (!isCheck) {
                        showDialog();
                        return;
                    }
                    // The code is read at tap time and captured as final, because it is used later
                    // inside the asynchronous callbacks.
                    final String verCode = edCode.getText().toString();
                    if (TextUtils.isEmpty(verCode)) {
                        ToastHelper.show(this, "请输入短信验证码");
                        return;
                    }
                    //调起同盾
                    AqTdUtils.isExamTd(this, new Aqtdlisten() {
                        @Override
                        public void getResult(final String result) {

                            // Posting to the UI thread lets the dialog, the Hawk write and
                            // startTask run on the main thread, whatever thread delivers the
                            // result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Hawk.put("td_id", result);
                                    showRunningDialog();
                                    // This two-argument smsLogin sends phone and code. The unid of
                                    // the response becomes the IM user id in imLogin.
                                    startTask(CommonBiz.getInstance().smsLogin(phoneString, verCode), (response) -> {
                                        dismissRunningDialog();
                                        LoginResponse loginResponse = response.data;
                                        imLogin(loginResponse.getUnid(), loginResponse);

                                    });
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.loginbypassword:
                ActivityUtils.startActivity(new Intent(this, LoginPassWordActivity.class));
                // Finishing here keeps this screen from staying under the password screen.
                finish();
                break;
            case R.id.notfindyzm:
                // Skips the dialog once the activity is being destroyed, since showing it on a
                // dead window would fail.
                if (CommonUtils.isDestroy(this)) {
                    return;
                }
                // The dialog can't be cancelled by back or an outside touch; only the tvknow
                // button wired below closes it.
                MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                        .setContentView(com.ralnoria.common.R.layout.dialog_nocode)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();
                myAlertDialog.setText(R.id.tv_msg, "1、请检查是否输入正确的手机号码\n2、检查手机是否停机\n3、请使用其他账号登录\n4、请联系官方客服");
                myAlertDialog.findViewById(com.ralnoria.common.R.id.tvknow).setOnClickListener((view1) -> myAlertDialog.dismiss());
                break;
            case R.id.buyknow:
                ActivityUtils.startActivity(
                        WebActivity.newIntent(this, "社区公约", "https://static.app.example/document/convention.html"));
                break;
            case R.id.privasm:
                ActivityUtils.startActivity(
                        WebActivity.newIntent(this, "隐私权政策", "https://static.app.example/document/privacy.html"));
                break;
            case R.id.usexy:
                ActivityUtils.startActivity(
                        WebActivity.newIntent(this, "用户协议", "https://static.app.example/document/agreement.html"));
                break;
            case R.id.editDelete:
                edPhone.setText("");
                break;
            case R.id.lback:
                ActivityUtils.startActivity(new Intent(this, LoginFirstActivity.class));
                break;
            case R.id.imgcheck:
                // The flag and the icon are flipped together, so the icon always shows the current
                // isCheck value.
                if (isCheck) {
                    isCheck = false;
                    imgCheck.setImageResource(R.drawable.ico_login_uncheck);
                } else {
                    isCheck = true;
                    imgCheck.setImageResource(R.drawable.ico_login_check);
                }
                break;
            case R.id.loginwx:
                if (!isCheck) {
                    showDialog();
                    return;
                }
                // With no Wx app id, the tap only re-fetches and saves the configuration and then
                // returns, so the user has to tap again once it arrives.
                if (TextUtils.isEmpty(ConfigureManager.getInstance().getWxAppId(1))) {
                    ToastHelper.show(this, "wxId为空");
                    startTask(CommonBiz.getInstance().configure(), (response -> {
                        ConfigureResponse configureResponse = response.data;
                        ConfigureManager.getInstance().saveConfigure(this, configureResponse);
                    }));
                    return;
                }
                // The "codeLogin" tag comes back in WxloginReg.getLoginType(), and wxlogin acts
                // only on that tag.
                WxLoginManager.getInstance().wxLogin("codeLogin");
                break;
            default:
                break;
        }

    }

    /**
     * A 60 s countdown with 1 s ticks that keeps the get-code button disabled. Integer division
     * shows the whole seconds, so 59,980 ms left is shown as "59s". onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setEnabled(true);
        }
    };

    /**
     * 弹出提示框
     */
    private void showDialog() {
        // The popup is built once and reused by later calls.
        if (mCustomPopWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pw_login, null);
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView)
                    .enableBackgroundDark(false)
                    .setOutsideTouchable(true)
                    .setBgDarkAlpha(1f)
                    .create();
        }
        float x = getResources().getDimension(com.ralnoria.common.R.dimen.view_margin_default);
        // Anchored below the checkbox, shifted 9 px left and 5 px down.
        mCustomPopWindow.showAsDropDown(imgCheck, -9, 5);

        // Closes the hint 3 s later on the main thread, even if the user never touches outside it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        }, 3000);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The activity itself is the code field's watcher; see afterTextChanged below.
        edCode.addTextChangedListener(this);
        // Turns on bus handling in BaseActivity, which the @Subscribe method wxlogin relies on to
        // receive WxloginReg events.
        setNeedOnBus(true);
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        edPhone.addTextChangedListener(phoneTextWatcher);
        phoneTextWatcher.setTextChangedCallback(new TextChangeCallback() {
            @Override
            public void afterTextChanged(String content, boolean isClear) {
                // content is whatever PhoneTextWatcher passes back; it becomes the phoneString
                // that every other check reads.
                phoneString = content;
                if (!TextUtils.isEmpty(phoneString)) {
                    imgEditDel.setVisibility(View.VISIBLE);
                    // Reaching 11 characters only darkens the get-code label; the getcode click
                    // still runs its own validation.
                    if (phoneString.length() >= 11) {
                        tvGetCode.setTextColor(getResources().getColor(com.ralnoria.common.R.color.color_FF000000));
                    } else {
                        tvGetCode.setTextColor(getResources().getColor(com.ralnoria.common.R.color.color_DAD9E1));
                    }
                } else {
                    imgEditDel.setVisibility(View.INVISIBLE);
                    tvGetCode.setTextColor(getResources().getColor(com.ralnoria.common.R.color.color_DAD9E1));
                    isLogin = false;
                    rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                }
                // This repeats the rule from afterTextChanged, because a phone edit doesn't fire
                // the code field's watcher.
                if (TextUtils.isEmpty(phoneString) || TextUtils.isEmpty(edCode.getText().toString())) {
                    return;
                }
                if (!VerifyUtil.isMobileNO(phoneString) && !testMobiles.contains(phoneString)) {
                    isLogin = false;
                    rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                } else {
                    isLogin = true;
                    rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
                }
            }
        });
        // The list is cleared before the additions, so calling initView again doesn't add
        // duplicates.
        testMobiles.clear();
        testMobiles.add("10000000000");
        testMobiles.add("10000000001");
        testMobiles.add("10000000002");
        testMobiles.add("10000000003");
        testMobiles.add("10000000004");
        testMobiles.add("10000000005");

        setTextStyleBlod(edPhone);
        setTextStyleBlod(edCode);
        // Both hints get a 14 dp size through setEditTextHintSize.
        setEditTextHintSize(edPhone, "输入手机号码", 14);
        setEditTextHintSize(edCode, "输入验证码", 14);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Login is enabled only when both fields are filled and the phone is valid or listed. A
        // valid phone with code "1234" sets isLogin true and the active background; an empty code
        // resets it to false.
        if (TextUtils.isEmpty(phoneString) || TextUtils.isEmpty(edCode.getText().toString())) {
            isLogin = false;
            rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
            return;
        }
        if (!VerifyUtil.isMobileNO(phoneString) && !testMobiles.contains(phoneString)) {
            isLogin = false;
            rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
        } else {
            isLogin = true;
            rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to tvGetCode after the screen
        // is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Sets the user id, then logs in to TUIKit with a signature from GenerateTestUserSig. Only on
     * success does it mark auto-login, save the LoginResponse, open MainActivity and finish; on
     * error it just toasts.
     */
    private void imLogin(String userId, final LoginResponse response) {
        showRunningDialog();
        UserInfo.getInstance().setUserId(userId);
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                LoginCodeActivity.this.dismissRunningDialog();
                // The toast goes through ThreadUtils.doOnUIThread because the callback thread
                // isn't assumed to be the main thread.
                ThreadUtils.doOnUIThread(() -> ToastHelper.show(LoginCodeActivity.this, "登录失败"));
            }

            @Override
            public void onSuccess(Object data) {
                UserInfo.getInstance().setAutoLogin(true);
                BaseLoginManager.getInstance().saveLoginResponse(LoginCodeActivity.this, response);
                dismissRunningDialog();
                Intent intent = new Intent(LoginCodeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 设置hint字体大小
     */
    private void setEditTextHintSize(EditText editText, String str, int sizeDp) {
        // The size span covers the whole hint text; the true argument makes sizeDp count in dip.
        SpannableString ss = new SpannableString(str);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizeDp, true);//字体大小
        ss.setSpan(ass, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示前面的字体大小单位为dip
        // An immutable SpannedString copy of the styled text is what the field keeps as its hint.
        SpannedString sp = new SpannedString(ss);
        editText.setHint(sp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AREA_CODE && resultCode == RESULT_OK) {
            // With no "code" extra the default 86 is used, giving the label "+86".
            int code = data.getIntExtra("code", 86);
            tvAdress.setText("+" + code);
            areaCode = code;
        }
    }

    /**
     * Delivered on the main thread. Only events tagged "codeLogin" are handled, so Wx logins
     * started from other screens are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxlogin(final WxloginReg wxloginReg) {
        if (wxloginReg != null && !TextUtils.isEmpty(wxloginReg.getLoginType())
                && wxloginReg.getLoginType().equals("codeLogin")) {
            //调起同盾
            AqTdUtils.isExamTd(this, new Aqtdlisten() {
                @Override
                public void getResult(final String result) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Hawk.put("td_id", result);
                            showRunningDialog();
                            startTask(CommonBiz.getInstance().wxLogin(wxloginReg), response -> {
                                dismissRunningDialog();
                                final LoginResponse loginResponse = response.data;
                                // When isMobile is true, the IM login runs directly. Otherwise the
                                // user id and response are saved, and the response is passed to
                                // WxLoginBindPhoneActivity; this activity isn't finished in that
                                // branch.
                                if (loginResponse.isMobile()) {
                                    imLogin(loginResponse.getUnid(), loginResponse);
                                } else {
                                    UserInfo.getInstance().setUserId(loginResponse.getUnid());
                                    BaseLoginManager.getInstance().saveLoginResponse(LoginCodeActivity.this, loginResponse);
                                    Intent intent = new Intent(LoginCodeActivity.this, WxLoginBindPhoneActivity.class);
                                    intent.putExtra("loginResponse", loginResponse);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            });
        }

    }
}
