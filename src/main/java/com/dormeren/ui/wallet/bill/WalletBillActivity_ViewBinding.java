/*
 * Binds WalletBillActivity's annotated fields to views found in a source view, and routes clicks
 * on the month row and the back row to the activity's click method. Views that bind() wires up are
 * kept so that unbind() can detach their listeners and clear every field; unbind() can run only
 * once.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.melsavik.goodluck.R;

public class WalletBillActivity_ViewBinding implements Unbinder {
  private WalletBillActivity target;

  private View laytimeView;

  private View llbackView;

  /**
   * Uses the window's decor view as the root, so every bound id must exist in the activity's
   * content.
   */
  public WalletBillActivity_ViewBinding(WalletBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletBillActivity_ViewBinding(final WalletBillActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // one of these ids fails at bind time.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CommonTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    // viewLine is a plain View, so it is looked up without a type check.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.laytime, "method 'click'");
    laytimeView = view;
    // The debouncing listener drops rapid repeat taps before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
    llbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WalletBillActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewPager = null;
    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.tvRight = null;
    target.ivRight = null;

    // Clearing the listeners stops the views from holding the activity through their anonymous
    // click handlers.
    laytimeView.setOnClickListener(null);
    laytimeView = null;
    llbackView.setOnClickListener(null);
    llbackView = null;
  }
}
