/*
 * Binds the fragment's empty-state layout and list to the views with matching ids, failing if
 * either is missing or of the wrong type. unbind clears both references, and a second unbind
 * throws because target is already null.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class RedBillFragment_ViewBinding implements Unbinder {
  private RedBillFragment target;

  public RedBillFragment_ViewBinding(RedBillFragment target, View source) {
    this.target = target;

    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEmpty = null;
    target.rvList = null;
  }
}
