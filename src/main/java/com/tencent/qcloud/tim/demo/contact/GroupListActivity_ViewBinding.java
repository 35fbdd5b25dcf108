/*
 * Binds a screen's back icon, title and right-hand text to activity fields. Taps on both the back
 * icon and the right-hand text go to the same onClickView, which tells them apart by the view
 * passed in. unbind nulls the fields, detaches both listeners and throws if called a second time.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  private View ivBackView;

  private View tvRightView;

  public GroupListActivity_ViewBinding(GroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The right-hand text's id comes from the common module's resource class rather than this
    // app's, and it must still be present in the searched view tree or the lookup throws.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClickView'");
    target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails at this check instead of
    // touching already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
