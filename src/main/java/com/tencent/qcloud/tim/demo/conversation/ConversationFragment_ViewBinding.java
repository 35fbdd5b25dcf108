/*
 * Binds a fragment's root layout, add icon, conversation list and pull-to-refresh container into
 * its fields. It also attaches debounced click handlers to the add icon, search area and contact
 * icon. The add and contact icons both call onClick(View) while the search area calls click(View),
 * so the fragment must tell the two icons apart by the view it receives. unbind clears the four
 * fields, detaches the three listeners and rejects a second call.
 */
package com.tencent.qcloud.tim.demo.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.melsavik.goodluck.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  private View ivMsgAddView;

  private View layoutSearchView;

  private View ivMsgContactView;

  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the searched
    // layout must contain all six ids.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_msg_add, "field 'ivMsgAdd' and method 'onClick'");
    target.ivMsgAdd = Utils.castView(view, R.id.iv_msg_add, "field 'ivMsgAdd'", ImageView.class);
    ivMsgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'click'");
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The contact icon gets no fragment field, so this binding keeps the only reference, used to
    // remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_msg_contact, "method 'onClick'");
    ivMsgContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.ivMsgAdd = null;
    target.mConversationLayout = null;
    target.refreshLayout = null;

    ivMsgAddView.setOnClickListener(null);
    ivMsgAddView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    ivMsgContactView.setOnClickListener(null);
    ivMsgContactView = null;
  }
}
