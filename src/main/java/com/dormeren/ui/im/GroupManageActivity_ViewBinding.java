package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

/**
 * Binds GroupManageActivity's fields and its click handler to the views of its layout (written from the class's annotations);
 * unbind undoes all of it.
 */
public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;
  private View viewlayout_group_manager;
  private View viewlayout_group_bidd_chat;
  private View viewlay_forbidd_redpack;
  private View viewlaygrouphelper;
  private View viewlayredpacktips;
  private View viewllback;
  private View viewlayout_zf;
  private View viewlayout_member;
  private View viewlayout_bidd_all;
  private View viewlayout_invate;
  private View viewlayout_sp;
  private View viewllauto;
  private View viewlay_outgroup_record;
  private View viewlaychangowner;
  private View viewlaytranttips;
  private View viewlaytrantset;
  private View viewlayredpack_set;
  private View viewlayreceivepl;

  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'", View.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivAutoReceivePack = Utils.findRequiredViewAsType(source, R.id.ivautoreceivepack, "field 'ivAutoReceivePack'", ImageView.class);
    target.llauto = Utils.findRequiredViewAsType(source, R.id.llauto, "field 'llauto'", LinearLayout.class);
    target.layshowmanagewat = Utils.findRequiredViewAsType(source, R.id.layshowManagewatchred, "field 'layshowmanagewat'", LinearLayout.class);
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    target.ivSp = Utils.findRequiredViewAsType(source, R.id.iv_sp, "field 'ivSp'", ImageView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.laygroupmanage = Utils.findRequiredViewAsType(source, R.id.lay_group_manage, "field 'laygroupmanage'", LinearLayout.class);
    target.laygroupset = Utils.findRequiredViewAsType(source, R.id.lay_group_set, "field 'laygroupset'", LinearLayout.class);
    target.layhelp = Utils.findRequiredViewAsType(source, R.id.layhelp, "field 'layhelp'", LinearLayout.class);
    target.layshowallshutup = Utils.findRequiredViewAsType(source, R.id.layshowalljy, "field 'layshowallshutup'", LinearLayout.class);
    target.laytrantset = Utils.findRequiredViewAsType(source, R.id.laytrantset, "field 'laytrantset'", LinearLayout.class);
    target.layredpackset = Utils.findRequiredViewAsType(source, R.id.layredpack_set, "field 'layredpackset'", LinearLayout.class);
    target.ivBiddAll = Utils.findRequiredViewAsType(source, R.id.ivbiddall, "field 'ivBiddAll'", ImageView.class);
    target.ivmemberprotect = Utils.findRequiredViewAsType(source, R.id.ivmemberprotece, "field 'ivmemberprotect'", ImageView.class);
    target.ivallowinvate = Utils.findRequiredViewAsType(source, R.id.ivallowinvate, "field 'ivallowinvate'", ImageView.class);
    target.layreceivepl = Utils.findRequiredViewAsType(source, R.id.layreceivepl, "field 'layreceivepl'", LinearLayout.class);
    target.tvReceivepv = Utils.findRequiredViewAsType(source, R.id.tvReceivepv, "field 'tvReceivepv'", TextView.class);
    target.tvredpacktips = Utils.findRequiredViewAsType(source, R.id.tvredpacktips, "field 'tvredpacktips'", ImageView.class);
    target.tvtranttips = Utils.findRequiredViewAsType(source, R.id.tvtranttips, "field 'tvtranttips'", ImageView.class);
    target.layshowmanagewatchtrant = Utils.findRequiredViewAsType(source, R.id.layshowManagewatchtrant, "field 'layshowmanagewatchtrant'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_group_manager, "method 'click'");
    viewlayout_group_manager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_bidd_chat, "method 'click'");
    viewlayout_group_bidd_chat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_forbidd_redpack, "method 'click'");
    viewlay_forbidd_redpack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laygrouphelper, "method 'click'");
    viewlaygrouphelper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layredpacktips, "method 'click'");
    viewlayredpacktips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    viewllback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zf, "method 'click'");
    viewlayout_zf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_member, "method 'click'");
    viewlayout_member = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bidd_all, "method 'click'");
    viewlayout_bidd_all = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invate, "method 'click'");
    viewlayout_invate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sp, "method 'click'");
    viewlayout_sp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llauto, "method 'click'");
    viewllauto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_outgroup_record, "method 'click'");
    viewlay_outgroup_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laychangowner, "method 'click'");
    viewlaychangowner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laytranttips, "method 'click'");
    viewlaytranttips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laytrantset, "method 'click'");
    viewlaytrantset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layredpack_set, "method 'click'");
    viewlayredpack_set = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layreceivepl, "method 'click'");
    viewlayreceivepl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContain = null;
    target.viewLine = null;
    target.tvTitleName = null;
    target.ivBack = null;
    target.ivAutoReceivePack = null;
    target.llauto = null;
    target.layshowmanagewat = null;
    target.ivPay = null;
    target.ivSp = null;
    target.tvMemberCount = null;
    target.laygroupmanage = null;
    target.laygroupset = null;
    target.layhelp = null;
    target.layshowallshutup = null;
    target.laytrantset = null;
    target.layredpackset = null;
    target.ivBiddAll = null;
    target.ivmemberprotect = null;
    target.ivallowinvate = null;
    target.layreceivepl = null;
    target.tvReceivepv = null;
    target.tvredpacktips = null;
    target.tvtranttips = null;
    target.layshowmanagewatchtrant = null;

    viewlayout_group_manager.setOnClickListener(null);
    viewlayout_group_manager = null;
    viewlayout_group_bidd_chat.setOnClickListener(null);
    viewlayout_group_bidd_chat = null;
    viewlay_forbidd_redpack.setOnClickListener(null);
    viewlay_forbidd_redpack = null;
    viewlaygrouphelper.setOnClickListener(null);
    viewlaygrouphelper = null;
    viewlayredpacktips.setOnClickListener(null);
    viewlayredpacktips = null;
    viewllback.setOnClickListener(null);
    viewllback = null;
    viewlayout_zf.setOnClickListener(null);
    viewlayout_zf = null;
    viewlayout_member.setOnClickListener(null);
    viewlayout_member = null;
    viewlayout_bidd_all.setOnClickListener(null);
    viewlayout_bidd_all = null;
    viewlayout_invate.setOnClickListener(null);
    viewlayout_invate = null;
    viewlayout_sp.setOnClickListener(null);
    viewlayout_sp = null;
    viewllauto.setOnClickListener(null);
    viewllauto = null;
    viewlay_outgroup_record.setOnClickListener(null);
    viewlay_outgroup_record = null;
    viewlaychangowner.setOnClickListener(null);
    viewlaychangowner = null;
    viewlaytranttips.setOnClickListener(null);
    viewlaytranttips = null;
    viewlaytrantset.setOnClickListener(null);
    viewlaytrantset = null;
    viewlayredpack_set.setOnClickListener(null);
    viewlayredpack_set = null;
    viewlayreceivepl.setOnClickListener(null);
    viewlayreceivepl = null;
  }
}
