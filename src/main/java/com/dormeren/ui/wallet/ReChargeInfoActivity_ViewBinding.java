/*
 * Binds the help-list activity's fields and its back action to views found under a source view.
 * The constructor looks up the title text and the list and stores them in the activity's fields.
 * It gives the back container a debounced listener that calls click(). unbind reverses this and
 * may run only once.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReChargeInfoActivity_ViewBinding implements Unbinder {
  private ReChargeInfoActivity target;

  private View llbackView;

  public ReChargeInfoActivity_ViewBinding(ReChargeInfoActivity target) {
    // With no source given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReChargeInfoActivity_ViewBinding(final ReChargeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.cy, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    // The back view is kept only so unbind can detach its listener.
    llbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    ReChargeInfoActivity target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;

    llbackView.setOnClickListener(null);
    llbackView = null;
  }
}
