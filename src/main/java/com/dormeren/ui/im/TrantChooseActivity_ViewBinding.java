/*
 * Fills the three @BindView fields of TrantChooseActivity: the constructors look up each id in the
 * given view, or in the window's decor view by default, and assign it with the declared type.
 * unbind sets them to null and drops the target.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnoria.common.widget.HorizontalProgressBar;
import com.melsavik.goodluck.R;

public class TrantChooseActivity_ViewBinding implements Unbinder {
  private TrantChooseActivity target;

  public TrantChooseActivity_ViewBinding(TrantChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrantChooseActivity_ViewBinding(TrantChooseActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing, naming the field in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.process_bar, "field 'progressBar'", HorizontalProgressBar.class);
    target.rlProcess = Utils.findRequiredViewAsType(source, R.id.rlprocess, "field 'rlProcess'", RelativeLayout.class);
    target.tvLoadNum = Utils.findRequiredViewAsType(source, R.id.tvLoadNum, "field 'tvLoadNum'", TextView.class);
  }

  @Override
  public void unbind() {
    TrantChooseActivity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.rlProcess = null;
    target.tvLoadNum = null;
  }
}
