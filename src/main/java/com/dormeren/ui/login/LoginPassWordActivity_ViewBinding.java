package com.dormeren.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class LoginPassWordActivity_ViewBinding implements Unbinder {
    private LoginPassWordActivity target;
    private View viewDelPhone;
    private View viewTvGetCode;
    private View viewRlLogin;
    private View viewImgCheck;
    private View viewImgWatchpass;
    private View viewUserAgreement;
    private View viewPrivacy;
    private View viewPhoneLogin;
    private View viewForgetPass;
    private View viewLoginWx;
    private View viewChooseArea;
    private View viewCommunityConvention;
    private View viewEditDeletePass;
    private View viewBack;
    private View viewLoginByCode;

    public LoginPassWordActivity_ViewBinding(LoginPassWordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginPassWordActivity_ViewBinding(final LoginPassWordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.editDelete, "field 'delPhone' and method 'click'");
        target.delPhone = Utils.castView(view, R.id.editDelete, "field 'delPhone'", ImageView.class);
        viewDelPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.getcode, "field 'tvGetCode' and method 'click'");
        target.tvGetCode = Utils.castView(view, R.id.getcode, "field 'tvGetCode'", TextView.class);
        viewTvGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "field 'rlLogin' and method 'click'");
        target.rlLogin = Utils.castView(view, R.id.login, "field 'rlLogin'", RelativeLayout.class);
        viewRlLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgcheck, "field 'imgCheck' and method 'click'");
        target.imgCheck = Utils.castView(view, R.id.imgcheck, "field 'imgCheck'", ImageView.class);
        viewImgCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgwtcpass, "field 'imgWatchpass' and method 'click'");
        target.imgWatchpass = Utils.castView(view, R.id.imgwtcpass, "field 'imgWatchpass'", ImageView.class);
        viewImgWatchpass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.viewPass = Utils.findRequiredViewAsType(source, R.id.viewPass, "field 'viewPass'", LinearLayout.class);
        target.edPass = Utils.findRequiredViewAsType(source, R.id.edpass, "field 'edPass'", EditText.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edphone, "field 'edPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.usexy, "method 'click'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.privasm, "method 'click'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.phonelogin, "method 'click'");
        viewPhoneLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.forgetpass, "method 'click'");
        viewForgetPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.logwx, "method 'click'");
        viewLoginWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.chooseadress, "method 'click'");
        viewChooseArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buyknow, "method 'click'");
        viewCommunityConvention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.editDeletePass, "method 'click'");
        viewEditDeletePass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.lback, "method 'click'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginbycode, "method 'click'");
        viewLoginByCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginPassWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.delPhone = null;
        target.tvAdress = null;
        target.tvGetCode = null;
        target.rlLogin = null;
        target.imgCheck = null;
        target.imgWatchpass = null;
        target.viewPass = null;
        target.edPass = null;
        target.edPhone = null;

        viewDelPhone.setOnClickListener(null);
        viewDelPhone = null;
        viewTvGetCode.setOnClickListener(null);
        viewTvGetCode = null;
        viewRlLogin.setOnClickListener(null);
        viewRlLogin = null;
        viewImgCheck.setOnClickListener(null);
        viewImgCheck = null;
        viewImgWatchpass.setOnClickListener(null);
        viewImgWatchpass = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewPhoneLogin.setOnClickListener(null);
        viewPhoneLogin = null;
        viewForgetPass.setOnClickListener(null);
        viewForgetPass = null;
        viewLoginWx.setOnClickListener(null);
        viewLoginWx = null;
        viewChooseArea.setOnClickListener(null);
        viewChooseArea = null;
        viewCommunityConvention.setOnClickListener(null);
        viewCommunityConvention = null;
        viewEditDeletePass.setOnClickListener(null);
        viewEditDeletePass = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLoginByCode.setOnClickListener(null);
        viewLoginByCode = null;
    }
}
