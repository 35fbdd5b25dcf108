/*
 * Binds WalletCreatAccountActivity's annotated fields to views in its layout and sends taps on
 * back and confirm to the activity's click(View) through debounced listeners. The one-argument
 * constructor uses the window's decor view as the root. Every lookup is required, so a missing id
 * fails while binding, with the description string naming the field or method. unbind clears the
 * fields and detaches both listeners. A second call throws IllegalStateException.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WalletCreatAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings have already been cleared.
   */
  private WalletCreatAccountActivity target;

  /**
   * Kept only so unbind can detach the listener. Confirm has no field on the activity, which is
   * why its view is stored separately below.
   */
  private View ivBackView;

  private View confirmView;

  public WalletCreatAccountActivity_ViewBinding(WalletCreatAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletCreatAccountActivity_ViewBinding(final WalletCreatAccountActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before forwarding to click,
    // so one quick double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    // Found without a cast because the field is typed as a plain View.
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.edReaName = Utils.findRequiredViewAsType(source, R.id.edname, "field 'edReaName'", EditText.class);
    target.edIdCard = Utils.findRequiredViewAsType(source, R.id.edidcard, "field 'edIdCard'", EditText.class);
    target.mProfessionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_profession, "field 'mProfessionSpinner'", Spinner.class);
    // Confirm is looked up only for its click handler. No activity field refers to it.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletCreatAccountActivity target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already-nulled
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.edReaName = null;
    target.edIdCard = null;
    target.mProfessionSpinner = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity held by these
    // views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
