/*
 * Binds QuitGroupListActivity's view fields to views found under a root view and sends clicks on
 * three of those views to the activity's click method; unbind later reverses both. Each lookup is
 * required, so the constructor fails if the layout lacks any listed id. The three clickable views
 * are kept in fields so that unbind can detach their listeners. Unbind may run only once, and only
 * after construction.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class QuitGroupListActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the activity's fields. unbind sets it to null, which marks this
   * binding as already cleared.
   */
  private QuitGroupListActivity target;

  /**
   * Each clickable view is stored here so unbind can remove its listener.
   */
  private View view7f0903ba;

  private View view7f0903b9;

  private View view7f0903f5;

  public QuitGroupListActivity_ViewBinding(QuitGroupListActivity target) {
    // Searches the window's decor view, so every id is looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public QuitGroupListActivity_ViewBinding(final QuitGroupListActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The description string only appears in the error raised when the id is missing. The same
    // view fills the field and also receives the click handler.
    view = Utils.findRequiredView(source, R.id.layquitmyself, "field 'layQuitMySelf' and method 'click'");
    target.layQuitMySelf = Utils.castView(view, R.id.layquitmyself, "field 'layQuitMySelf'", LinearLayout.class);
    view7f0903ba = view;
    // The debouncing listener filters out rapid repeat clicks before it calls doClick, so one tap
    // triggers click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layquitmyother, "field 'layQuitOther' and method 'click'");
    target.layQuitOther = Utils.castView(view, R.id.layquitmyother, "field 'layQuitOther'", LinearLayout.class);
    view7f0903b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvMySelf = Utils.findRequiredViewAsType(source, R.id.tvmyself, "field 'tvMySelf'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvother, "field 'tvOther'", TextView.class);
    // This view gets only a click handler and no field, so unbind clears its listener but has no
    // activity field to null.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    view7f0903f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    QuitGroupListActivity target = this.target;
    // A second unbind call throws here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.viewPager = null;
    target.layQuitMySelf = null;
    target.layQuitOther = null;
    target.tvMySelf = null;
    target.tvOther = null;

    // Clearing the listeners drops the anonymous classes that reference the activity, so the views
    // stop pointing at it.
    view7f0903ba.setOnClickListener(null);
    view7f0903ba = null;
    view7f0903b9.setOnClickListener(null);
    view7f0903b9 = null;
    view7f0903f5.setOnClickListener(null);
    view7f0903f5 = null;
  }
}
