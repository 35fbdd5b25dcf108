/*
 * Connects MoreMsgSearchActivity to its layout: it looks up the search field, the result list and
 * the result section and stores them in the activity's fields. It also wires the cancel button to
 * the activity's onClick. unbind clears these references and the listener, and it may run only
 * once.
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

public class MoreMsgSearchActivity_ViewBinding implements Unbinder {
  private MoreMsgSearchActivity target;

  private View cancelView;

  public MoreMsgSearchActivity_ViewBinding(MoreMsgSearchActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MoreMsgSearchActivity_ViewBinding(final MoreMsgSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the ID is missing or the view has another type, so a changed layout
    // fails here at startup.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layoutMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so rapid taps finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MoreMsgSearchActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvMsg = null;
    target.layoutMsg = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
