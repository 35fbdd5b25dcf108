/*
 * Wires RegisterActivity's views for ButterKnife: it fills six view fields from the given root and
 * routes clicks on six views to RegisterActivity.onClick. Views that are both a field and a click
 * target are looked up once and cast, so the field and the listener refer to the same view. The
 * listener-holding views are kept in fields so unbind can detach them, and unbind may run only
 * once.
 */
package com.dormeren.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class RegisterActivity_ViewBinding implements Unbinder {
	private RegisterActivity target;

	private View ivBackView;
	private View tvVerCodeView;
	private View ivRadioView;
	private View tvRegisterView;
	private View tvServiceAgreementView;
	private View tvPrivacyPolicyView;

	/**
	 * Searches from the window's decor view, so the activity's layout must already be set.
	 */
	public RegisterActivity_ViewBinding(RegisterActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent; castView then checks that the same view is
		// an ImageView before assigning it to the activity field.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		// Each listener is a DebouncingOnClickListener that drops rapid repeat clicks and forwards
		// the clicked view, so onClick can dispatch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The input fields are only looked up, since onClick reads them but no click is bound to
		// them.
		target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
		target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_ver_code, "field 'tvVerCode' and method 'onClick'");
		target.tvVerCode = Utils.castView(view, R.id.tv_ver_code, "field 'tvVerCode'", TextView.class);
		tvVerCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
		view = Utils.findRequiredView(source, R.id.iv_radio, "field 'ivRadio' and method 'onClick'");
		target.ivRadio = Utils.castView(view, R.id.iv_radio, "field 'ivRadio'", ImageView.class);
		ivRadioView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// tv_register and the two agreement links get listeners but no field on the activity.
		view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
		tvRegisterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'onClick'");
		tvServiceAgreementView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
		tvPrivacyPolicyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		RegisterActivity target = this.target;
		// Nulling target first makes a second unbind throw instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.etTel = null;
		target.etVerCode = null;
		target.tvVerCode = null;
		target.etPwd = null;
		target.ivRadio = null;

		// Listeners are detached so the views stop calling into the released activity.
		ivBackView.setOnClickListener(null);
		ivBackView = null;
		tvVerCodeView.setOnClickListener(null);
		tvVerCodeView = null;
		ivRadioView.setOnClickListener(null);
		ivRadioView = null;
		tvRegisterView.setOnClickListener(null);
		tvRegisterView = null;
		tvServiceAgreementView.setOnClickListener(null);
		tvServiceAgreementView = null;
		tvPrivacyPolicyView.setOnClickListener(null);
		tvPrivacyPolicyView = null;
	}
}
