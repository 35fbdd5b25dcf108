/*
 * Binds MyFriendProfileActivity's annotated fields to views found in the activity's window, and
 * sends clicks on six views to the activity's single onClick(View) method. The constructor must
 * run after the layout is set, since each lookup requires the view to exist. unbind reverses the
 * work: it clears the activity's view fields and the listeners held here. A second unbind call
 * throws because target is already null.
 */
package com.dormeren.ui.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class MyFriendProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private MyFriendProfileActivity target;

  /**
   * This field and the five after it are kept only so unbind can detach their click listeners.
   */
  private View viewIvBack;

  private View viewIvRight;

  private View viewLayoutQueryChat;

  private View viewLayoutDelConversation;

  private View viewLayComplain;

  private View viewLayDelChat;

  public MyFriendProfileActivity_ViewBinding(MyFriendProfileActivity target) {
    // Binds against the decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MyFriendProfileActivity_ViewBinding(final MyFriendProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // iv_right is both a field and a click target, so it follows the same find, cast and store
    // steps as iv_back.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.switchMsgRev = Utils.findRequiredViewAsType(source, R.id.switch_msg_rev, "field 'switchMsgRev'", Switch.class);
    target.switchToTop = Utils.findRequiredViewAsType(source, R.id.switch_to_top, "field 'switchToTop'", Switch.class);
    target.switchDelConversation = Utils.findRequiredViewAsType(source, R.id.switch_del_conversation, "field 'switchDelConversation'", Switch.class);
    target.layContect = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'layContect'", LinearLayout.class);
    // These rows only carry click handlers, so each view is looked up without being cast or stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.layout_query_chat, "method 'onClick'");
    viewLayoutQueryChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_del_conversation, "method 'onClick'");
    viewLayoutDelConversation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_complain, "method 'onClick'");
    viewLayComplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_del_chat, "method 'onClick'");
    viewLayDelChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFriendProfileActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.rvData = null;
    target.switchMsgRev = null;
    target.switchToTop = null;
    target.switchDelConversation = null;
    target.layContect = null;

    // Removing the listeners drops their references to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewLayoutQueryChat.setOnClickListener(null);
    viewLayoutQueryChat = null;
    viewLayoutDelConversation.setOnClickListener(null);
    viewLayoutDelConversation = null;
    viewLayComplain.setOnClickListener(null);
    viewLayComplain = null;
    viewLayDelChat.setOnClickListener(null);
    viewLayDelChat = null;
  }
}
