/*
 * Binds the completion screen's avatar, title and amount views into TranCocountCompleteActivity.
 * It also routes iv_back and complete clicks through debouncing listeners to the activity's click
 * method. unbind nulls those fields, detaches both listeners, and throws if it is called a second
 * time.
 */
package com.dormeren.ui.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

public class TranCocountCompleteActivity_ViewBinding implements Unbinder {
  private TranCocountCompleteActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View ivBackView;

  private View completeView;

  public TranCocountCompleteActivity_ViewBinding(TranCocountCompleteActivity target) {
    // The decor view is used, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TranCocountCompleteActivity_ViewBinding(final TranCocountCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imgav, "field 'ivAvatar'", CircleImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvType'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvNum'", TextView.class);
    // Only the click is bound here; the activity keeps no field for the back icon.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'click'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    TranCocountCompleteActivity target = this.target;
    // A repeated unbind fails because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvType = null;
    target.tvNum = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
