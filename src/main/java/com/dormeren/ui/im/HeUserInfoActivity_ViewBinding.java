/*
 * Connects HeUserInfoActivity's fields to its layout and sends clicks from ten views to the single
 * target.onClick, which must tell them apart by view id. A view that is both a field and clickable
 * is found once, cast, stored on the activity and also kept here. layoutMoreInfo and layoutAvatar
 * are click-only, while the text and divider views are fields only. unbind reverses all of this in
 * one pass and throws if called twice. Some IDs come from other modules' R classes, so the
 * inflated layout must contain views with exactly those IDs.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class HeUserInfoActivity_ViewBinding implements Unbinder {
  private HeUserInfoActivity target;

  /**
   * Each of these ten fields keeps a clickable view so unbind can remove its listener; they are
   * separate from the activity's own fields.
   */
  private View ivBackView;
  private View ivRightView;
  private View layoutSendMsgView;
  private View layoutSendRedView;
  private View layoutZhuanzhangView;
  private View layoutAddFriendView;
  private View layoutNoteView;
  private View tvJoinNameView;
  private View layoutMoreInfoView;
  private View layoutAvatarView;

  @UiThread
  public HeUserInfoActivity_ViewBinding(HeUserInfoActivity target) {
    // The default source is the decor view, so the content must be set before binding or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeUserInfoActivity_ViewBinding(final HeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description string if the id is absent, and castView then
    // checks the type. If the layout swaps in a different widget type, binding fails here at once
    // instead of failing later in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // ivRight gets a click listener here, and its taps reach the same onClick as the back icon, so
    // that method must check the id.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvName is looked up with an id from another module's R class, so the layout must use that
    // same id.
    target.tvName = Utils.findRequiredViewAsType(source, io.dcloud.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvXiaoerhao = Utils.findRequiredViewAsType(source, R.id.tv_xiaoerhao, "field 'tvXiaoerhao'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_send_msg, "field 'layoutSendMsg' and method 'onClick'");
    target.layoutSendMsg = Utils.castView(view, R.id.layout_send_msg, "field 'layoutSendMsg'", LinearLayout.class);
    layoutSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send_red, "field 'layoutSendRed' and method 'onClick'");
    target.layoutSendRed = Utils.castView(view, R.id.layout_send_red, "field 'layoutSendRed'", LinearLayout.class);
    layoutSendRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zhuanzhang, "field 'layoutZhuanzhang' and method 'onClick'");
    target.layoutZhuanzhang = Utils.castView(view, R.id.layout_zhuanzhang, "field 'layoutZhuanzhang'", LinearLayout.class);
    layoutZhuanzhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_friend, "field 'layoutAddFriend' and method 'onClick'");
    target.layoutAddFriend = Utils.castView(view, R.id.layout_add_friend, "field 'layoutAddFriend'", LinearLayout.class);
    layoutAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutXiaoErHao and the divider views are plain View fields, so no cast is done and any
    // widget type is accepted.
    target.layoutXiaoErHao = Utils.findRequiredView(source, R.id.layout_xiaoerhao, "field 'layoutXiaoErHao'");
    view = Utils.findRequiredView(source, R.id.layout_note, "field 'layoutNote' and method 'onClick'");
    // layoutNote is assigned straight from the lookup without castView because the activity field
    // is a plain View.
    target.layoutNote = view;
    layoutNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineNote = Utils.findRequiredView(source, R.id.view_line_note, "field 'viewLineNote'");
    target.viewLineXiaoerhao = Utils.findRequiredView(source, R.id.view_line_xiaoerhao, "field 'viewLineXiaoerhao'");
    target.llContaion = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContaion'", LinearLayout.class);
    target.layJoinWay = Utils.findRequiredViewAsType(source, R.id.layout_joingroupway, "field 'layJoinWay'", LinearLayout.class);
    target.viewJoinWay = Utils.findRequiredView(source, R.id.view_line_joingroup, "field 'viewJoinWay'");
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tvjoinName, "field 'tvJoinName' and method 'onClick'");
    target.tvJoinName = Utils.castView(view, R.id.tvjoinName, "field 'tvJoinName'", TextView.class);
    tvJoinNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are click-only bindings: the activity has no field for layoutMoreInfo or layoutAvatar,
    // so the view reference lives only here.
    view = Utils.findRequiredView(source, R.id.layout_more_info, "method 'onClick'");
    layoutMoreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
    layoutAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else so that a repeated unbind hits the exception above.
    this.target = null;

    // Every one of the twenty-two view fields bound above is nulled, so activity code that runs
    // after unbind sees null views.
    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.tvName = null;
    target.tvCompany = null;
    target.ivAvatar = null;
    target.tvRealName = null;
    target.tvXiaoerhao = null;
    target.tvArea = null;
    target.layoutSendMsg = null;
    target.layoutSendRed = null;
    target.layoutZhuanzhang = null;
    target.layoutAddFriend = null;
    target.layoutXiaoErHao = null;
    target.layoutNote = null;
    target.viewLineNote = null;
    target.viewLineXiaoerhao = null;
    target.llContaion = null;
    target.layJoinWay = null;
    target.viewJoinWay = null;
    target.viewLine = null;
    target.tvJoinName = null;

    // Listeners are detached from the kept views so they no longer reach the activity, and each
    // kept reference is then dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    layoutSendMsgView.setOnClickListener(null);
    layoutSendMsgView = null;
    layoutSendRedView.setOnClickListener(null);
    layoutSendRedView = null;
    layoutZhuanzhangView.setOnClickListener(null);
    layoutZhuanzhangView = null;
    layoutAddFriendView.setOnClickListener(null);
    layoutAddFriendView = null;
    layoutNoteView.setOnClickListener(null);
    layoutNoteView = null;
    tvJoinNameView.setOnClickListener(null);
    tvJoinNameView = null;
    layoutMoreInfoView.setOnClickListener(null);
    layoutMoreInfoView = null;
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
  }
}
