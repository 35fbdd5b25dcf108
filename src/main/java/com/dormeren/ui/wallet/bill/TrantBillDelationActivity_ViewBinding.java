/*
 * Connects TrantBillDelationActivity's annotated fields to the views of its layout, and its click
 * method to the llback view. The constructor looks up each id in the source view, checks the
 * view's class and stores it on the target. unbind later clears those references and the listener,
 * and may run only once.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

public class TrantBillDelationActivity_ViewBinding implements Unbinder {
  private TrantBillDelationActivity target;

  /**
   * Kept so unbind can detach the listener from the back view.
   */
  private View llBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public TrantBillDelationActivity_ViewBinding(TrantBillDelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrantBillDelationActivity_ViewBinding(final TrantBillDelationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    // viewLine is a plain View field, so it is looked up without a class check.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.imgAv = Utils.findRequiredViewAsType(source, R.id.imgav, "field 'imgAv'", CircleImageView.class);
    target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvTitleType'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvNum'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvstatus, "field 'tvStatus'", TextView.class);
    target.tvmark = Utils.findRequiredViewAsType(source, R.id.tvmark, "field 'tvmark'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvStartTime'", TextView.class);
    target.tvArriveTime = Utils.findRequiredViewAsType(source, R.id.tvarrivetime, "field 'tvArriveTime'", TextView.class);
    target.tvTradeId = Utils.findRequiredViewAsType(source, R.id.tradeId, "field 'tvTradeId'", TextView.class);
    target.tvTimeTypeOne = Utils.findRequiredViewAsType(source, R.id.timetitle, "field 'tvTimeTypeOne'", TextView.class);
    target.tvTimeType2 = Utils.findRequiredViewAsType(source, R.id.tvtimetype2, "field 'tvTimeType2'", TextView.class);
    target.laydelation = Utils.findRequiredViewAsType(source, R.id.laydelation, "field 'laydelation'", LinearLayout.class);
    target.layTimeOne = Utils.findRequiredViewAsType(source, R.id.laytimeone, "field 'layTimeOne'", LinearLayout.class);
    target.layTkWay = Utils.findRequiredViewAsType(source, R.id.laytkway, "field 'layTkWay'", LinearLayout.class);
    target.tvUtil = Utils.findRequiredViewAsType(source, R.id.tvutil, "field 'tvUtil'", TextView.class);
    target.tvWay = Utils.findRequiredViewAsType(source, R.id.tvway, "field 'tvWay'", TextView.class);
    // llback has no field of its own; it is looked up only so the click listener can be attached.
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
    llBackView = view;
    // The debouncing listener ignores a rapid repeat tap, then forwards the tapped view to click,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrantBillDelationActivity target = this.target;
    // A second unbind call throws instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.imgAv = null;
    target.tvTitleType = null;
    target.tvNum = null;
    target.tvStatus = null;
    target.tvmark = null;
    target.tvStartTime = null;
    target.tvArriveTime = null;
    target.tvTradeId = null;
    target.tvTimeTypeOne = null;
    target.tvTimeType2 = null;
    target.laydelation = null;
    target.layTimeOne = null;
    target.layTkWay = null;
    target.tvUtil = null;
    target.tvWay = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
