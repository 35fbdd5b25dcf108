package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

/**
 * Binds fourteen views of WalletRechargeActivity and sends withdrawall, recharge, ususalproblem and llback
 * clicks to click(View).
 */
public class WalletRechargeActivity_ViewBinding implements Unbinder {
  private WalletRechargeActivity target;

  private View withdrawallView;

  private View rechargeView;

  private View ususalproblemView;

  private View llbackView;

  public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.edMoney, "field 'edMoney'", EditText.class);
    target.edMark = Utils.findRequiredViewAsType(source, R.id.edMark, "field 'edMark'", EditText.class);
    target.layTx = Utils.findRequiredViewAsType(source, R.id.laytx, "field 'layTx'", LinearLayout.class);
    target.layCz = Utils.findRequiredViewAsType(source, R.id.laycz, "field 'layCz'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'rlRecharge' and method 'click'");
    target.rlRecharge = Utils.castView(view, R.id.recharge, "field 'rlRecharge'", RelativeLayout.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvtype, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdrawall, "field 'tvWithDrawAll' and method 'click'");
    target.tvWithDrawAll = Utils.castView(view, R.id.withdrawall, "field 'tvWithDrawAll'", TextView.class);
    withdrawallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tvbtn, "field 'tvBtn'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvUtil = Utils.findRequiredViewAsType(source, R.id.tvutil, "field 'tvUtil'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.tvbz = Utils.findRequiredViewAsType(source, R.id.tvbz, "field 'tvbz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ususalproblem, "method 'click'");
    ususalproblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    llbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.edMoney = null;
    target.edMark = null;
    target.layTx = null;
    target.layCz = null;
    target.rlRecharge = null;
    target.tvType = null;
    target.tvWithDrawAll = null;
    target.tvBtn = null;
    target.ivBack = null;
    target.tvUtil = null;
    target.viewLine = null;
    target.llContain = null;
    target.tvbz = null;

    withdrawallView.setOnClickListener(null);
    withdrawallView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    ususalproblemView.setOnClickListener(null);
    ususalproblemView = null;
    llbackView.setOnClickListener(null);
    llbackView = null;
  }
}
