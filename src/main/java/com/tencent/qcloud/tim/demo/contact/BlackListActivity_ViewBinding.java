/*
 * Looks up the back icon and title text in the activity's view tree and stores them in the
 * activity's fields. Back-icon taps go through a debouncing listener to the activity's no-argument
 * onClick. unbind reverses this and may run only once.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public BlackListActivity_ViewBinding(BlackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout has no such id. The cast
    // below likewise fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
  }

  @Override
  public void unbind() {
    BlackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
