/*
 * Binds the layout of a RedPackOrTrantSetActivity to its fields and click handling, using
 * ButterKnife's Unbinder contract. The constructor looks up each view under a root view, assigns
 * it to the matching activity field, and wires four clickable views to the activity's single click
 * method. Those four views are kept here so that unbind can detach their listeners and clear the
 * activity's fields; unbind may run only once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class RedPackOrTrantSetActivity_ViewBinding implements Unbinder {
  private RedPackOrTrantSetActivity target;

  /**
   * These four fields keep the views that got click listeners, so unbind can remove the listeners
   * later.
   */
  private View view2131231031;

  private View view2131231071;

  private View view2131231046;

  private View view2131231082;

  public RedPackOrTrantSetActivity_ViewBinding(RedPackOrTrantSetActivity target) {
    // Uses the window's decor view as the root, so every ID below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public RedPackOrTrantSetActivity_ViewBinding(final RedPackOrTrantSetActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the view is missing or of the wrong
    // type, so a layout change surfaces at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // This ID and the two that follow come from the common module's R class, while the rest come
    // from the app's own R.
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.layRedPack = Utils.findRequiredViewAsType(source, R.id.layredpack, "field 'layRedPack'", LinearLayout.class);
    target.laytrant = Utils.findRequiredViewAsType(source, R.id.laytrant, "field 'laytrant'", LinearLayout.class);
    target.ivRedPackTips = Utils.findRequiredViewAsType(source, R.id.tvredpacktips, "field 'ivRedPackTips'", ImageView.class);
    target.tvReceivePv = Utils.findRequiredViewAsType(source, R.id.tvReceivepv, "field 'tvReceivePv'", TextView.class);
    target.ivTrantTips = Utils.findRequiredViewAsType(source, R.id.tvtranttips, "field 'ivTrantTips'", ImageView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    view2131231031 = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself after
    // the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // All four views call the same click method, which has to tell them apart by the view passed
    // in.
    view = Utils.findRequiredView(source, R.id.layredpacktips, "method 'click'");
    view2131231071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layreceivepl, "method 'click'");
    view2131231046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.laytranttips, "method 'click'");
    view2131231082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RedPackOrTrantSetActivity target = this.target;
    // A second unbind call throws; target is cleared before the fields so a repeat call is
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.layRedPack = null;
    target.laytrant = null;
    target.ivRedPackTips = null;
    target.tvReceivePv = null;
    target.ivTrantTips = null;

    // Removing the listeners drops their reference to the activity, and nulling the fields lets
    // the views be released.
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231071.setOnClickListener(null);
    view2131231071 = null;
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
  }
}
