/*
 * Connects ALiPayWalletActivity's annotated fields and its click method to the views of a layout.
 * The constructor looks up eight views and stores them in the activity's fields. It then gives
 * nine clickable views a listener that forwards to click, keeping each of those views so unbind
 * can remove the listener. unbind clears all of it and can run only once per binding.
 */
package com.dormeren.ui.alipay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

public class ALiPayWalletActivity_ViewBinding implements Unbinder {
  private ALiPayWalletActivity target;

  private View backView;
  private View tvManagerView;
  private View layRedpackView;
  private View layWithdrawView;
  private View layRechargeView;
  private View layBindView;
  private View layTrantView;
  private View layZzView;
  private View laySetView;

  @UiThread
  public ALiPayWalletActivity_ViewBinding(ALiPayWalletActivity target) {
    // With only the activity given, the window's decor view is searched, so the content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ALiPayWalletActivity_ViewBinding(ALiPayWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so a layout change fails here rather than as a later
    // null.
    target.tvAlPayXy = Utils.findRequiredViewAsType(source, R.id.tvalpay_xy, "field 'tvAlPayXy'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvtotlmoney, "field 'tvTotalMoney'", TextView.class);
    target.layUnBindLay = Utils.findRequiredViewAsType(source, R.id.lay_unband_alpay, "field 'layUnBindLay'", LinearLayout.class);
    target.layBind = Utils.findRequiredViewAsType(source, R.id.lay_band, "field 'layBind'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", NiceImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvphone, "field 'tvPhone'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The "method 'click'" text is only used in the exception message when the id is absent.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    // Kept so unbind can detach this listener later.
    backView = view;
    // DebouncingOnClickListener drops a click that arrives before the main looper has re-enabled
    // clicks after the previous debounced click, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manager, "method 'click'");
    tvManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_redpack, "method 'click'");
    layRedpackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laywithdraw, "method 'click'");
    layWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layrecharge, "method 'click'");
    layRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laybind, "method 'click'");
    layBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laytrant, "method 'click'");
    layTrantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layzz, "method 'click'");
    layZzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layset, "method 'click'");
    laySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // writing into an activity that was already released.
    ALiPayWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the old view tree; the activity
    // must not use them after this.
    target.tvAlPayXy = null;
    target.tvTotalMoney = null;
    target.layUnBindLay = null;
    target.layBind = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvMoney = null;

    // Each listener captures the target, so detaching it and dropping the stored view removes that
    // view's path back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    tvManagerView.setOnClickListener(null);
    tvManagerView = null;
    layRedpackView.setOnClickListener(null);
    layRedpackView = null;
    layWithdrawView.setOnClickListener(null);
    layWithdrawView = null;
    layRechargeView.setOnClickListener(null);
    layRechargeView = null;
    layBindView.setOnClickListener(null);
    layBindView = null;
    layTrantView.setOnClickListener(null);
    layTrantView = null;
    layZzView.setOnClickListener(null);
    layZzView = null;
    laySetView.setOnClickListener(null);
    laySetView = null;
  }
}
