/*
 * First step of resetting a password by SMS code. The user enters a phone number, can pick a
 * country or region code through ChooseAreaActivity, requests a code, types it in, and moves on to
 * ReSetPassActivity. Two watchers keep isLogin and the next button's background in sync: the
 * PhoneTextWatcher callback caches the phone text in phoneString, and the activity itself watches
 * the code field. getcode calls smsFindPwd with "areaCode-phone" and starts a 60-second countdown.
 * next works only while isLogin is true; it calls yzFindPwd and passes the phone and code on.
 * areaCode starts at 86 and is replaced when request 1001 returns.
 */
package com.dormeren.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.util.phonenum.PhoneTextWatcher;
import com.ralnoria.common.util.phonenum.TextChangeCallback;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class ForgetPassActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.edphone)
    EditText edPhone;
    @BindView(R.id.edcode)
    EditText edCode;
    @BindView(R.id.getcode)
    TextView tvGetCode;
    @BindView(R.id.tvAdress)
    TextView tvAdressCode;
    @BindView(R.id.next)
    RelativeLayout rlNext;
    @BindView(R.id.editDelete)
    ImageView imgEditDel;

    /**
     * Written only by the phone watcher's callback. It stays null until the phone field first
     * changes.
     */
    private String phoneString;
    /**
     * Used as the prefix of the SMS request key. It is updated from ChooseAreaActivity's "code"
     * result.
     */
    private int areaCode = 86;

    /**
     * Numbers in this list count as valid phone numbers even when VerifyUtil.isMobileNO rejects
     * them. The list is filled in initView.
     */
    public List<String> testMobiles = new ArrayList<>();


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forgetpass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Code-field edits arrive in this activity's afterTextChanged, which re-runs the enable
        // rule for next.
        edCode.addTextChangedListener(this);

        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        edPhone.addTextChangedListener(phoneTextWatcher);
        phoneTextWatcher.setTextChangedCallback(new TextChangeCallback() {
            @Override
            public void afterTextChanged(String s, boolean isDelete) {
                phoneString = s;
                if (!TextUtils.isEmpty(phoneString)) {
                    imgEditDel.setVisibility(View.VISIBLE);
                    // Only the get-code label's color depends on this 11-character threshold: 10
                    // characters shows it gray, 11 shows it black. Whether a tap actually sends is
                    // decided again in click().
                    if (phoneString.length() >= 11) {
                        tvGetCode.setTextColor(getResources().getColor(R.color.color_FF000000));
                    } else {
                        tvGetCode.setTextColor(getResources().getColor(R.color.color_DAD9E1));
                    }
                } else {
                    // An empty phone field always disables next, whatever the code field holds.
                    imgEditDel.setVisibility(View.INVISIBLE);
                    tvGetCode.setTextColor(getResources().getColor(R.color.color_DAD9E1));
                    isLogin = false;
                    rlNext.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                }

                // Repeats the rule from afterTextChanged so that editing the phone after the code
                // re-evaluates next. If the code field is empty this branch does nothing, and
                // isLogin stays false because the code watcher cleared it when the field emptied.
                if (!TextUtils.isEmpty(phoneString) && !TextUtils.isEmpty(edCode.getText().toString())) {
                    if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                        isLogin = true;
                        rlNext.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
                    } else {
                        isLogin = false;
                        rlNext.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
                    }
                }
            }
        });

        // Clearing first keeps the list at exactly six entries if initView runs again on the same
        // instance.
        testMobiles.clear();
        testMobiles.add("10000000000");
        testMobiles.add("10000000001");
        testMobiles.add("10000000002");
        testMobiles.add("10000000003");
        testMobiles.add("10000000004");
        testMobiles.add("10000000005");

        setTextStyleBlod(edPhone);
        setTextStyleBlod(edCode);
        // Both hints are sized to 14 through setEditTextHintSize.
        setEditTextHintSize(edPhone, "输入手机号码", 14);
        setEditTextHintSize(edCode, "输入验证码", 14);
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, phone "10000000003" with code "1234" enables next through testMobiles even
        // if isMobileNO rejects that number. Any empty field disables it.
        if (!TextUtils.isEmpty(phoneString) && !TextUtils.isEmpty(edCode.getText().toString())) {
            if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                isLogin = true;
                rlNext.setBackground(getResources().getDrawable(R.drawable.otherloginoper_bg));
            } else {
                isLogin = false;
                rlNext.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
            }
        } else {
            isLogin = false;
            rlNext.setBackground(getResources().getDrawable(R.drawable.otherloginunoper_bg));
        }
    }

    @OnClick({R.id.chooseadress, R.id.getcode, R.id.next, R.id.editDelete, R.id.notfindyzm, R.id.lback})
    public void click(View v) {
        switch (v.getId()) {

            case R.id.lback:
                finish();
                break;
            case R.id.chooseadress:
                Intent intent = new Intent(this, ChooseAreaActivity.class);
                // Request code 1001 is the one onActivityResult checks for.
                ActivityUtils.startActivityForResult(this, intent,1001);
                break;
            case R.id.getcode:
                // The label's color does not block taps, so validity is checked again here.
                if (VerifyUtil.isMobileNO(phoneString) || testMobiles.contains(phoneString)) {
                    showRunningDialog();
                    // The key joins the area code and phone with a dash. For example, 86 and
                    // "10000000003" become "86-10000000003".
                    startTask(CommonBiz.getInstance().smsFindPwd(areaCode + "-" + phoneString), new Callback<DataResponse<String>>() {
                        @Override
                        public void onCallback(DataResponse<String> response) {
                            // The countdown starts whenever this callback runs; the response
                            // content is not inspected here.
                            dismissRunningDialog();
                            mCountDownTimer.start();
                        }
                    });
                } else {
                    ToastHelper.show(this, "请输入正确的手机号");
                }
                break;
            case R.id.notfindyzm:
                // The dialog cannot be cancelled by touch or by setCancelable, so only the tvknow
                // button closes it.
                MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_nocode)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();
                myAlertDialog.setText(R.id.tv_msg, "1、请检查是否输入正确的手机号码\n2、检查手机是否停机\n3、请使用其他账号登录\n4、请联系官方客服");
                myAlertDialog.findViewById(R.id.tvknow).setOnClickListener(view -> {
                    myAlertDialog.dismiss();
                });
                break;
            case  R.id.next:
                // Taps on next do nothing while isLogin is false.
                if (isLogin) {
                    showRunningDialog();
                    // This verification call gets the bare phone string, without areaCode.
                    startTask(CommonBiz.getInstance().yzFindPwd(phoneString, edCode.getText().toString()), new Callback<DataResponse<String>>() {
                        @Override
                        public void onCallback(DataResponse<String> response) {
                            dismissRunningDialog();
                            // ReSetPassActivity receives the phone and code under the keys "phone"
                            // and "code".
                            Intent intent = new Intent(ForgetPassActivity.this, ReSetPassActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phoneString);
                            bundle.putString("code", edCode.getText().toString());
                            intent.putExtras(bundle);

                            ActivityUtils.startActivity(ForgetPassActivity.this,intent,bundle);

                        }
                    });
                }
                break;
            case R.id.editDelete:
                // Setting empty text goes through the phone field's TextWatcher like any other
                // edit.
                edPhone.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is applied. Any other result leaves the current area
        // code unchanged.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            // Falls back to 86 when the result has no "code" extra.
            int areaCode = data.getIntExtra("code" , 86);
            // Shows the code with a plus sign, for example "+86".
            tvAdressCode.setText("+"+areaCode);
            this.areaCode = areaCode;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Created with the activity, so the SMS callback can start it. It runs for 60000 ms in 1000 ms
     * steps. Each tick shows the whole seconds left, so 42500 ms shows "42s". Calling start()
     * again restarts the same timer.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText((millisUntilFinished / 1000 + "s"));
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setEnabled(true);
        }
    };

    /**
     * The span covers the whole hint, so only the hint's size changes while typed text keeps the
     * field's own size.
     */
    private void setEditTextHintSize(EditText mEditText, String viewHintText, int textSize_sp) {
        SpannableString ss = new SpannableString(viewHintText);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize_sp, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setHint(new SpannedString(ss));
    }

    /**
     * Allows the next action. Both watchers write it; it starts false.
     */
    boolean isLogin = false;
}
