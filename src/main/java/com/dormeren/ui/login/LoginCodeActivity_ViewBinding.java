/*
 * Connects LoginCodeActivity's view fields and its click method to the layout. The constructor
 * looks up each view by id, assigns the target's fields and installs listeners that forward every
 * tap to target.click. Each clickable view is remembered so that unbind can detach its listener
 * and clear the fields. Calling unbind a second time throws.
 */
package com.dormeren.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the bindings as cleared.
     */
    private LoginCodeActivity target;

    /**
     * Each clickable view is kept here only so unbind can remove its listener. Four of these views
     * are also fields on the target; the rest have click handling only.
     */
    private View viewImgCheck;

    private View viewLogin;

    private View viewGetCode;

    private View viewEditDelete;

    private View viewBack;

    private View viewUserAgreement;

    private View viewPrivacy;

    private View viewCommunityConvention;

    private View viewNoCode;

    private View viewLoginByPassword;

    private View viewChooseArea;

    private View viewLoginWx;

    public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
        // Using the window's decor view as the source makes the id lookups cover the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
        this.target = target;

        // Reused for each lookup that needs both a field cast and a listener.
        View view;
        // The lookup throws if the id is missing or the view has the wrong type; the description
        // string goes into that error message.
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.edphone, "field 'edPhone'", EditText.class);
        target.edCode = Utils.findRequiredViewAsType(source, R.id.edcode, "field 'edCode'", EditText.class);
        // A single lookup serves both the imgCheck field and its click listener.
        view = Utils.findRequiredView(source, R.id.imgcheck, "field 'imgCheck' and method 'click'");
        target.imgCheck = Utils.castView(view, R.id.imgcheck, "field 'imgCheck'", ImageView.class);
        viewImgCheck = view;
        // The debouncing listener makes a rapid double tap reach click only once. The same pattern
        // repeats for each clickable view below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "field 'rlLogin' and method 'click'");
        target.rlLogin = Utils.castView(view, R.id.login, "field 'rlLogin'", RelativeLayout.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.getcode, "field 'tvGetCode' and method 'click'");
        target.tvGetCode = Utils.castView(view, R.id.getcode, "field 'tvGetCode'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvAdress has no click handling, so no view reference is kept for it.
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.editDelete, "field 'imgEditDel' and method 'click'");
        target.imgEditDel = Utils.castView(view, R.id.editDelete, "field 'imgEditDel'", ImageView.class);
        viewEditDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // lback has no field on the target; it is looked up only for its click.
        view = Utils.findRequiredView(source, R.id.lback, "method 'click'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.buyknow, "method 'click'");
        viewCommunityConvention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.notfindyzm, "method 'click'");
        viewNoCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginbypassword, "method 'click'");
        viewLoginByPassword = view;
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
        view = Utils.findRequiredView(source, R.id.loginwx, "method 'click'");
        viewLoginWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginCodeActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbind.
        target.edPhone = null;
        target.edCode = null;
        target.imgCheck = null;
        target.rlLogin = null;
        target.tvGetCode = null;
        target.tvAdress = null;
        target.imgEditDel = null;

        // Each listener captures target, so removing them stops the views from keeping the
        // activity reachable.
        viewImgCheck.setOnClickListener(null);
        viewImgCheck = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewEditDelete.setOnClickListener(null);
        viewEditDelete = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewCommunityConvention.setOnClickListener(null);
        viewCommunityConvention = null;
        viewNoCode.setOnClickListener(null);
        viewNoCode = null;
        viewLoginByPassword.setOnClickListener(null);
        viewLoginByPassword = null;
        viewChooseArea.setOnClickListener(null);
        viewChooseArea = null;
        viewLoginWx.setOnClickListener(null);
        viewLoginWx = null;
    }
}
