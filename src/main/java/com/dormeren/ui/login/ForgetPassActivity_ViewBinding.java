/*
 * Binds ForgetPassActivity's @BindView fields and its single click handler to views under a source
 * view, and releases them in unbind. Of the six clickable views, getcode, next and editDelete are
 * also stored in fields. The other three, lback, chooseadress and notfindyzm, are kept only in
 * this class so their listeners can be removed later. Every listener is a
 * DebouncingOnClickListener that forwards to target.click, and the handler tells the views apart
 * by id. unbind may run only once, because target is cleared and a second call throws
 * IllegalStateException.
 */
package com.dormeren.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class ForgetPassActivity_ViewBinding implements Unbinder {
  private ForgetPassActivity target;

  private View getCodeView;

  private View nextView;

  private View editDeleteView;

  private View backView;

  private View chooseAdressView;

  private View notFindYzmView;

  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    // Uses the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPassActivity_ViewBinding(final ForgetPassActivity target, View source) {
    this.target = target;

    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edphone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.edcode, "field 'edCode'", EditText.class);
    View view;
    // One lookup serves both the field and the click binding. castView then checks that the view
    // is a TextView, and a mismatch throws with the field named in the message.
    view = Utils.findRequiredView(source, R.id.getcode, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.getcode, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click is routed to the same method, which branches on the view's id.
        target.click(p0);
      }
    });
    target.tvAdressCode = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdressCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'rlNext' and method 'click'");
    target.rlNext = Utils.castView(view, R.id.next, "field 'rlNext'", RelativeLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editDelete, "field 'imgEditDel' and method 'click'");
    target.imgEditDel = Utils.castView(view, R.id.editDelete, "field 'imgEditDel'", ImageView.class);
    editDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views bound only for clicks are held in fields so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.lback, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseadress, "method 'click'");
    chooseAdressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notfindyzm, "method 'click'");
    notFindYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPassActivity target = this.target;
    // Guards against a second unbind, since the cleared target can no longer be restored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to views of a layout that is being
    // torn down.
    target.edPhone = null;
    target.edCode = null;
    target.tvGetCode = null;
    target.tvAdressCode = null;
    target.rlNext = null;
    target.imgEditDel = null;

    // Each stored view's listener is removed before the reference is dropped, so no view keeps a
    // path back to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    editDeleteView.setOnClickListener(null);
    editDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    chooseAdressView.setOnClickListener(null);
    chooseAdressView = null;
    notFindYzmView.setOnClickListener(null);
    notFindYzmView = null;
  }
}
