/*
 * Binds WalletHelpActivity's title and list views and sends taps on the back container to click()
 * through a debounced listener. R here is Butter Knife's own, so the title id comes from it, while
 * the list and back ids are fully qualified. unbind clears both fields and the listener once and
 * throws on a second call.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletHelpActivity_ViewBinding implements Unbinder {
  private WalletHelpActivity target;

  /**
   * Kept so unbind can detach the click listener. The back container has no field on the activity.
   */
  private View llBackView;

  public WalletHelpActivity_ViewBinding(WalletHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletHelpActivity_ViewBinding(final WalletHelpActivity target, View source) {
    this.target = target;

    View view;
    // The id comes from the imported butterknife.R, matching the activity's annotation.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.cy, "field 'recyclerView'", RecyclerView.class);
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
    WalletHelpActivity target = this.target;
    // A non-null target marks live bindings. Clearing it first makes any later unbind throw
    // instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;

    // Removes the listener so the view no longer references the activity through the anonymous
    // class.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
