/*
 * Binds InviteGroupPeopleActivity's search box, list, empty-state view, counters and confirm text
 * to its layout. Clicks on confirm, cancel and the count area all go to one onClick. The
 * constructor looks up every view at once and throws on a missing or wrongly typed view. unbind
 * nulls the eight activity fields and detaches the three listeners, and it throws on a second
 * call.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class InviteGroupPeopleActivity_ViewBinding implements Unbinder {
  private InviteGroupPeopleActivity target;

  /**
   * These clickable views are kept only for unbind; cancel and the count area have no field in the
   * activity.
   */
  private View tvConfirmView;
  private View tvCancelView;
  private View layoutCountView;

  @UiThread
  public InviteGroupPeopleActivity_ViewBinding(InviteGroupPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteGroupPeopleActivity_ViewBinding(final InviteGroupPeopleActivity target,
      View source) {
    this.target = target;

    // A shared local reused by each clickable lookup before its reference is copied into a field.
    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivCount = Utils.findRequiredViewAsType(source, R.id.iv_count, "field 'ivCount'", ImageView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    // tvConfirm is both a field and a click source, so it is found once and that same view gets
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel id comes from another module's R class, so the layout must contain a view with
    // that id.
    view = Utils.findRequiredView(source, com.taobao.weex.R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_count, "method 'onClick'");
    layoutCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteGroupPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets the check above reject a second unbind.
    this.target = null;

    target.tvTitleName = null;
    target.etKey = null;
    target.rvList = null;
    target.layoutEmpty = null;
    target.tvCount = null;
    target.ivCount = null;
    target.tvPeople = null;
    target.tvConfirm = null;

    // Detaching the listeners drops their references to the activity before the kept views are
    // cleared.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    layoutCountView.setOnClickListener(null);
    layoutCountView = null;
  }
}
