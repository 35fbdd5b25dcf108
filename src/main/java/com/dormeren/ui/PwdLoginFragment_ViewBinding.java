/*
 * Binds the fragment's phone and password fields from the given root view and clears them on
 * unbind.
 */
package com.dormeren.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class PwdLoginFragment_ViewBinding implements Unbinder {
	private PwdLoginFragment target;

	public PwdLoginFragment_ViewBinding(PwdLoginFragment target, View source) {
		this.target = target;

		target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
		target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
	}

	@Override
	public void unbind() {
		PwdLoginFragment target = this.target;
		// A second unbind throws, because target is nulled on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etTel = null;
		target.etPwd = null;
	}
}
