/*
 * Binds WxLoginINputCodeActivity's three view fields and three click targets in the ButterKnife
 * binder form. Each click goes through a debounced listener to the activity's click method. unbind
 * nulls the fields, clears the listeners and throws if called twice.
 */
package com.dormeren.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.util.PinEntryEditText;
import com.melsavik.goodluck.R;

public class WxLoginINputCodeActivity_ViewBinding implements Unbinder {
  private WxLoginINputCodeActivity target;

  private View viewRegetCode;

  private View viewBack;

  private View viewUnablePhone;

  public WxLoginINputCodeActivity_ViewBinding(WxLoginINputCodeActivity target) {
    // With no source given, lookups run under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WxLoginINputCodeActivity_ViewBinding(final WxLoginINputCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if prientry is missing or is not a PinEntryEditText; the quoted text names the field
    // in that error.
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.prientry, "field 'pinEntryEditText'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.regetcode, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.regetcode, "field 'tvGetCode'", TextView.class);
    viewRegetCode = view;
    // Debounced, so a quick second tap on the resend view is dropped before it reaches click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvPhonedes = Utils.findRequiredViewAsType(source, R.id.tvPhonedes, "field 'tvPhonedes'", TextView.class);
    // The back and unable-phone views have no fields; they are held here only so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.lback, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unablephone, "method 'click'");
    viewUnablePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    WxLoginINputCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above instead of clearing
    // twice.
    this.target = null;

    target.pinEntryEditText = null;
    target.tvGetCode = null;
    target.tvPhonedes = null;

    viewRegetCode.setOnClickListener(null);
    viewRegetCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUnablePhone.setOnClickListener(null);
    viewUnablePhone = null;
  }
}
