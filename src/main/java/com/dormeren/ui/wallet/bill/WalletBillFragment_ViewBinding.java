/*
 * Connects WalletBillFragment's two view fields to views found by id under the given root, each
 * looked up as a required view of the declared type. unbind nulls both fields and throws
 * IllegalStateException on a second call.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WalletBillFragment_ViewBinding implements Unbinder {
  private WalletBillFragment target;

  public WalletBillFragment_ViewBinding(WalletBillFragment target, View source) {
    this.target = target;

    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WalletBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.layoutEmpty = null;
    target.rvList = null;
  }
}
