/*
 * Looks up views in a NewFriendActivityV2 layout, stores them in the activity's fields, and sends
 * clicks on the back and right icons to onClickView. The constructor resolves each view under one
 * root view and fails at once if any id is missing. Only the two clickable views are kept in
 * private fields, so that unbind can remove their listeners. unbind then nulls every activity
 * field, and a second call throws.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.widget.ClearEditText;
import com.melsavik.goodluck.R;

public class NewFriendActivityV2_ViewBinding implements Unbinder {
  private NewFriendActivityV2 target;

  private View viewIvBack;

  private View viewIvRight;

  /**
   * The window's decor view is used as the search root, so the activity's content view must be set
   * before this runs.
   */
  public NewFriendActivityV2_ViewBinding(NewFriendActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewFriendActivityV2_ViewBinding(final NewFriendActivityV2 target, View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException with this description when the id is absent, so a
    // layout without the back icon fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // This id comes from the common library's R class, so the layout has to include a view with
    // that library id.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClickView'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    // Both icons share one onClickView handler, so that method must branch on the id of v to tell
    // back from right.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // layoutEmpty and viewLine are bound as plain View with no cast, so the layout may use any
    // view type for them.
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.llcontect = Utils.findRequiredViewAsType(source, R.id.llcontect, "field 'llcontect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewFriendActivityV2 target = this.target;
    // target is checked and then cleared before anything else, so unbind works once and a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.etSearch = null;
    target.rvList = null;
    target.layoutEmpty = null;
    target.viewLine = null;
    target.llContain = null;
    target.llcontect = null;

    // Clearing the listeners stops the icons from holding references to the activity after unbind.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
  }
}
