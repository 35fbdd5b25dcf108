/*
 * Connects ModifySexActivity's annotated fields and its click method to the views of a layout.
 * Each lookup stores the found view in the target field. Four views, iv_back, tv_right, layman and
 * laywoman, get listeners that call target.click, which branches on the clicked id. Every listener
 * view is also kept here so that unbind can detach it.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.R;

public class ModifySexActivity_ViewBinding implements Unbinder {
  private ModifySexActivity target;

  private View ivBackView;

  private View tvRightView;

  private View layManView;

  private View layWomanView;

  public ModifySexActivity_ViewBinding(ModifySexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifySexActivity_ViewBinding(final ModifySexActivity target, View source) {
    this.target = target;

    View view;
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    // iv_back is both a field and a click source here, while the person-info screen handles back
    // through llback.
    view = Utils.findRequiredView(source, com.melsavik.goodluck.R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, com.melsavik.goodluck.R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores repeat clicks until its posted reset runs, so a double tap
    // on a row does not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.imgMan = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.imgman, "field 'imgMan'", ImageView.class);
    target.imgWoman = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.imgwoman, "field 'imgWoman'", ImageView.class);
    // layman and laywoman have no field in the activity; a click on either is the only way a
    // choice reaches click.
    view = Utils.findRequiredView(source, com.melsavik.goodluck.R.id.layman, "method 'click'");
    layManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, com.melsavik.goodluck.R.id.laywoman, "method 'click'");
    layWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifySexActivity target = this.target;
    // A second call throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContain = null;
    target.ivBack = null;
    target.tvTitleName = null;
    target.viewLine = null;
    target.tvRight = null;
    target.imgMan = null;
    target.imgWoman = null;

    // Detaching the listeners stops these views from keeping the activity reachable after
    // unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    layManView.setOnClickListener(null);
    layManView = null;
    layWomanView.setOnClickListener(null);
    layWomanView = null;
  }
}
