/*
 * Connects the "mine" fragment to its layout. The constructor looks up four display fields on the
 * fragment, then attaches a debounced click listener to each of seven layout rows. Every listener
 * forwards the clicked view to the single target.onClick, which must tell the rows apart by the
 * view it receives. unbind reverses this once: it clears the fragment's fields and detaches every
 * listener, and it throws if called again.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsavik.goodluck.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets it to null, and a null value is how a second
   * unbind is detected.
   */
  private MineFragment target;

  /**
   * Each clickable row is kept in its own field so unbind can remove its listener without
   * searching the hierarchy again.
   */
  private View view7f090383;

  private View view7f0903ae;

  private View view7f090341;

  private View view7f090344;

  private View view7f09035d;

  private View view7f0903a4;

  private View view7f090388;

  /**
   * source must contain every required id; a missing view or wrong type makes Utils throw, naming
   * the field or method from the description string.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable row in turn before it is stored in its own field.
    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvErhao = Utils.findRequiredViewAsType(source, R.id.tv_erhao, "field 'tvErhao'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_pay, "method 'onClick'");
    view7f090383 = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a quick double tap on a row
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wallet, "method 'onClick'");
    view7f0903ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_collection, "method 'onClick'");
    view7f090341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contact, "method 'onClick'");
    view7f090344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onClick'");
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set, "method 'onClick'");
    view7f0903a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_personal_info, "method 'onClick'");
    view7f090388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so even a
    // repeated call fails fast with the exception.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the bound fields stops the fragment holding views from a layout that is being
    // released.
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvErhao = null;
    target.refreshLayout = null;

    // Each listener is removed before its reference is dropped, so a click arriving later cannot
    // call into the fragment.
    view7f090383.setOnClickListener(null);
    view7f090383 = null;
    view7f0903ae.setOnClickListener(null);
    view7f0903ae = null;
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
    view7f090344.setOnClickListener(null);
    view7f090344 = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f0903a4.setOnClickListener(null);
    view7f0903a4 = null;
    view7f090388.setOnClickListener(null);
    view7f090388 = null;
  }
}
