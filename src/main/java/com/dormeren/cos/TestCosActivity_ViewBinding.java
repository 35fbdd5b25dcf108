/*
 * Connects TestCosActivity's annotated fields and click handler to its views. The constructor
 * finds each id under a root view, stores the views in the activity's fields and gives the back
 * button a listener that calls onClick. unbind reverses all of this and may be called only once.
 */
package com.dormeren.cos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class TestCosActivity_ViewBinding implements Unbinder {
  private TestCosActivity target;

  private View ivBackView;

  public TestCosActivity_ViewBinding(TestCosActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public TestCosActivity_ViewBinding(final TestCosActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the root; the description string names the field and method
    // in the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debouncing drops a click that arrives right after another, so a double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TestCosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.rvList = null;
    target.swipeLayout = null;

    // Removing the listener stops the retained back view from holding a reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
