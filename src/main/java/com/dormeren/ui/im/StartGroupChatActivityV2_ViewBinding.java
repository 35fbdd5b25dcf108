package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

/**
 * Binds the views and the onClick handler of StartGroupChatActivityV2's @BindView/@OnClick fields.
 */
public class StartGroupChatActivityV2_ViewBinding implements Unbinder {
  private StartGroupChatActivityV2 target;

  private View tvConfirmView;

  private View layoutCountView;

  private View tvCancelView;

  public StartGroupChatActivityV2_ViewBinding(StartGroupChatActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartGroupChatActivityV2_ViewBinding(final StartGroupChatActivityV2 target, View source) {
    this.target = target;

    View view;
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivCount = Utils.findRequiredViewAsType(source, R.id.iv_count, "field 'ivCount'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    view = Utils.findRequiredView(source, R.id.layout_count, "method 'onClick'");
    layoutCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StartGroupChatActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKey = null;
    target.tvConfirm = null;
    target.rvList = null;
    target.tvPeople = null;
    target.tvCount = null;
    target.ivCount = null;
    target.tvTitleName = null;
    target.layoutEmpty = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    layoutCountView.setOnClickListener(null);
    layoutCountView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
