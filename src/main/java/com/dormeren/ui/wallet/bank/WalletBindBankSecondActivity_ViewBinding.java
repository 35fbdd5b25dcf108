/*
 * Butter Knife binding for the second bank-card screen: it finds the next button and routes its
 * clicks to click(), and unbind() removes that listener.
 */
package com.dormeren.ui.wallet.bank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenretix.sdk.wepay.R;

public class WalletBindBankSecondActivity_ViewBinding implements Unbinder {
  private WalletBindBankSecondActivity target;

  private View nextView;

  /**
   * Relies on the window's decor view, so the content view must already be set.
   */
  public WalletBindBankSecondActivity_ViewBinding(WalletBindBankSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletBindBankSecondActivity_ViewBinding(final WalletBindBankSecondActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so the layout must contain the next button.
    view = Utils.findRequiredView(source, R.id.next, "method 'click'");
    nextView = view;
    // Debouncing stops a fast double tap from opening the last screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * Single-use: a second unbind() throws because target is null.
   */
  @Override
  public void unbind() {
    WalletBindBankSecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
