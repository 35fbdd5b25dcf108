/*
 * Binds WalletMessageInfoActivity's two title views, content view and scroll view, and sends taps
 * on the back container to click() through a debounced listener. The title id comes from the
 * imported butterknife.R, while the other ids are fully qualified. unbind clears the four fields
 * and the listener once and throws on a second call.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletMessageInfoActivity_ViewBinding implements Unbinder {
  private WalletMessageInfoActivity target;

  /**
   * Holds the back view only so unbind can detach its listener.
   */
  private View llBackView;

  public WalletMessageInfoActivity_ViewBinding(WalletMessageInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletMessageInfoActivity_ViewBinding(final WalletMessageInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContect = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.contect, "field 'tvContect'", TextView.class);
    // The scroll view must be bound before initView runs, because initView attaches the scroll
    // listener to it.
    target.mScrollView = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.scroll, "field 'mScrollView'", ScrollView.class);
    target.tvTitleTop = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.title1, "field 'tvTitleTop'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    WalletMessageInfoActivity target = this.target;
    // A null target means unbind already ran, so repeating the cleanup is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContect = null;
    target.mScrollView = null;
    target.tvTitleTop = null;

    // Clearing the listener removes the view's reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
