/*
 * Connects MyWalletActivity to its inflated layout. The constructor looks up each view by id,
 * stores the annotated ones in the activity's fields, and gives 21 clickable views a
 * DebouncingOnClickListener that forwards to the activity's click method. Each clickable view is
 * also kept in a field here, so unbind can detach its listener later. The object has two stages,
 * construction and then a single unbind. A second unbind throws, because the first one clears
 * target.
 */
package com.dormeren.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it as the sign that the binding is still
   * live.
   */
  private MyWalletActivity target;

  /**
   * These view fields exist only so unbind can reach each clickable view again. Of them, only back
   * is also stored in the activity, as imgBack.
   */
  private View backView;

  private View accountDelationView;

  private View redpackDelationView;

  private View zhmingxiView;

  private View bankView;

  private View aqSetView;

  private View serviceView;

  private View hbandzzView;

  private View payView;

  private View paybackView;

  private View delzsView;

  private View orderpassView;

  private View rechargeView;

  private View withdrawView;

  private View zzView;

  private View reapakeView;

  private View messageView;

  private View clearView;

  private View helpView;

  private View userXyView;

  private View yinsiView;

  /**
   * The one-argument form searches the window's decor view, so the activity's layout must already
   * be set when this runs, or the required lookups fail.
   */
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.tvYaun = Utils.findRequiredViewAsType(source, R.id.tvyuan, "field 'tvYaun'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvtotlmoney, "field 'tvTotalMoney'", TextView.class);
    target.tvHbAndZz = Utils.findRequiredViewAsType(source, R.id.tvhbandzz, "field 'tvHbAndZz'", TextView.class);
    // back is both a field and a click target. It is found once as a plain view, cast for the
    // field, and that same view gets the listener. Its id comes from the same R class the activity
    // uses for back, not from the R imported here.
    view = Utils.findRequiredView(source, com.taobao.weex.R.id.back, "field 'imgBack' and method 'click'");
    target.imgBack = Utils.castView(view, com.taobao.weex.R.id.back, "field 'imgBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further taps until the main thread has handled the first, so
    // a fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.layTop, "field 'rlTop'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvTitle'", TextView.class);
    // viweTop is declared as a plain View, so it is bound without any cast.
    target.viweTop = Utils.findRequiredView(source, R.id.viwetop, "field 'viweTop'");
    // Views found only for "method 'click'" are not handed to the activity. They are kept here
    // just so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.layout_account_delation, "method 'click'");
    accountDelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_redpack_delation, "method 'click'");
    redpackDelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zhmingxi, "method 'click'");
    zhmingxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bank, "method 'click'");
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_aq_set, "method 'click'");
    aqSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // This view still gets a listener even though click has no case for its id. A tap on it lands
    // in default.
    view = Utils.findRequiredView(source, R.id.layout_service, "method 'click'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hbandzz, "method 'click'");
    hbandzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay, "method 'click'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_payback, "method 'click'");
    paybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delzs, "method 'click'");
    delzsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_orderpass, "method 'click'");
    orderpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layrecharge, "method 'click'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.laywithdraw, "method 'click'");
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layzz, "method 'click'");
    zzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layreapake, "method 'click'");
    reapakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_message, "method 'click'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'click'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnhelp, "method 'click'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnuser_xy, "method 'click'");
    userXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnyinsi, "method 'click'");
    yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYaun = null;
    target.tvTotalMoney = null;
    target.tvHbAndZz = null;
    target.imgBack = null;
    target.mScrollView = null;
    target.rlTop = null;
    target.tvTitle = null;
    target.viweTop = null;

    // Setting the listeners to null stops the views from holding the anonymous listeners, which
    // capture the activity through target.
    backView.setOnClickListener(null);
    backView = null;
    accountDelationView.setOnClickListener(null);
    accountDelationView = null;
    redpackDelationView.setOnClickListener(null);
    redpackDelationView = null;
    zhmingxiView.setOnClickListener(null);
    zhmingxiView = null;
    bankView.setOnClickListener(null);
    bankView = null;
    aqSetView.setOnClickListener(null);
    aqSetView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    hbandzzView.setOnClickListener(null);
    hbandzzView = null;
    payView.setOnClickListener(null);
    payView = null;
    paybackView.setOnClickListener(null);
    paybackView = null;
    delzsView.setOnClickListener(null);
    delzsView = null;
    orderpassView.setOnClickListener(null);
    orderpassView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    zzView.setOnClickListener(null);
    zzView = null;
    reapakeView.setOnClickListener(null);
    reapakeView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    userXyView.setOnClickListener(null);
    userXyView = null;
    yinsiView.setOnClickListener(null);
    yinsiView = null;
  }
}
