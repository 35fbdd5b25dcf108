/*
 * Wires LoginActivity's views for ButterKnife: it looks up the tab strip and pager into the
 * activity's fields and routes clicks on six views to LoginActivity.onClick. The clickable views
 * are kept in fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.dormeren.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.melsavik.goodluck.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	private View tvServiceAgreementView;
	private View tvPrivacyPolicyView;
	private View tvLoginView;
	private View tvRegisterView;
	private View tvForgetPwdView;
	private View layoutWxView;

	/**
	 * Uses the window's decor view as the search root, so the activity's layout must already be
	 * set.
	 */
	public LoginActivity_ViewBinding(LoginActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or the view has another type, naming
		// the field in the message.
		target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CommonTabLayout.class);
		target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'onClick'");
		tvServiceAgreementView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, then forwards the clicked view so
		// onClick can switch on its id.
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
		view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
		tvLoginView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
		tvRegisterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
		tvForgetPwdView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_wx, "method 'onClick'");
		layoutWxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		LoginActivity target = this.target;
		// Nulling target first makes any later unbind throw, so bindings are cleared only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tab = null;
		target.vp = null;

		// Each listener is removed before its view reference is dropped, so the views no longer
		// call back into the released activity.
		tvServiceAgreementView.setOnClickListener(null);
		tvServiceAgreementView = null;
		tvPrivacyPolicyView.setOnClickListener(null);
		tvPrivacyPolicyView = null;
		tvLoginView.setOnClickListener(null);
		tvLoginView = null;
		tvRegisterView.setOnClickListener(null);
		tvRegisterView = null;
		tvForgetPwdView.setOnClickListener(null);
		tvForgetPwdView = null;
		layoutWxView.setOnClickListener(null);
		layoutWxView = null;
	}
}
