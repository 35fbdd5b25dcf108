/*
 * Connects MoreGroupSearchActivity's search field, result list and result container, and its
 * cancel click, to views under a given root view, and releases them in unbind.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.widget.ClearEditText;
import com.melsavik.goodluck.R;

public class MoreGroupSearchActivity_ViewBinding implements Unbinder {
  private MoreGroupSearchActivity target;

  private View viewCancel;

  public MoreGroupSearchActivity_ViewBinding(MoreGroupSearchActivity target) {
    // Looks views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MoreGroupSearchActivity_ViewBinding(final MoreGroupSearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes each lookup throw with the named field in the
    // message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.layoutGroup = Utils.findRequiredViewAsType(source, R.id.layout_group, "field 'layoutGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    // Cancel clicks go through a debouncing listener to onClick(), which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MoreGroupSearchActivity target = this.target;
    // Allowed only once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvGroup = null;
    target.layoutGroup = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
