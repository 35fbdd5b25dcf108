/*
 * Sends taps on the back and confirm views to WalletPicIdentificationActivity.click(View) through
 * debounced listeners, without binding any activity fields. The back id comes from the imported
 * com.taobao.weex.R. unbind detaches both listeners once and throws if called again.
 */
package com.dormeren.ui.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.weex.R;

public class WalletPicIdentificationActivity_ViewBinding implements Unbinder {
  private WalletPicIdentificationActivity target;

  /**
   * The back and confirm views are kept only so unbind can detach their listeners.
   */
  private View backView;

  private View confirmView;

  public WalletPicIdentificationActivity_ViewBinding(WalletPicIdentificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletPicIdentificationActivity_ViewBinding(final WalletPicIdentificationActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view fails here, with the description string naming the click method.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, com.melsavik.goodluck.R.id.confirm, "method 'click'");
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
    WalletPicIdentificationActivity target = this.target;
    // Rejects a second unbind, which would otherwise dereference the listener views that the first
    // call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
