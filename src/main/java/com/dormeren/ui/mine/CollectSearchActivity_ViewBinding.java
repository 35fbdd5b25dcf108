/*
 * Fills CollectSearchActivity's view fields with the views found by id under a root view. It also
 * sends clicks on the back, share, delete and search views to the activity's click method through
 * debouncing listeners. The one-argument constructor uses the window's decor view as that root.
 * unbind clears the fields and removes every listener, and it may run only once: a second call
 * throws.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class CollectSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are already gone.
   */
  private CollectSearchActivity target;

  /**
   * Each view that gets a click listener is kept here so that unbind can remove the listener
   * later.
   */
  private View viewLlback;

  private View viewLayShare;

  private View viewLaydel;

  private View viewEtSearch;

  public CollectSearchActivity_ViewBinding(CollectSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectSearchActivity_ViewBinding(final CollectSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layEmpty'", LinearLayout.class);
    target.rvCollect = Utils.findRequiredViewAsType(source, R.id.cvcollect, "field 'rvCollect'", RecyclerView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.laybottom, "field 'layBottom'", RelativeLayout.class);
    // The search box is both a field and a click source, so it is found once, cast for the field,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'edKey' and method 'click'");
    target.edKey = Utils.castView(view, R.id.et_search, "field 'edKey'", EditText.class);
    viewEtSearch = view;
    // A debouncing listener ignores a rapid repeat click that comes before the previous one has
    // finished, so a double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
    viewLlback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layShare, "method 'click'");
    viewLayShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.laydel, "method 'click'");
    viewLaydel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectSearchActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the listener views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.layEmpty = null;
    target.rvCollect = null;
    target.tvRight = null;
    target.layBottom = null;
    target.edKey = null;

    // Listeners are removed so that these views no longer refer back to the activity once it is
    // unbound.
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewLlback.setOnClickListener(null);
    viewLlback = null;
    viewLayShare.setOnClickListener(null);
    viewLayShare = null;
    viewLaydel.setOnClickListener(null);
    viewLaydel = null;
  }
}
