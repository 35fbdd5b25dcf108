/*
 * Binds the activity's tab bar, pager, month label, header text views and avatar to their ids,
 * failing at once if one is missing or of the wrong type. Clicks on laytime and back are routed to
 * click through debouncing listeners. unbind clears every field, detaches both click listeners and
 * throws on a second call, since target is null by then.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

public class RedPackDelationActivity_ViewBinding implements Unbinder {
  private RedPackDelationActivity target;

  private View laytimeView;

  private View backView;

  /**
   * Binds against the window's decor view, so the whole activity layout is searched.
   */
  public RedPackDelationActivity_ViewBinding(RedPackDelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPackDelationActivity_ViewBinding(final RedPackDelationActivity target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CommonTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvMoneyTotal = Utils.findRequiredViewAsType(source, R.id.tvpackMoneyNum, "field 'tvMoneyTotal'", TextView.class);
    target.tvNums = Utils.findRequiredViewAsType(source, R.id.packTotalNum, "field 'tvNums'", TextView.class);
    target.tvTypeNum = Utils.findRequiredViewAsType(source, R.id.tvTypeNum, "field 'tvTypeNum'", TextView.class);
    target.tvTypeMoney = Utils.findRequiredViewAsType(source, R.id.tvtypeMoney, "field 'tvTypeMoney'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    View view;
    // The view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.laytime, "method 'click'");
    laytimeView = view;
    // A debouncing listener ignores a second click that arrives before the first is handled, so a
    // double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RedPackDelationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewPager = null;
    target.tvRight = null;
    target.tvMoneyTotal = null;
    target.tvNums = null;
    target.tvTypeNum = null;
    target.tvTypeMoney = null;
    target.ivAvatar = null;

    // The listeners are removed so the views stop holding the old activity through click.
    laytimeView.setOnClickListener(null);
    laytimeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
