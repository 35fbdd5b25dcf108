/*
 * Binds ChangePhoneActivity's phone field, delete icon, area label, next button and step label by
 * id, and sends taps on four views to its click method. Views are found in the given root and cast
 * to the field types. Each clickable view is kept so that unbind can remove its listener. unbind
 * nulls the five fields and throws if called a second time.
 */
package com.dormeren.ui.mine.changephone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View viewEditDelete;

  private View viewChooseAdress;

  private View viewNext;

  private View viewLback;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // The decor view is the search root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edphone, "field 'edPhone'", EditText.class);
    // A missing id makes findRequiredView throw, with this description in the message.
    view = Utils.findRequiredView(source, R.id.editDelete, "field 'imgEditDel' and method 'click'");
    target.imgEditDel = Utils.castView(view, R.id.editDelete, "field 'imgEditDel'", ImageView.class);
    viewEditDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdress'", TextView.class);
    // This id comes from the payment SDK's R class, the same id ChangePhoneActivity switches on;
    // castView throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, com.fenretix.sdk.wepay.R.id.next, "field 'next' and method 'click'");
    target.next = Utils.castView(view, com.fenretix.sdk.wepay.R.id.next, "field 'next'", RelativeLayout.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvOperType = Utils.findRequiredViewAsType(source, R.id.opertype, "field 'tvOperType'", TextView.class);
    // The area chooser and back views have no fields and are kept only for unbind.
    view = Utils.findRequiredView(source, R.id.chooseadress, "method 'click'");
    viewChooseAdress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lback, "method 'click'");
    viewLback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // Nulling target first makes a repeated unbind fail here instead of on the cleared listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.imgEditDel = null;
    target.tvAdress = null;
    target.next = null;
    target.tvOperType = null;

    // Clearing each listener drops the listener's reference to the activity.
    viewEditDelete.setOnClickListener(null);
    viewEditDelete = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewChooseAdress.setOnClickListener(null);
    viewChooseAdress = null;
    viewLback.setOnClickListener(null);
    viewLback = null;
  }
}
