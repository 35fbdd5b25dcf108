/*
 * Binds RedPackReceiveActivity's @BindView fields to views by id and forwards taps on the back
 * view to its click method; unbind() reverses both.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

public class RedPackReceiveActivity_ViewBinding implements Unbinder {
  private RedPackReceiveActivity target;

  private View view7f090076;

  /**
   * Uses the window's decor view as the root for finding the bound views.
   */
  public RedPackReceiveActivity_ViewBinding(RedPackReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPackReceiveActivity_ViewBinding(final RedPackReceiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is missing or of
    // another type, so both layouts must contain every id bound here.
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tvsender, "field 'tvSender'", TextView.class);
    target.tvNums = Utils.findRequiredViewAsType(source, R.id.tvNums, "field 'tvNums'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvstatus, "field 'tvStatus'", TextView.class);
    target.ivReceiver = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivReceiver'", NiceImageView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tvReceiver, "field 'tvReceiver'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvTime'", TextView.class);
    target.tvReceiveAmount = Utils.findRequiredViewAsType(source, R.id.tvReceiverAmount, "field 'tvReceiveAmount'", TextView.class);
    target.rayReceive = Utils.findRequiredViewAsType(source, R.id.rlrecrive, "field 'rayReceive'", RelativeLayout.class);
    view7f090076 = Utils.findRequiredView(source, com.taobao.weex.R.id.back, "method 'click'");
    // The debouncing listener ignores taps arriving in quick succession, so click runs once per
    // burst.
    view7f090076.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears target first so a second call throws, then nulls each bound field and removes the back
   * listener so the views no longer reach the activity.
   */
  @Override
  public void unbind() {
    RedPackReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSender = null;
    target.tvNums = null;
    target.tvStatus = null;
    target.ivReceiver = null;
    target.tvReceiver = null;
    target.tvTime = null;
    target.tvReceiveAmount = null;
    target.rayReceive = null;

    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
