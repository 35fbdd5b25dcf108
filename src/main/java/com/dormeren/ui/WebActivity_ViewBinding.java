/*
 * Binds WebActivity's views: each constructor looks up seven required views by id, stores them in
 * the activity's fields and makes the back button call onClick; unbind clears them again.
 */
package com.dormeren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormeren.widget.webview.MyWebView;
import com.melsavik.goodluck.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's window.
   */
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from the layout, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a rapid double tap on back calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.view_web, "field 'wv'", MyWebView.class);
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layEmpty'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvtips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Unbinding twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.wv = null;
    target.llContain = null;
    target.viewLine = null;
    target.layEmpty = null;
    target.tvTips = null;

    // The click listener is removed so the back view no longer holds the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
