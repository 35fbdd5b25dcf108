/*
 * Runs the password login screen, where a phone watcher and this activity's own password watcher
 * keep isLogin and the login button background in step with both fields, and click routes every
 * tapped view. A password login or a Wx login event first waits for AqTdUtils.isExamTd, stores its
 * blackbox under td_id in Hawk, then runs a CommonBiz task on the main thread. A reply is passed
 * to imLogin, which signs in to TUIKit and only on success saves the LoginResponse and opens
 * MainActivity. The agreement tick isCheck gates both login paths, and the area code picked in
 * ChooseAreaActivity is returned through onActivityResult for SMS requests.
 */
package com.dormeren.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.util.phonenum.PhoneTextWatcher;
import com.ralnoria.common.util.phonenum.TextChangeCallback;
import com.ralnoria.common.widget.ToastHelper;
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

public class LoginPassWordActivity extends BaseActivity implements TextWatcher{
    @BindView(R.id.editDelete)
    ImageView delPhone;
    /**
     * Numbers accepted alongside VerifyUtil.isMobileNO wherever the phone is checked; filled in
     * initView, which clears the list first so a repeat call leaves six entries rather than
     * twelve.
     */
    public List<String> testMobiles = new ArrayList<>();
    /**
     * True only when phone and password are both non-empty and the phone passes the check; while
     * false, the login case does nothing, not even a toast.
     */
    boolean isLogin = false;
    @BindView(R.id.tvAdress)
    TextView tvAdress;
    @BindView(R.id.getcode)
    TextView tvGetCode;
    @BindView(R.id.login)
    RelativeLayout rlLogin;
    /**
     * Agreement tick state, false at start; the password login and the Wx login cases both require
     * it to be true.
     */
    boolean isCheck = false;
    @BindView(R.id.imgcheck)
    ImageView imgCheck;
    @BindView(R.id.imgwtcpass)
    ImageView imgWatchpass;

    @BindView(R.id.viewPass)
    LinearLayout viewPass;
    @BindView(R.id.edpass)
    EditText edPass;
    @BindView(R.id.edphone)
    EditText edPhone;

