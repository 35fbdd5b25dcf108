/*
 * Binds WalletBillDelationActivity's detail views to its fields and sends clicks on the back row
 * to the activity's click method. unbind() clears each field and the back row's listener, and a
 * second call throws.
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

public class WalletBillDelationActivity_ViewBinding implements Unbinder {
  private WalletBillDelationActivity target;

  private View llbackView;

  /**
   * Looks up views under the activity window's decor view.
   */
  public WalletBillDelationActivity_ViewBinding(WalletBillDelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is absent or the view has the wrong type, so the
   * layout must hold all these ids.
   */
  public WalletBillDelationActivity_ViewBinding(final WalletBillDelationActivity target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    // viewLine is a plain View, so no type cast is checked.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvTitle'", TextView.class);
    target.tvNums = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvNums'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvstatus, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvTime'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tvpayway, "field 'tvPayWay'", TextView.class);
    target.tvTradeId = Utils.findRequiredViewAsType(source, R.id.tradeId, "field 'tvTradeId'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
    llbackView = view;
    // Debouncing drops quick repeat taps before click runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WalletBillDelationActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.tvTitle = null;
    target.tvNums = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.tvPayWay = null;
    target.tvTradeId = null;

    // Removing the listener drops the handler's reference to the activity.
    llbackView.setOnClickListener(null);
    llbackView = null;
  }
}
