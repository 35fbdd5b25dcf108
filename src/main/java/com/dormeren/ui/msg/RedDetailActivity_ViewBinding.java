/*
 * Binds RedDetailActivity's back icon, title and list fields from the activity window, and sends
 * back-icon clicks to its no-argument onClick. unbind clears those fields and the stored listener
 * view. It throws if the bindings are already cleared.
 */
package com.dormeren.ui.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class RedDetailActivity_ViewBinding implements Unbinder {
  private RedDetailActivity target;

  private View viewIvBack;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public RedDetailActivity_ViewBinding(RedDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedDetailActivity_ViewBinding(final RedDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debounced, so quick repeated taps on back cause a single finish call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.rvData = null;

    // The back view is kept here so its listener can still be removed after the activity's field
    // is set to null.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