    /**
     * Defaults to 86 and is replaced by the code returned from ChooseAreaActivity; only the SMS
     * request uses it, joined as areaCode-phone, so area 44 and phone 123 send 44-123.
     */
    private int areaCode = 86;
    /**
     * Set only by the PhoneTextWatcher callback, so it stays null until the phone field first
     * changes; TextUtils.isEmpty treats that null as empty.
     */
    private String phoneString;
    @OnClick({R.id.editDelete, R.id.getcode, R.id.login, R.id.usexy, R.id.privasm,
            R.id.phonelogin, R.id.forgetpass, R.id.imgcheck,
            R.id.logwx, R.id.imgwtcpass, R.id.chooseadress, R.id.buyknow, R.id.editDeletePass,R.id.lback,R.id.loginbycode
    })
    public void click(View view) {
        // Each case matches one bound view id; cases that return early instead of breaking end the
        // same way, since nothing follows the switch.
        switch (view.getId()) {
            case R.id.lback:
                // Opens LoginFirstActivity without finishing this screen, unlike the two
                // code-login cases, which call finish.
                ActivityUtils.startActivity(new Intent(this,LoginFirstActivity.class));
                break;
            case R.id.loginbycode:
                ActivityUtils.startActivity(new Intent(this,LoginCodeActivity.class));
                finish();
                break;
            case R.id.usexy:
                ActivityUtils.startActivity(WebActivity.newIntent(this,"用户协议",
                        "https://static.app.example/document/agreement.html"));
                break;
            case R.id.privasm:
                ActivityUtils.startActivity(WebActivity.newIntent(this,"隐私政策",
                        "https://static.app.example/document/privacy.html"));
                break;
            case R.id.phonelogin:
                ActivityUtils.startActivity(new Intent(this,LoginCodeActivity.class));
                finish();
                break;
            case R.id.forgetpass:
               ActivityUtils.startActivity(new Intent(this, ForgetPassActivity.class));
                break;
            case R.id.getcode: {
                // The SMS request is sent only for a number that passes the check; the 60 second
                // countdown starts inside the response callback, after the running dialog closes.
                if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().smsLogin(areaCode + "-" + phoneString), response -> {
                        dismissRunningDialog();
                        mCountDownTimer.start();
                    });
                } else {
                    ToastHelper.show(this, "请输入正确的手机号");
                    return;
                }
                break;
            }
            case R.id.buyknow:
                Intent intent0=WebActivity.newIntent(this,"社区公约", "https://static.app.example/document/convention.html");
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent0);
                break;
            case R.id.editDeletePass: {
                edPass.setText("");
                break;
            }
            case R.id.editDelete: {
                edPhone.setText("");
                break;
            }
            case R.id.imgcheck:
                // Flips the tick and swaps its image so the icon always matches isCheck.
                if (isCheck) {
                    isCheck = false;
                    imgCheck.setImageResource(R.drawable.ico_login_uncheck);
                } else {
                    isCheck = true;
                    imgCheck.setImageResource(R.drawable.ico_login_check);
                }
                break;
            case R.id.imgwtcpass:
                // Masks the password with PasswordTransformationMethod or shows it plainly with
                // HideReturnsTransformationMethod, with the eye icon tracking isWatch.
                if (isWatch) {
                    isWatch = false;
                    imgWatchpass.setImageResource(R.drawable.ico_passwatch_gray);
                    edPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isWatch = true;
                    imgWatchpass.setImageResource(R.drawable.ico_passwatch_blue);
                    edPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.logwx:
                if (isCheck) {
                    // With no Wx app id configured, configure is fetched and saved but the login
                    // is not retried here, so the user has to tap again once the id is stored.
                    if (TextUtils.isEmpty(ConfigureManager.getInstance().getWxAppId(1))) {
                        ToastHelper.show(LoginPassWordActivity.this, "wxId为空");
                        startTask(CommonBiz.getInstance().configure(), response -> {
                            ConfigureResponse data = response.data;
                            ConfigureManager.getInstance().saveConfigure(LoginPassWordActivity.this, data);
                        });
                        return;
                    }
                    // The passLogin tag comes back on the WxloginReg event, and wxlogin below acts
                    // only on events carrying this tag.
                    WxLoginManager.getInstance().wxLogin("passLogin");
                } else {
                    showDialog(view);
                    return;
                }
                break;
            case R.id.login: {
                // Without isLogin the tap is silently ignored; without the tick the agreement tip
                // is shown instead.
                if (isLogin) {
                    if (isCheck) {
                        // Holds the password text, read once before the async step so edits made
                        // while waiting do not change what is sent.
                        String verCode = edPass.getText().toString();
                        if (TextUtils.isEmpty(verCode)) {
                            ToastHelper.show(LoginPassWordActivity.this, "请输入密码");
                            return;
                        }
                        // The blackbox callback may arrive off the main thread, so storing it and
                        // starting the task are posted with runOnUiThread before dialogs are
                        // touched.
                        AqTdUtils.isExamTd(LoginPassWordActivity.this, new Aqtdlisten() {
                            @Override
                            public void getResult(String blackbox) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Hawk.put("td_id", blackbox);
                                        showRunningDialog();
                                        // Sends the bare phone string without the area code,
                                        // unlike smsLogin.
                                        startTask(CommonBiz.getInstance().pwdLogin(phoneString, verCode), response -> {
                                            dismissRunningDialog();
                                            LoginResponse data = response.data;
                                            // The running dialog is already closed here; imLogin
                                            // closes it again on either TUIKit outcome.
                                            imLogin(data.getUnid(), data);
                                        });
                                    }
                                });
                            }
                        });

                    } else {
                        showDialog(view);
                    }
                }
                break;
            }
            case R.id.chooseadress: {
                Intent intent=new Intent(this,ChooseAreaActivity.class);
                ActivityUtils.startActivityForResult(this,intent, 1001);
                break;
            }
            default:
                break;
        }
    }
    private CustomPopWindow mCustomPopWindow;
    private void showDialog(View view) {
        // The pop-up is inflated and built once, then reused; later calls only show it again.
        if (mCustomPopWindow == null) {
            //  创建popWindow
            View popView = LayoutInflater.from(this).inflate(R.layout.pw_login, null);
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(popView)
                    .enableBackgroundDark(false)
                    .setOutsideTouchable(true)
                    .setBgDarkAlpha(1.0f)
                    .create();
        }
        float offset = getResources().getDimension(com.ralnoria.common.R.dimen.view_margin_default);
        // Drops the tip below the tick box, shifted 9 px left and 5 px down.
        mCustomPopWindow.showAsDropDown(imgCheck, -9, 5);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard of the tapped view's window while the tip is up.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        //tips 3秒后消失
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        }, 3000);
    }
    boolean isWatch=false;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_passwordlogin;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The activity itself watches the password field, so its afterTextChanged runs on every
        // password edit.
        edPass.addTextChangedListener(this);
        setNeedOnBus(true);
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        edPhone.addTextChangedListener(phoneTextWatcher);
        phoneTextWatcher.setTextChangedCallback(new TextChangeCallback() {
            @Override
            public void afterTextChanged(String s, boolean isErase) {
                // Recomputes login state from the phone side: clearing the phone always disables
                // login, while a non-empty phone changes state only when the password is non-empty
                // too.
                phoneString = s;
                if (!TextUtils.isEmpty(phoneString)) {
                    delPhone.setVisibility(View.VISIBLE);
                } else {
                    delPhone.setVisibility(View.INVISIBLE);
                    isLogin = false;
                    rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                }

                if (!TextUtils.isEmpty(phoneString)) {
                    if (!TextUtils.isEmpty(edPass.getText().toString()))//有密码的
                    {
                        if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                            isLogin = true;
                            rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
                        } else {
                            isLogin = false;
                            rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                        }
                    }
                }
            }
        });
        // Clearing first keeps the list free of duplicates if initView runs again.
        testMobiles.clear();
        testMobiles.add("10000000000");
        testMobiles.add("10000000001");
        testMobiles.add("10000000002");
        testMobiles.add("10000000003");
        testMobiles.add("10000000004");
        testMobiles.add("10000000005");
        setTextStyleBlod(edPhone);
        setTextStyleBlod(edPass);
        // Hints are set in code at 14 dip through setEditTextHintSize, replacing any hint from the
        // layout.
        setEditTextHintSize(edPhone, "输入手机号码", 14);
        setEditTextHintSize(edPass, "输入密码", 14);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mirrors the phone callback from the password side, so whichever field changes last
        // decides isLogin.
        if (!TextUtils.isEmpty(phoneString)) {
            if (!TextUtils.isEmpty(edPass.getText().toString())) {
                if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                    isLogin = true;
                    rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
                } else {
                    isLogin = false;
                    rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                }
            }
        }
        // An empty password always disables login and hides viewPass; any text shows it again.
        if (TextUtils.isEmpty(edPass.getText().toString())) {
            isLogin = false;
            rlLogin.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
            viewPass.setVisibility(View.INVISIBLE);
        } else {
            viewPass.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 倒计时类
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

        /**
         * 主要业务，每隔interval毫秒调用一次onTick方法，这里可以进行UI设置
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole 60000 ms run at 1000
            // ms steps; integer division shows whole seconds, so 59500 ms left reads 59s.
            tvGetCode.setEnabled(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        /**
         * 倒计时完成后执行
         */
        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so another code can be requested.
            tvGetCode.setText("获取验证码");
            tvGetCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating tvGetCode after the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void imLogin(String userId, LoginResponse loginResponse) {
        // The user id is stored before sign in, but the LoginResponse is saved only in onSuccess,
        // so a failed TUIKit login leaves no saved login response.
        UserInfo.getInstance().setUserId(userId);
        // The signature handed to TUIKit is generated by GenerateTestUserSig from the same user
        // id.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                dismissRunningDialog();
                // The error callback's thread is not assumed, so the log and toast go through
                // ThreadUtils.doOnUIThread.
                ThreadUtils.doOnUIThread(() -> {
                    Log.e("msg", "IMddddddddddddddddddddd" + desc + "code=" + code);
                    ToastHelper.show(LoginPassWordActivity.this, "登录失败");
                });
            }

            @Override
            public void onSuccess(Object data) {
                // Auto login is enabled and the response saved before MainActivity opens, and
                // finish removes this screen from the back stack.
                UserInfo.getInstance().setAutoLogin(true);
                BaseLoginManager.getInstance().saveLoginResponse(LoginPassWordActivity.this, loginResponse);
                dismissRunningDialog();
                Intent intent = new Intent(LoginPassWordActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setEditTextHintSize(EditText editText, String text, int size) {
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole hint text; the true flag makes the size count in dip, so 14
        // means 14 dip.
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wrapping in SpannedString passes an immutable copy of the styled text as the hint.
        editText.setHint(new SpannedString(spannableString));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1001 with RESULT_OK; a result without the code extra falls back to
        // 86, and code 44 shows +44 and sets areaCode to 44.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            int code = data.getIntExtra("code", 86);
            tvAdress.setText("+" + code);
            areaCode = code;
        }
    }

    /**
     * Runs on the main thread; ignores null events, events with an empty type and events whose
     * type is not passLogin, so ones tagged elsewhere pass through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxlogin(WxloginReg wxloginReg) {
        if (wxloginReg != null) {
            if (!TextUtils.isEmpty(wxloginReg.getLoginType()))
                if (wxloginReg.getLoginType().equals("passLogin")) {
                    AqTdUtils.isExamTd(LoginPassWordActivity.this, new Aqtdlisten() {
                        @Override
                        public void getResult(String blackbox) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same blackbox step as the password login, so both paths
                                    // store td_id before their request starts.
                                    Hawk.put("td_id", blackbox);
                                    showRunningDialog();
                                    startTask(CommonBiz.getInstance().wxLogin(wxloginReg), response -> {
                                        dismissRunningDialog();
                                        LoginResponse data = response.data;
                                        // A reply with a mobile goes through imLogin; otherwise
                                        // the id and response are saved and
                                        // WxLoginBindPhoneActivity opens with the response, while
                                        // this screen stays open.
                                        if (data.isMobile()) {
                                            imLogin(data.getUnid(), data);
                                        } else {
                                            UserInfo.getInstance().setUserId(data.getUnid());
                                            BaseLoginManager.getInstance().saveLoginResponse(LoginPassWordActivity.this, data);
                                            Intent intent = new Intent(LoginPassWordActivity.this, WxLoginBindPhoneActivity.class);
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
    }
}
