/*
 * Fills the search screen's input box, result list and result container fields, and routes
 * debounced taps on the cancel text to the activity's no-argument onClick. The one-argument
 * constructor searches the window's decor view. unbind nulls the three fields and detaches the
 * cancel listener, and it succeeds only once.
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

public class MoreFriendSearchActivity_ViewBinding implements Unbinder {
  private MoreFriendSearchActivity target;

  private View tvCancelView;

  public MoreFriendSearchActivity_ViewBinding(MoreFriendSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreFriendSearchActivity_ViewBinding(final MoreFriendSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
    target.layoutFriend = Utils.findRequiredViewAsType(source, R.id.layout_friend, "field 'layoutFriend'", LinearLayout.class);
    // The cancel text's id is taken from the com.taobao.weex resource class, not this app's. It
    // has no field on the activity, so its view is held here only for unbind.
    view = Utils.findRequiredView(source, com.taobao.weex.R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MoreFriendSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvFriend = null;
    target.layoutFriend = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
