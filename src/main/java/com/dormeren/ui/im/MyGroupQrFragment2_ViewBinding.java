/*
 * Binds MyGroupQrFragment2's four view fields to views with matching ids under source, and routes
 * clicks on tv_copy and tv_wx to its onClick. Each lookup uses ButterKnife's required variants,
 * which throw when a view is missing, so the layout must contain all six ids. unbind undoes this
 * and may run only once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

public class MyGroupQrFragment2_ViewBinding implements Unbinder {
  private MyGroupQrFragment2 target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View copyView;

  private View wxView;

  public MyGroupQrFragment2_ViewBinding(final MyGroupQrFragment2 target, View source) {
    this.target = target;

    View view;
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.ivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'", NiceImageView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    copyView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so a quick double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyGroupQrFragment2 target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupName = null;
    target.tvMemberCount = null;
    target.ivGroupAvatar = null;
    target.tvLink = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds target and would otherwise stay attached to the view.
    copyView.setOnClickListener(null);
    copyView = null;
    wxView.setOnClickListener(null);
    wxView = null;
  }
}
