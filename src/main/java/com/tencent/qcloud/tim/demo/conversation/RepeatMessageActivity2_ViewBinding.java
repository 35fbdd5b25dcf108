/*
 * Attaches RepeatMessageActivity2's view fields to views found under a root view and routes clicks
 * on five ids to its click method. Each listener is a DebouncingOnClickListener, which drops
 * repeated clicks that arrive in quick succession. unbind clears the fields and listeners, and can
 * run only once.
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

public class RepeatMessageActivity2_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as already cleared.
   */
  private RepeatMessageActivity2 target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View tvMoreView;

  private View tvSendView;

  private View tvCancelView;

  private View rlCreatnewchatView;

  private View choosegroupView;

  public RepeatMessageActivity2_ViewBinding(RepeatMessageActivity2 target) {
    // Uses the window's decor view as root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public RepeatMessageActivity2_ViewBinding(final RepeatMessageActivity2 target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    // tv_more is both a field and a click source, so one lookup serves the cast and the listener.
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
    // This view gets only a click listener, with no field on the activity.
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
    RepeatMessageActivity2 target = this.target;
    // A second call fails here rather than clearing fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.etKey = null;
    target.rvList = null;
    target.layoutEmpty = null;
    target.tvMore = null;
    target.tvSend = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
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
