/*
 * Butter Knife binding for the first bank-card screen: it wires only the next button to click()
 * and keeps that view so unbind() can detach the listener.
 */
package com.dormeren.ui.wallet.bank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenretix.sdk.wepay.R;

public class WalletBindBankFirstActivity_ViewBinding implements Unbinder {
  private WalletBindBankFirstActivity target;

  private View nextView;

  /**
   * Uses the window's decor view, so it must run after the layout is set.
   */
  public WalletBindBankFirstActivity_ViewBinding(WalletBindBankFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletBindBankFirstActivity_ViewBinding(final WalletBindBankFirstActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.next, "method 'click'");
    nextView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap opens one second screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * Calling unbind() twice throws because target is cleared on the first call.
   */
  @Override
  public void unbind() {
    WalletBindBankFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
