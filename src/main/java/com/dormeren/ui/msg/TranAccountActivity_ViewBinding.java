/*
 * Wires TranAccountActivity's views and click handlers from a root view, by default the activity's
 * decor view. The constructor finds each required view, casts it and stores it in the activity's
 * field. For iv_back, iv_right, tvmark and trant it attaches a debouncing listener that forwards
 * to onClick. unbind clears those fields and listeners and may run only once per instance.
 */
package com.dormeren.ui.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

/**
 * Binds TranAccountActivity's views and clicks. iv_right and edmark come from
 * com.ralnoria.common.R and the rest from the app's R, matching the activity's annotations.
 */
public class TranAccountActivity_ViewBinding implements Unbinder {
  private TranAccountActivity target;

  /**
   * Click views are kept so that unbind can detach their listeners.
   */
  private View ivBackView;

  private View ivRightView;

  /**
   * tvmark and trant are bound only for clicks and have no activity field.
   */
  private View tvMarkView;

  private View trantView;

  public TranAccountActivity_ViewBinding(TranAccountActivity target) {
    // The decor view is used, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TranAccountActivity_ViewBinding(final TranAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.edmoney, "field 'edMoney'", EditText.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.edMark = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.edmark, "field 'edMark'", EditText.class);
    // Only the click is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tvmark, "method 'onClick'");
    tvMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trant, "method 'onClick'");
    trantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TranAccountActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.edMoney = null;
    target.tvNick = null;
    target.ivAvatar = null;
    target.edMark = null;

    // Listeners are detached so the views no longer call into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvMarkView.setOnClickListener(null);
    tvMarkView = null;
    trantView.setOnClickListener(null);
    trantView = null;
  }
}
