/*
 * Binds the wallet screen's views into fields of a WalletActivity and sends taps on six views to
 * its single onClick method. The constructor looks each view up by id in a root view and casts it
 * where a field needs it. It keeps every clickable view, even one with no field, so that unbind
 * can detach its listener. unbind then nulls the activity's four view fields. A second call to
 * unbind throws.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View viewIvBack;

  private View viewTvRight;

  private View viewLayoutMoney;

  private View viewLayoutBankCard;

  private View viewLayoutIdInfo;

  private View viewLayoutSecurity;

  public WalletActivity_ViewBinding(WalletActivity target) {
    // The decor view is the search root, so binding only finds the ids once the activity's content
    // layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string is used in that
    // error's message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Butterknife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // This id is resolved through the common module's R class, unlike the app ids around it.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The layout rows have no field, so this view reference exists only so that unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.layout_money, "method 'onClick'");
    viewLayoutMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bank_card, "method 'onClick'");
    viewLayoutBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_id_info, "method 'onClick'");
    viewLayoutIdInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_security, "method 'onClick'");
    viewLayoutSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching listeners that
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.tvMoney = null;

    // Removing each listener drops the anonymous listener that holds the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewLayoutMoney.setOnClickListener(null);
    viewLayoutMoney = null;
    viewLayoutBankCard.setOnClickListener(null);
    viewLayoutBankCard = null;
    viewLayoutIdInfo.setOnClickListener(null);
    viewLayoutIdInfo = null;
    viewLayoutSecurity.setOnClickListener(null);
    viewLayoutSecurity = null;
  }
}
