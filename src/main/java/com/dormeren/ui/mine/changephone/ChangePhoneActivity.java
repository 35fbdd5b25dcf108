/*
 * Collects a phone number and starts one SMS verification step for the flow named by the "type"
 * extra: confirm the old number, confirm a new number, or verify for a password change. A text
 * watcher marks the number usable and recolours the next button. Tapping next sends the flow's SMS
 * request with "areaCode-phone" and opens ChangePhoneINputCodeActivity for a result. That result
 * drives the flow. When the old number passes, this same screen switches to the new-number step
 * and keeps the old number. When the change is finished, it posts a ChangePhoneEvent and closes.
 */
package com.dormeren.ui.mine.changephone;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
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
import com.dormeren.ui.login.ChooseAreaActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.event.ChangePhoneEvent;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.util.phonenum.PhoneTextWatcher;
import com.ralnoria.common.util.phonenum.TextChangeCallback;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.edphone)
    EditText edPhone;
    @BindView(R.id.editDelete)
    ImageView imgEditDel;
    @BindView(R.id.tvAdress)
    TextView tvAdress;
    @BindView(com.fenretix.sdk.wepay.R.id.next)
    RelativeLayout next;
    @BindView(R.id.opertype)
    TextView tvOperType;
    /**
     * True only while the current text passes VerifyUtil.isMobileNO or is listed in testMobiles;
     * tapping next does nothing while it is false.
     */
    boolean isLogin = false;
    private String phoneString;
    /**
     * Dial code, 86 by default, replaced by the area picker's result. It prefixes every SMS
     * request, e.g. 44 gives "44-" followed by the number.
     */
    private int areaCode = 86;
    /**
     * Numbers listed here are accepted even when isMobileNO rejects them; initView fills the list.
     */
    public List<String> testMobiles = new ArrayList<>();
    /**
     * Current step; initView reads it from the intent, and onActivityResult switches it from
     * "oldPhone" to "newPhone".
     */
    private String type = "oldPhone";
    /**
     * Empty until the old-number step returns, then handed to the code screen for the new-number
     * step.
     */
    private String oldMobile = "";


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wxloginbindphone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        edPhone.addTextChangedListener(phoneTextWatcher);
        phoneTextWatcher.setTextChangedCallback(new TextChangeCallback() {

            @Override
            public void afterTextChanged(String result, boolean available) {
                // The watcher's result is stored because the next button reads phoneString rather
                // than the field's raw text.
                phoneString = result;
                // Empty text and a rejected number are handled alike: isLogin turns false and the
                // inactive background is shown.
                if (!TextUtils.isEmpty(phoneString)) {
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

        // Clearing before adding keeps the six entries from being duplicated if this code runs
        // again.
        testMobiles.clear();
        testMobiles.add("10000000000");
        testMobiles.add("10000000001");
        testMobiles.add("10000000002");
        testMobiles.add("10000000003");
        testMobiles.add("10000000004");
        testMobiles.add("10000000005");

        setTextStyleBlod(edPhone);

        // The caller must supply "type", because the equals calls below dereference it; an unknown
        // value leaves the label and hint unchanged.
        type = getIntent().getStringExtra("type");
        if (type.equals("oldPhone")) {
            tvOperType.setText("原手机号认证");
            setEditTextHintSize(edPhone, "请输入你的绑定手机号码", 14);
        } else if (type.equals("newPhone")) {
            tvOperType.setText("新手机号认证");
            setEditTextHintSize(edPhone, "请输入你的新绑定手机号码", 14);
        } else if (type.equals("modifypass")) {
            tvOperType.setText("手机号认证");
            setEditTextHintSize(edPhone, "请输入你的绑定手机号码", 14);
        }

    }

    @OnClick({R.id.lback, R.id.editDelete, com.fenretix.sdk.wepay.R.id.next, R.id.chooseadress})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.lback:
                finish();
                break;
            case R.id.editDelete:
                edPhone.setText("");
                break;
            case R.id.chooseadress:
                ActivityUtils.startActivityForResult(this, new Intent(this, ChooseAreaActivity.class), 1001);
                break;
            case com.fenretix.sdk.wepay.R.id.next:
                // When isLogin is false the tap is silently ignored; the empty check below is a
                // second guard.
                if (isLogin) {
                    if (TextUtils.isEmpty(phoneString)) {
                        ToastHelper.show(ChangePhoneActivity.this, "请输入手机号码");
                        return;
                    } else {
                        showRunningDialog();
                        if (type.equals("modifypass")) {
                            // The three branches differ only in the SMS request. Each passes the
                            // phone, type and area code on, and only the newPhone branch also
                            // passes the stored oldMobile.
                            startTask(CommonBiz.getInstance().modifyPassSendSMS(areaCode + "-" + phoneString), result -> {
                                dismissRunningDialog();
                                Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneINputCodeActivity.class);
                                intent.putExtra("phoneString", phoneString);
                                intent.putExtra("type", type);
                                intent.putExtra("oldMobile", "");
                                intent.putExtra("areaCode", "" + areaCode);
                                // Starting for a result under CHANGE_PHONE lets onActivityResult
                                // learn which step finished.
                                ActivityUtils.startActivityForResult(ChangePhoneActivity.this, intent, CHANGE_PHONE);
                            });
                        } else if (type.equals("oldPhone")) {
                            startTask(CommonBiz.getInstance().changePhoenOldRz(areaCode + "-" + phoneString), result -> {
                                dismissRunningDialog();
                                Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneINputCodeActivity.class);
                                intent.putExtra("phoneString", phoneString);
                                intent.putExtra("type", type);
                                intent.putExtra("oldMobile", "");
                                intent.putExtra("areaCode", "" + areaCode);
                                ActivityUtils.startActivityForResult(ChangePhoneActivity.this, intent, CHANGE_PHONE);
                            });
                        } else if (type.equals("newPhone")) {
                            startTask(CommonBiz.getInstance().changePhoennewRz(areaCode + "-" + phoneString), result -> {
                                dismissRunningDialog();
                                Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneINputCodeActivity.class);
                                intent.putExtra("phoneString", phoneString);
                                intent.putExtra("type", type);
                                intent.putExtra("oldMobile", oldMobile);
                                intent.putExtra("areaCode", "" + areaCode);
                                ActivityUtils.startActivityForResult(ChangePhoneActivity.this, intent, CHANGE_PHONE);
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Wraps the hint in an AbsoluteSizeSpan measured in dp (the true flag), so the hint draws at
     * textSize, e.g. 14dp, whatever the field's own text size.
     */
    private void setEditTextHintSize(EditText editText, String str, int textSize) {
        SpannableString ss = new SpannableString(str);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the area picker. A missing "code" extra falls back to 86, and the label shows
        // the code with a plus, e.g. "+86".
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            areaCode = data.getIntExtra("code", 86);
            tvAdress.setText("+" + areaCode);

        } else if (requestCode == CHANGE_PHONE && resultCode == RESULT_OK) {
            // This local type comes from the code screen's result and shadows the field; the field
            // is updated explicitly below.
            String type = data.getStringExtra("type");

            // Once the old number is verified, this screen is reused for the new number: type
            // becomes "newPhone", the input is cleared, the hint changes, and the returned old
            // number is kept for the next request.
            if (type.equals("oldPhone")) {
                this.type = "newPhone";
                tvOperType.setText("新手机号认证");
                edPhone.setText("");
                setEditTextHintSize(edPhone, "请输入你的新绑定手机号码", 14);
                oldMobile = data.getStringExtra("oldphone");

            } else if (type.equals("newPhone") || type.equals("changePhone")) {
                // the code screen reports a finished phone change as "changePhone"
                String phone = data.getStringExtra("changephone");
                ChangePhoneEvent event = new ChangePhoneEvent();
                event.setPhone(phone);
                // The new number is broadcast on the default EventBus before this screen closes.
                EventBus.getDefault().post(event);
                finish();
            } else if (type.equals("modifypass")) {
                finish();
            }
        }
    }

    /**
     * Request code for the code screen, distinct from the area picker's 1001.
     */
    public static final int CHANGE_PHONE = 1002;
}
