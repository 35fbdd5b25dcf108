/*
 * Binds the commitment-letter activity's five view fields and its four clickable views. The
 * constructor looks up each required view under the source view, assigns the fields, and gives
 * imgcheck, wait, next and llback debounced listeners. Every listener forwards the clicked view to
 * the same click(View), which tells them apart by id. unbind nulls the fields, detaches all four
 * listeners, and throws if called twice.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WalletConfirmActivity_ViewBinding implements Unbinder {
  private WalletConfirmActivity target;

  private View imgCheckView;

  private View waitView;

  private View nextView;

  private View llbackView;

  public WalletConfirmActivity_ViewBinding(WalletConfirmActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WalletConfirmActivity_ViewBinding(final WalletConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // imgcheck is both the imgCheck field and a click target, so one lookup serves both and
    // castView checks its type.
    view = Utils.findRequiredView(source, R.id.imgcheck, "field 'imgCheck' and method 'click'");
    target.imgCheck = Utils.castView(view, R.id.imgcheck, "field 'imgCheck'", ImageView.class);
    imgCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // wait, next and llback are bound only for clicks. They are not stored on the activity, only
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.wait, "method 'click'");
    waitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'click'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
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
    WalletConfirmActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.imgCheck = null;

    // Each stored view has its listener removed, since every listener holds a reference to target.
    imgCheckView.setOnClickListener(null);
    imgCheckView = null;
    waitView.setOnClickListener(null);
    waitView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    llbackView.setOnClickListener(null);
    llbackView = null;
  }
}
