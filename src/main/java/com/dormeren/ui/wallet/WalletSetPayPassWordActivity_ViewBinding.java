/*
 * Butter Knife binding for the pay-password screen: looks up its six views by id, stores them in
 * the activity's fields and routes back-arrow clicks to click(); unbind() clears them again.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.util.PinEntryEditText;
import com.melsavik.goodluck.R;

public class WalletSetPayPassWordActivity_ViewBinding implements Unbinder {
  private WalletSetPayPassWordActivity target;

  private View ivBackView;

  /**
   * Binds against the window's decor view, so the content view must already be set or the
   * required-view lookups fail.
   */
  public WalletSetPayPassWordActivity_ViewBinding(WalletSetPayPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletSetPayPassWordActivity_ViewBinding(final WalletSetPayPassWordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.tvTopics = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvTopics'", TextView.class);
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.prientry, "field 'pinEntryEditText'", PinEntryEditText.class);
  }

  @Override
  public void unbind() {
    WalletSetPayPassWordActivity target = this.target;
    // unbind() may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.tvTopics = null;
    target.pinEntryEditText = null;

    // Removing the listener drops its reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
