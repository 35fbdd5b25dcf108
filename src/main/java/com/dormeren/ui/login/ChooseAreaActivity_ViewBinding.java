/*
 * Connects ChooseAreaActivity's @BindView fields and its @OnClick handler to views in its layout,
 * and undoes that in unbind. The constructor finds each required view by id under the source view,
 * stores it in the matching activity field, and gives the llback view a debounced listener that
 * calls target.click. The imported R is the common module's, so the app's own ids are written
 * fully qualified. unbind may run only once: a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.dormeren.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.R;

public class ChooseAreaActivity_ViewBinding implements Unbinder {
  private ChooseAreaActivity target;

  private View llbackView;

  public ChooseAreaActivity_ViewBinding(ChooseAreaActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseAreaActivity_ViewBinding(final ChooseAreaActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the requested type, naming the field in the
    // message.
    target.viewContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'viewContain'", LinearLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.rv, "field 'rvList'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.iv_back, "field 'ivBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
    llbackView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives immediately after another
    // bound click, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewContain = null;
    target.tvTitleName = null;
    target.rvList = null;
    target.ivBack = null;

    // Removing the listener stops the view from keeping a reference to the released activity.
    llbackView.setOnClickListener(null);
    llbackView = null;
  }
}
