/*
 * Collects a phone number to bind to an account, asks the server to send a code to it, and then
 * opens WxLoginINputCodeActivity to enter that code. The account's login response arrives in the
 * launching intent. A text watcher keeps phoneString and isLogin in step with the input field, and
 * the next button acts only while isLogin is true. The area code starts at 86, changes only
 * through the ChooseAreaActivity result, and is sent with the number as "area-number". Before the
 * code request, AqTdUtils.isExamTd runs and its result is stored under the Hawk key "td_id".
 */
package com.dormeren.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.util.phonenum.PhoneTextWatcher;
import com.ralnoria.common.util.phonenum.TextChangeCallback;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class WxLoginBindPhoneActivity extends BaseActivity {

    /**
     * Latest number reported by the text watcher; the next click reads it and passes it on to the
     * code screen.
     */
    private String phoneString;

    /**
     * Numbers accepted as valid even when VerifyUtil.isMobileNO rejects them; filled in initView
     * and checked on every text change.
     */
    public List<String> testMobiles = new ArrayList<>();

    /**
     * 输入框
     */
    @BindView(R.id.edphone)
    EditText edPhone;

    /**
     * 清空按钮
     */
    @BindView(R.id.editDelete)
    ImageView imgEditDel;

    /**
     * 区号
     */
    @BindView(R.id.tvAdress)
    TextView tvAdress;

    /**
     * 下一步
     */
    @BindView(R.id.next)
    RelativeLayout next;

    /**
     * 返回
     */
    @BindView(R.id.lback)
    LinearLayout llBack;

    /**
     * True only while the field holds a non-empty number that passes the check; while it is false
     * the next click does nothing.
     */
    boolean isLogin = false;

    /**
     * Taken from the "loginResponse" extra and possibly null; in that case the code request still
     * runs, but the move to the code screen is refused.
     */
    private LoginResponse loginResponse;
    /**
     * Sent as the prefix of the number; replaced by the code chosen in ChooseAreaActivity.
     */
    private int areaCode = 86;

    /**
     * The "from" extra; the value "main" hides the back arrow.
     */
    private String from = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wxloginbindphone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        edPhone.addTextChangedListener(phoneTextWatcher);
        // Runs after each edit. Empty or badly formed input gives isLogin false and the inactive
        // background; otherwise isLogin is true and the active background is set. For example,
        // "10000000003" need not pass isMobileNO because it is in testMobiles.
        phoneTextWatcher.setTextChangedCallback(new TextChangeCallback() {
            @Override
            public void afterTextChanged(String phoneNum, boolean isEnable) {
                phoneString = phoneNum;
                if (!TextUtils.isEmpty(phoneString)) {
                    //判断手机号格式是否正确，来决定下一步按钮的状态
                    if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                        isLogin = true;
                        next.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));

                    } else {
                        isLogin = false;
                        next.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                    }
                } else {
                    isLogin = false;
                    next.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                }
            }
        });

        loginResponse = (LoginResponse) getIntent().getSerializableExtra("loginResponse");
        // Cleared before filling so the list holds exactly these six entries; the watcher reads it
        // only on later edits, so filling it after the listener is attached is enough.
        testMobiles.clear();
        testMobiles.add("10000000000");
        testMobiles.add("10000000001");
        testMobiles.add("10000000002");
        testMobiles.add("10000000003");
        testMobiles.add("10000000004");
        testMobiles.add("10000000005");

        //修改字体样式和提示文字大小
        setTextStyleBlod(edPhone);
        setEditTextHintSize(edPhone, "请输入你的绑定手机号码", 14);


        try {
            from = getIntent().getStringExtra("from");
            // A missing extra leaves from null, which TextUtils.isEmpty catches before equals is
            // called.
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("main")) {
                    llBack.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

    }


    @OnClick({R.id.editDelete, R.id.next, R.id.lback, R.id.chooseadress})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.next:
                //点击下一步，去发送验证码验证
                if (isLogin) {
                    if (TextUtils.isEmpty(phoneString)) {
                        ToastHelper.show(this, "请输入手机号码");
                        return;
                    }
                    // The check runs first. Its callback posts back to the UI thread, so the
                    // dialog and the request start there whatever thread the result arrives on.
                    AqTdUtils.isExamTd(this, new Aqtdlisten() {
                        @Override
                        public void getResult(String blackbox) {
                            WxLoginBindPhoneActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Hawk.put("td_id", blackbox);
                                    showRunningDialog();
                                    // With areaCode 86 and "10000000000", the request argument is
                                    // "86-10000000000".
                                    startTask(CommonBiz.getInstance().smsBindphoe(areaCode + "-" + phoneString),
                                            response -> {
                                                dismissRunningDialog();
                                                if (loginResponse == null) {
                                                    ToastHelper.show(WxLoginBindPhoneActivity.this, "登录信息为空");
                                                    return;
                                                }
                                                // These extra keys, and sending areaCode as a
                                                // String, must match what WxLoginINputCodeActivity
                                                // reads in initView.
                                                Intent intent = new Intent(WxLoginBindPhoneActivity.this, WxLoginINputCodeActivity.class);
                                                intent.putExtra("loginResponse", loginResponse);
                                                intent.putExtra("phoneString", phoneString);
                                                intent.putExtra("areaCode", "" + areaCode);
                                                startActivity(intent);
                                            });
                                }
                            });
                        }
                    });


                }
                break;
            case R.id.lback:
                finish();
                break;
            case R.id.chooseadress:
                Intent intent = new Intent(this, ChooseAreaActivity.class);
                // 1001 is the request code that onActivityResult checks.
                ActivityUtils.startActivityForResult(this, intent, 1001);
                break;
            case R.id.editDelete:
                edPhone.setText("");
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does nothing; other keys return false, so they
        // count as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return false;
    }


    /**
     * Sets the text size of a hint.
     *
     * @param editText - the {@link EditText} which the hint will be set for.
     * @param hint     - the hint.
     * @param textSize - the size of hint.
     */
    private void setEditTextHintSize(EditText editText, String hint, int textSize) {
        // Create a new spannable with the hint
        SpannableString spannable = new SpannableString(hint);
        // Set the text size span over the whole spannable object
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannable
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Add the modified text inside an spanned object
        SpannedString finalText = new SpannedString(spannable);
        //Set the editext hint
        editText.setHint(finalText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地区的返回值
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            int code = data.getIntExtra("code", 86);
            tvAdress.setText("+" + code);
            areaCode = code;
        }
    }


}
