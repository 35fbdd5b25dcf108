/*
 * Connects GroupVerActivity's annotated fields to views in its layout and routes clicks on the
 * back icon and the join button to its onClick. The constructor does every lookup at once and
 * throws if a required view is missing. unbind releases the activity's view fields and both
 * listeners, and it may run only once per binding.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

public class GroupVerActivity_ViewBinding implements Unbinder {
  private GroupVerActivity target;

  /**
   * Kept only so unbind can detach the click listeners; btnJoin has no field in the activity.
   */
  private View ivBackView;
  private View btnJoinView;

  @UiThread
  public GroupVerActivity_ViewBinding(GroupVerActivity target) {
    // With no explicit root, the lookup searches the window's decor view, so the content view must
    // already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupVerActivity_ViewBinding(final GroupVerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until it posts a re-enable, so rapid repeat
    // taps on back or join are dropped rather than handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", NiceImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvgroupName, "field 'tvGroupName'", TextView.class);
    target.tvNusm = Utils.findRequiredViewAsType(source, R.id.tvnums, "field 'tvNusm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnJoin, "method 'onClick'");
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupVerActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields and
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.ivAvatar = null;
    target.tvGroupName = null;
    target.tvNusm = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}
