/*
 * Butter Knife binding for the bank-card page: it finds the add-card view, routes its clicks to
 * click() and keeps the view so unbind() can detach the listener.
 */
package com.dormeren.ui.wallet.bank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WalletMyBankActivity_ViewBinding implements Unbinder {
  private WalletMyBankActivity target;

  private View addBankCarView;

  /**
   * Binds against the decor view, so the layout has to be set first.
   */
  public WalletMyBankActivity_ViewBinding(WalletMyBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletMyBankActivity_ViewBinding(final WalletMyBankActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the add-card view.
    view = Utils.findRequiredView(source, R.id.addBankCar, "method 'click'");
    addBankCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  /**
   * After the first call target is null, so a second unbind() throws instead of clearing again.
   */
  @Override
  public void unbind() {
    WalletMyBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addBankCarView.setOnClickListener(null);
    addBankCarView = null;
  }
}
