/*
 * Connects WorkFragment's annotated fields and click method to the views in its layout. The
 * constructor looks up each view by id with required lookups, which fail if an id is missing, and
 * casts each view to its field type. It then attaches debounced click listeners that call
 * onClickView for tv_manager and layout_notice. unbind reverses this by clearing the fields and
 * listeners.
 */
package com.dormeren.ui.work;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;
import com.zhpan.bannerview.BannerViewPager;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  private View tvManagerView;

  private View layoutNoticeView;

  public WorkFragment_ViewBinding(final WorkFragment target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.rvDataModule = Utils.findRequiredViewAsType(source, R.id.rv_data_module, "field 'rvDataModule'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerViewPager.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_manager is both a field and a click target, so it is looked up once and kept in
    // tvManagerView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_manager, "field 'tvManager' and method 'onClickView'");
    target.tvManager = Utils.castView(view, R.id.tv_manager, "field 'tvManager'", TextView.class);
    tvManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // layout_notice has no field; the view is kept only so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.layout_notice, "method 'onClickView'");
    layoutNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    WorkFragment target = this.target;
    // target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.rvDataModule = null;
    target.swipeLayout = null;
    target.bannerView = null;
    target.tvNotice = null;
    target.tvTitle = null;
    target.tvManager = null;

    tvManagerView.setOnClickListener(null);
    tvManagerView = null;
    layoutNoticeView.setOnClickListener(null);
    layoutNoticeView = null;
  }
}
