/*
 * Wires a fragment's add icon and search area to its click handlers and keeps each clicked view so
 * its listener can be detached later. Only the add icon is also stored in a fragment field. There
 * is no decor-view constructor, so the caller must pass the fragment's inflated root view.
 */
package com.tencent.qcloud.tim.demo.contact;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  private View ivMsgAddView;

  private View layoutSearchView;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_msg_add, "field 'ivMsgAdd' and method 'onClick'");
    target.ivMsgAdd = Utils.castView(view, R.id.iv_msg_add, "field 'ivMsgAdd'", ImageView.class);
    ivMsgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search area has no field on the fragment, so its view is held here only for removing the
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    layoutSearchView = view;
    // The add icon calls the one-argument onClick with the clicked view, while the search area
    // calls the no-argument overload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMsgAdd = null;

    ivMsgAddView.setOnClickListener(null);
    ivMsgAddView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
