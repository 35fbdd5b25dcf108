/*
 * Binds RepeatMessageActivity's title, search box, list, empty layout, tv_more and tvsend fields
 * to views under a root view, and sends clicks from five ids to its click method. Debounced
 * listeners ignore rapid repeat taps. unbind reverses all of this and throws if called twice.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class RepeatMessageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means the bindings are gone.
   */
  private RepeatMessageActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View tvMoreView;

  private View tvSendView;

  private View tvCancelView;

  private View rlCreatnewchatView;

  private View choosegroupView;

  public RepeatMessageActivity_ViewBinding(RepeatMessageActivity target) {
    // The root is the decor view, so this runs after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public RepeatMessageActivity_ViewBinding(final RepeatMessageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    // One lookup gives both the tvMore field and the view that receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'click'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvsend, "field 'tvSend' and method 'click'");
    target.tvSend = Utils.castView(view, R.id.tvsend, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound for clicks only; the activity has no matching field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_creatnewchat, "method 'click'");
    rlCreatnewchatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choosegroup, "method 'click'");
    choosegroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    RepeatMessageActivity target = this.target;
    // Prevents a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.etKey = null;
    target.rvList = null;
    target.layoutEmpty = null;
    target.tvMore = null;
    target.tvSend = null;

    // Detaching listeners breaks each view's link back to the activity.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    rlCreatnewchatView.setOnClickListener(null);
    rlCreatnewchatView = null;
    choosegroupView.setOnClickListener(null);
    choosegroupView = null;
  }
}
