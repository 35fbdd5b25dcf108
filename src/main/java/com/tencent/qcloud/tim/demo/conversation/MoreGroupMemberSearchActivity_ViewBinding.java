/*
 * Connects MoreGroupMemberSearchActivity's annotated fields and its cancel click to views found
 * under a given root view, and undoes that in unbind.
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

public class MoreGroupMemberSearchActivity_ViewBinding implements Unbinder {
  private MoreGroupMemberSearchActivity target;

  private View viewCancel;

  public MoreGroupMemberSearchActivity_ViewBinding(MoreGroupMemberSearchActivity target) {
    // Uses the activity's window decor view as the root, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MoreGroupMemberSearchActivity_ViewBinding(final MoreGroupMemberSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.contact_member_list, "field 'mRv'", RecyclerView.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etKey'", ClearEditText.class);
    target.layGroutMember = Utils.findRequiredViewAsType(source, R.id.layout_group, "field 'layGroutMember'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    viewCancel = view;
    // A debouncing listener forwards cancel clicks to click(View) and drops rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    MoreGroupMemberSearchActivity target = this.target;
    // unbind may run only once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.etKey = null;
    target.layGroutMember = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
