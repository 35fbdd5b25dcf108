/*
 * Password page of the login screen, holding phone and password inputs that LoginActivity reads
 * through getTel and getPwd when its login or register button is clicked.
 */
package com.dormeren.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.util.CommonUtils;
import com.melsavik.goodluck.R;

public class PwdLoginFragment extends BaseFragment {
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_pwd)
    EditText etPwd;

    public static PwdLoginFragment newInstance() {
        PwdLoginFragment pwdLoginFragment = new PwdLoginFragment();
        return pwdLoginFragment;
    }

    @Override
    protected void initView(@Nullable View rootView) {
        // Debug builds prefill both fields so login can be tried without typing.
        if (CommonUtils.isDebug(getActivity())) {
            etTel.setText("13000000000");
            etPwd.setText("123456");
        }
    }

    /**
     * Both getters trim surrounding whitespace; an empty field gives an empty string, not null.
     */
    public String getTel() {
        return etTel.getText().toString().trim();
    }

    public String getPwd() {
        return etPwd.getText().toString().trim();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_pwd_login;
    }
}
