/*
 * Looks up the search screen's views in a given root view, stores them on the activity's fields,
 * and sends clicks on the three "more" rows and the cancel view to the activity's single
 * onClickView handler. The binding keeps its own references to the four clickable views so that
 * unbind can detach their listeners after the activity's fields have been nulled. Construction
 * binds everything at once. unbind must run at most once, because a second call finds the target
 * cleared and throws.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class SearchActivityV2_ViewBinding implements Unbinder {
  private SearchActivityV2 target;

  private View layoutMoreFriendView;

  private View layoutMoreGroupView;

  private View layoutMoreMsgView;

  private View cancelView;

  /**
   * Uses the window's decor view as the root, so every id must be present somewhere in the
   * activity's current content.
   */
  public SearchActivityV2_ViewBinding(SearchActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an error built from its description string when the id is not
   * found or, for typed lookups, has the wrong class. A layout change that drops or retypes one of
   * these ids therefore breaks binding when the screen opens.
   */
  public SearchActivityV2_ViewBinding(final SearchActivityV2 target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_more_friend, "field 'layoutMoreFriend' and method 'onClickView'");
    target.layoutMoreFriend = view;
    layoutMoreFriendView = view;
    // The debouncing listener filters rapid repeat clicks before passing the view on, and
    // onClickView tells the rows apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.layoutFriend = Utils.findRequiredViewAsType(source, R.id.layout_friend, "field 'layoutFriend'", LinearLayout.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_more_group, "field 'layoutMoreGroup' and method 'onClickView'");
    target.layoutMoreGroup = view;
    layoutMoreGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.layoutGroup = Utils.findRequiredViewAsType(source, R.id.layout_group, "field 'layoutGroup'", LinearLayout.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_more_msg, "field 'layoutMoreMsg' and method 'onClickView'");
    target.layoutMoreMsg = view;
    layoutMoreMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layoutMsg'", LinearLayout.class);
    target.viewLineFriend = Utils.findRequiredView(source, R.id.view_line_friend, "field 'viewLineFriend'");
    target.viewLineGroup = Utils.findRequiredView(source, R.id.view_line_group, "field 'viewLineGroup'");
    target.viewLineMsg = Utils.findRequiredView(source, R.id.view_line_msg, "field 'viewLineMsg'");
    target.viewLineMoreFriend = Utils.findRequiredView(source, R.id.view_line_more_friend, "field 'viewLineMoreFriend'");
    target.viewLineMoreGroup = Utils.findRequiredView(source, R.id.view_line_more_group, "field 'viewLineMoreGroup'");
    target.viewLineMoreMsg = Utils.findRequiredView(source, R.id.view_line_more_msg, "field 'viewLineMoreMsg'");
    // This id is taken from a different R class than the others, and it must still resolve to a
    // view in the inflated layout. Only a listener is attached, since the activity has no field
    // for this view.
    view = Utils.findRequiredView(source, com.taobao.weex.R.id.tv_cancel, "method 'onClickView'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivityV2 target = this.target;
    // Clearing target first makes any later call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvFriend = null;
    target.layoutMoreFriend = null;
    target.layoutFriend = null;
    target.rvGroup = null;
    target.layoutMoreGroup = null;
    target.layoutGroup = null;
    target.rvMsg = null;
    target.layoutMoreMsg = null;
    target.layoutMsg = null;
    target.viewLineFriend = null;
    target.viewLineGroup = null;
    target.viewLineMsg = null;
    target.viewLineMoreFriend = null;
    target.viewLineMoreGroup = null;
    target.viewLineMoreMsg = null;

    // Listeners are removed through the binding's own references, because the activity's matching
    // fields were just set to null.
    layoutMoreFriendView.setOnClickListener(null);
    layoutMoreFriendView = null;
    layoutMoreGroupView.setOnClickListener(null);
    layoutMoreGroupView = null;
    layoutMoreMsgView.setOnClickListener(null);
    layoutMoreMsgView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
