/*
 * Connects GroupMemberActivity's annotated view fields to views looked up by id in a source view,
 * and sends both back buttons to its click method. unbind undoes this by clearing the fields and
 * listeners.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.widget.HorizontalProgressBar;
import com.melsavik.goodluck.R;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;
  private View ivBackView;
  private View tvBackView;

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // Without an explicit source, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all six views.
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layEmpty'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.contact_member_list, "field 'mRv'", RecyclerView.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etKey'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.process_bar, "field 'progressBar'", HorizontalProgressBar.class);
    target.rlProcess = Utils.findRequiredViewAsType(source, R.id.rlprocess, "field 'rlProcess'", RelativeLayout.class);
    target.tvLoadNum = Utils.findRequiredViewAsType(source, R.id.tvLoadNum, "field 'tvLoadNum'", TextView.class);
    View view;
    // The two back views are kept so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // The debouncing listener ignores a click that follows another too quickly, which guards
    // against a double finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_back, "method 'click'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMemberActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layEmpty = null;
    target.mRv = null;
    target.etKey = null;
    target.progressBar = null;
    target.rlProcess = null;
    target.tvLoadNum = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
