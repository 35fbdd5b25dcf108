/*
 * Connects the withdrawal-detail screen's views to the fields of WithdrawalDelationActivity and
 * sends clicks on the back area to its click method. The one-argument constructor uses the
 * window's decor view as the root, then delegates to the two-argument one. That constructor looks
 * up each view by id and stores it in the matching field. unbind reverses this by clearing every
 * field and the listener, and it can be called only once per binding.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WithdrawalDelationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private WithdrawalDelationActivity target;

  /**
   * Kept so unbind can remove the click listener it installed on the back area.
   */
  private View llBackView;

  public WithdrawalDelationActivity_ViewBinding(WithdrawalDelationActivity target) {
    // Requires the activity's content to be set already, since the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawalDelationActivity_ViewBinding(final WithdrawalDelationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not an ImageView; the quoted text
    // names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // These ids come from the common module's R class, not the app's R class, because the title
    // bar layout is defined there.
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    // viewLine is declared as a plain View, so the view is looked up without a type cast.
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvTitleType'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvNum'", TextView.class);
    target.tvCreatTime = Utils.findRequiredViewAsType(source, R.id.creattime, "field 'tvCreatTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTme, "field 'tvEndTime'", TextView.class);
    target.imgStart = Utils.findRequiredViewAsType(source, R.id.imgstart, "field 'imgStart'", ImageView.class);
    target.imgEnd = Utils.findRequiredViewAsType(source, R.id.imgend, "field 'imgEnd'", ImageView.class);
    target.imgSuccess = Utils.findRequiredViewAsType(source, R.id.imgsuccess, "field 'imgSuccess'", ImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvstart, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvend, "field 'tvEnd'", TextView.class);
    target.layService = Utils.findRequiredViewAsType(source, R.id.layService, "field 'layService'", LinearLayout.class);
    target.tvWihtDrawIng = Utils.findRequiredViewAsType(source, R.id.tvjine, "field 'tvWihtDrawIng'", TextView.class);
    target.tvServiceMoney = Utils.findRequiredViewAsType(source, R.id.tvservicemoney, "field 'tvServiceMoney'", TextView.class);
    target.layMark = Utils.findRequiredViewAsType(source, R.id.layMark, "field 'layMark'", LinearLayout.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tvmark, "field 'tvMark'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvbank, "field 'tvBank'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tradeId, "field 'tvId'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.timetitle, "field 'tvTimeTitle'", TextView.class);
    target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tvarrivetime, "field 'tvArriveTime'", TextView.class);
    target.layArriveTime = Utils.findRequiredViewAsType(source, R.id.layArrivetime, "field 'layArriveTime'", LinearLayout.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvApplyTime'", TextView.class);
    // The back area has no field of its own; it is looked up only to receive the click handler.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    llBackView = view;
    // The debouncing listener drops a repeat click that arrives before the current one is handled,
    // so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawalDelationActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.tvTitleType = null;
    target.tvNum = null;
    target.tvCreatTime = null;
    target.tvEndTime = null;
    target.imgStart = null;
    target.imgEnd = null;
    target.imgSuccess = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.layService = null;
    target.tvWihtDrawIng = null;
    target.tvServiceMoney = null;
    target.layMark = null;
    target.tvMark = null;
    target.tvBank = null;
    target.tvId = null;
    target.tvTimeTitle = null;
    target.tvArriveTime = null;
    target.layArriveTime = null;
    target.tvApplyTime = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
