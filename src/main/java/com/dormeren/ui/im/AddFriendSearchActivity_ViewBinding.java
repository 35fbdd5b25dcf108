/*
 * Binds AddFriendSearchActivity's annotated fields to views found by id and routes clicks on three
 * views to its onClick. The constructor does the lookup and sets the listeners; unbind undoes both
 * and may run only once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class AddFriendSearchActivity_ViewBinding implements Unbinder {
  private AddFriendSearchActivity target;

  private View layoutNetSearchView;

  private View layoutKefuView;

  private View tvCancelView;

  /**
   * Uses the window's decor view as the root, so the activity's content must be set before this
   * runs.
   */
  public AddFriendSearchActivity_ViewBinding(AddFriendSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is by resource id under the source view; the description string names the field or
   * method it serves.
   */
  public AddFriendSearchActivity_ViewBinding(final AddFriendSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layoutContact'", LinearLayout.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    // The view is found once, cast for the field, and kept in layoutNetSearchView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_net_search, "field 'layoutNetSearch' and method 'onClick'");
    target.layoutNetSearch = Utils.castView(view, R.id.layout_net_search, "field 'layoutNetSearch'", LinearLayout.class);
    layoutNetSearchView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_kefu, "field 'layoutKefu' and method 'onClick'");
    target.layoutKefu = Utils.castView(view, R.id.layout_kefu, "field 'layoutKefu'", LinearLayout.class);
    layoutKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel view has no field in the activity, only a click handler, so it is kept here
    // alone.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendSearchActivity target = this.target;
    // A second unbind finds target already null and throws, so cleanup runs once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvList = null;
    target.layoutContact = null;
    target.tvKey = null;
    target.layoutNetSearch = null;
    target.layoutKefu = null;

    // Removing the listeners drops their references to the activity along with the view
    // references.
    layoutNetSearchView.setOnClickListener(null);
    layoutNetSearchView = null;
    layoutKefuView.setOnClickListener(null);
    layoutKefuView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
