/*
 * Binds the chat message search screen's views from a root view onto SearchMessageActivity's
 * fields and wires three click targets. The back icon goes to onClick, and the group-member and
 * picture entries go to click, which tells them apart by view id. Those two entries have no field
 * on the activity, so only the binding holds their views and removes their listeners in unbind.
 * unbind clears the six bound fields first and throws if it runs a second time.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.widget.ClearEditText;
import com.melsavik.goodluck.R;

public class SearchMessageActivity_ViewBinding implements Unbinder {
  private SearchMessageActivity target;

  private View ivBackView;

  private View tvGroupMemberView;

  private View tvPicView;

  public SearchMessageActivity_ViewBinding(SearchMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchMessageActivity_ViewBinding(final SearchMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The search box must be a ClearEditText, because the activity declares its field with that
    // type and the typed lookup fails otherwise.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layMsg'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.relaSearch, "field 'rlSearch'", RelativeLayout.class);
    // Only a listener is attached here; the view is remembered in tvGroupMemberView so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.tvgroupmember, "method 'click'");
    tvGroupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvpic, "method 'click'");
    tvPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchMessageActivity target = this.target;
    // Clearing target on the first call makes any second call fail here before any view is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.etSearch = null;
    target.rvList = null;
    target.layMsg = null;
    target.rlSearch = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGroupMemberView.setOnClickListener(null);
    tvGroupMemberView = null;
    tvPicView.setOnClickListener(null);
    tvPicView = null;
  }
}
