/*
 * Wires SendRedActivity's views and click handlers to the inflated layout, and removes that wiring
 * again in unbind. The back, right-icon and send views all route clicks to target.onClick, which
 * switches on the view id.
 */
package com.dormeren.ui.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class SendRedActivity_ViewBinding implements Unbinder {

  private SendRedActivity target;


  /**
   * Binds against the activity's decor view, so the views must already be inflated when this runs.
   */
  public SendRedActivity_ViewBinding(SendRedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendRedActivity_ViewBinding(SendRedActivity target, View source) {
    this.target = target;
    // findRequired* fails if a view is missing or has the wrong type, and the string names the
    // field for that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    View view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right,"field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.edMoney, "field 'edMoney'", EditText.class);
    target.edMark = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.edmark, "field 'edMark'", EditText.class);
    target.tvNums = Utils.findRequiredViewAsType(source, R.id.tvnums, "field 'tvNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", TextView.class);
    btnSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOverstep = Utils.findRequiredViewAsType(source, R.id.tvOverstep, "field 'tvOverstep'", TextView.class);
    view = Utils.findRequiredView(source, com.taobao.weex.R.id.back,"method 'onClick'");
    backClickView =view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Can be called only once. A second call throws because target has already been cleared.
   */
  @Override
  public void unbind() {
    SendRedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.edMoney = null;
    target.edMark = null;
    target.tvNums = null;
    target.btnSend = null;
    target.tvOverstep = null;

   // Clears the click listeners so the views stop calling into the activity after unbinding.
   ivRightClickView.setOnClickListener(null);
   ivRightClickView = null;
  btnSendClickView.setOnClickListener(null);
   btnSendClickView = null;
   backClickView.setOnClickListener(null);

    backClickView = null;
  }


  /**
   * Views kept only so unbind can detach their click listeners.
   */
  private View backClickView;
  private View btnSendClickView;
  private View ivRightClickView;
}
