/*
 * Binds the account-detail activity's seven view fields and its back click. The constructor looks
 * up each required view by id under the source view and assigns it to the matching field. The back
 * icon is also given a debounced listener that forwards to click(View). unbind nulls every field
 * and removes that listener, and a second call throws.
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

public class WalleAccountInfoActivity_ViewBinding implements Unbinder {
  private WalleAccountInfoActivity target;

  private View ivBackView;

  public WalleAccountInfoActivity_ViewBinding(WalleAccountInfoActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WalleAccountInfoActivity_ViewBinding(final WalleAccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup of iv_back serves both the ivBack field and the click binding. castView then
    // checks that the found view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because click switches on its id.
        target.click(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    // viewLine is declared as a plain View, so no type cast is needed.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvName'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tvidcard, "field 'tvIdCard'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvphone, "field 'tvPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    WalleAccountInfoActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.tvName = null;
    target.tvIdCard = null;
    target.tvPhone = null;

    // The listener captures target, so it is removed along with the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
