package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralnoria.common.widget.HorizontalProgressBar;
import com.shehuan.niv.NiceImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

/**
 * Binds GroupManageSetActivity's fields and its click handler to the views of its layout (written from the class's annotations);
 * unbind undoes all of it.
 */
public class GroupManageSetActivity_ViewBinding implements Unbinder {
  private GroupManageSetActivity target;
  private View viewlayowner;
  private View viewllback;

  public GroupManageSetActivity_ViewBinding(GroupManageSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageSetActivity_ViewBinding(final GroupManageSetActivity target, View source) {
    this.target = target;
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.viewLine = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'", View.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etKey'", EditText.class);
    target.layOwner = Utils.findRequiredViewAsType(source, R.id.layowner, "field 'layOwner'", LinearLayout.class);
    target.layManage = Utils.findRequiredViewAsType(source, R.id.layout_manage, "field 'layManage'", LinearLayout.class);
    target.layMember = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'layMember'", LinearLayout.class);
    target.avOwner = Utils.findRequiredViewAsType(source, R.id.iv_avatar_owner, "field 'avOwner'", NiceImageView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvOwner'", TextView.class);
    target.rvListMange = Utils.findRequiredViewAsType(source, R.id.rv_manage, "field 'rvListMange'", RecyclerView.class);
    target.rvListMember = Utils.findRequiredViewAsType(source, R.id.rv_groupmember, "field 'rvListMember'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.process_bar, "field 'progressBar'", HorizontalProgressBar.class);
    target.tvLoadNum = Utils.findRequiredViewAsType(source, R.id.tvLoadNum, "field 'tvLoadNum'", TextView.class);
    target.rlProcess = Utils.findRequiredViewAsType(source, R.id.rlprocess, "field 'rlProcess'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layowner, "method 'click'");
    viewlayowner = view;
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
  }

  @Override
  public void unbind() {
    GroupManageSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContain = null;
    target.tvRight = null;
    target.tvTitleName = null;
    target.viewLine = null;
    target.etKey = null;
    target.layOwner = null;
    target.layManage = null;
    target.layMember = null;
    target.avOwner = null;
    target.tvOwner = null;
    target.rvListMange = null;
    target.rvListMember = null;
    target.ivBack = null;
    target.progressBar = null;
    target.tvLoadNum = null;
    target.rlProcess = null;

    viewlayowner.setOnClickListener(null);
    viewlayowner = null;
    viewllback.setOnClickListener(null);
    viewllback = null;
  }
}
