/*
 * Screen for changing the login password, with three masked fields for the original, new and
 * confirmed password. A single TextWatcher covers all three fields: after any edit it shows or
 * hides each field's companion row and decides from the new and confirm fields whether the submit
 * button is active (isComete). The click handler dispatches by view id to clear a field, toggle a
 * field between masked and plain text, open the forgot-password screen, close the screen, or
 * submit. Submit validates the new password and its confirmation, sends phone, the new password
 * and code through CommonBiz.ModifyPass, then returns RESULT_OK to the caller and finishes.
 */
package com.dormeren.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.login.ForgetPassActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.widget.ToastHelper;
import com.melsavik.goodluck.R;

/**
 * Implementing TextWatcher lets the activity itself act as the one listener shared by the three
 * password fields.
 */
public class ModifyPassActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.edorgpass)
    EditText edoriginalPass;
    @BindView(R.id.viewPassorg)
    LinearLayout layOrigianlVew;
    @BindView(R.id.imgwtcpassorg)
    ImageView imgWathcOrigian;
    @BindView(R.id.ednewPass)
    EditText edNewPass;
    @BindView(R.id.viewPassnew)
    LinearLayout layNewPassVew;
    @BindView(R.id.imgwtcpassnew)
    ImageView imgWatchNewPass;
    @BindView(R.id.orderNewpass)
    EditText edOrderNewPass;
    @BindView(R.id.viewPassordernew)
    LinearLayout layOrderNewPassVew;
    @BindView(R.id.imgwtcpassordernew)
    ImageView imgWatchOrderNew;
    @BindView(R.id.rlcompelete)
    RelativeLayout rlComelete;

    /**
     * True only while both the new and confirm fields are non-empty; afterTextChanged recomputes
     * it after every edit, and submit does nothing while it is false.
     */
    boolean isComete = false;
    /**
     * Read once from the launching intent and passed unchanged to ModifyPass; getStringExtra gives
     * null when an extra is absent.
     */
    private String code,phone;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modifypass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("修改登录密码");
        // Gives the shared title bar a white background and hides its divider line for this
        // screen.
        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);

        // The same watcher is added to all three fields, so an edit in any one of them
        // re-evaluates the state of every field.
        edoriginalPass.addTextChangedListener(this);
        edNewPass.addTextChangedListener(this);
        edOrderNewPass.addTextChangedListener(this);

        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
    }

    /**
     * One handler serves nine ids, and the switch on getId picks the action; an id listed here
     * without a case does nothing.
     */
    @OnClick({R.id.editDeletePassorg, R.id.editDeletePassnew, R.id.imgwtcpassorg, R.id.imgwtcpassnew, R.id.editDeletePassordernew, R.id.imgwtcpassordernew, R.id.rlforgetpass,  R.id.rlcompelete, com.ralnoria.common.R.id.llback})
    public void click(View view) {
        switch (view.getId()) {
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            // Setting empty text fires afterTextChanged, which hides that field's row and may
            // switch the submit button back to inactive.
            case R.id.editDeletePassorg:
                edoriginalPass.setText("");
                break;
            case R.id.editDeletePassnew:
                edNewPass.setText("");
                break;
            case R.id.editDeletePassordernew:
                edOrderNewPass.setText("");
                break;
            case R.id.rlforgetpass:
                Intent intent = new Intent(this, ForgetPassActivity.class);
                startActivity(intent);
                break;
            // The mask toggle checks the current transformation: a PasswordTransformationMethod is
            // swapped for HideReturnsTransformationMethod, showing plain text with the blue icon,
            // and anything else is re-masked with the gray icon. The two cases that follow repeat
            // this pattern for the other fields.
            case R.id.imgwtcpassnew:
                if (edNewPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    imgWatchNewPass.setImageResource(R.drawable.ico_passwatch_blue);
                    edNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    imgWatchNewPass.setImageResource(R.drawable.ico_passwatch_gray);
                    edNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.imgwtcpassorg:
                if (edoriginalPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    imgWathcOrigian.setImageResource(R.drawable.ico_passwatch_blue);
                    edoriginalPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    imgWathcOrigian.setImageResource(R.drawable.ico_passwatch_gray);
                    edoriginalPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.imgwtcpassordernew:
                if (edOrderNewPass.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    imgWatchOrderNew.setImageResource(R.drawable.ico_passwatch_blue);
                    edOrderNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    imgWatchOrderNew.setImageResource(R.drawable.ico_passwatch_gray);
                    edOrderNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.rlcompelete:
                // While isComete is false a tap on submit falls through to break with no message,
                // matching the inactive background set in afterTextChanged.
                if (isComete) {
                    if (TextUtils.isEmpty(edNewPass.getText().toString())) {
                        ToastHelper.show(this,"请输入新密码");
                        return;
                    }
                    // length() counts the characters currently in the field, so "abc12" (5) is
                    // rejected, while 6 up to 20 characters inclusive pass.
                    if(edNewPass.length()<6||edNewPass.length()>20){
                        ToastHelper.show(this,"密码必须是6-20个字符之间");
                        return;
                    }
                    if (TextUtils.isEmpty(edOrderNewPass.getText().toString())) {
                        ToastHelper.show(this,"请确认新密码");
                        return;
                    }
                    // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count
                    // as different passwords.
                    if (!edNewPass.getText().toString().equals(edOrderNewPass.getText().toString())) {
                        ToastHelper.show(this,"新密码和确认新密码不一致");
                        return;
                    }
                    // The progress dialog opened here is dismissed only inside the task callback.
                    showRunningDialog();
                    // The callback does not read the response; on reaching it the screen reports
                    // success to the caller and closes.
                    startTask(CommonBiz.getInstance().ModifyPass(phone,edNewPass.getText().toString(),code), (DataResponse<String> response)->{
                        dismissRunningDialog();
                        // The "type" extra lets the screen that started this one tell, in its
                        // result handling, that the password change finished.
                        Intent intent2 = new Intent();
                        intent2.putExtra("type", "modifypass");
                        setResult(RESULT_OK, intent2);
                        finish();
                    });
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The editable argument is ignored; all three fields are re-read each time, because the same
     * watcher cannot tell which field changed.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(edoriginalPass.getText().toString())) {
            layOrigianlVew.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout, so the fields do not
            // shift as text appears or disappears.
            layOrigianlVew.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(edNewPass.getText().toString())) {
            layNewPassVew.setVisibility(View.VISIBLE);
        } else {
            layNewPassVew.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(edOrderNewPass.getText().toString())) {
            layOrderNewPassVew.setVisibility(View.VISIBLE);
        } else {
            layOrderNewPassVew.setVisibility(View.INVISIBLE);
        }

        // The original-password field plays no part here; for example, new "abc" with an empty
        // confirm field gives the inactive background and isComete false.
        if (!TextUtils.isEmpty(edNewPass.getText().toString())
                && !TextUtils.isEmpty(edOrderNewPass.getText().toString())) {
            rlComelete.setBackground((getResources().getDrawable(com.ralnoria.common.R.drawable.bg_modifypass_compete)));
            isComete = true;
        } else {
            rlComelete.setBackground((getResources().getDrawable(com.ralnoria.common.R.drawable.bg_modifypass_uncompete)));
            isComete = false;
        }
    }
}
