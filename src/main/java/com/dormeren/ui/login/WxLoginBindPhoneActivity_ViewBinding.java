/*
 * Binds WxLoginBindPhoneActivity's views and click handlers in the ButterKnife binder form. The
 * constructor looks up each view by id under the source view, stores it in the activity's fields,
 * and routes the four clickable views to its click method through debounced listeners. unbind
 * clears those fields and listeners once and throws on a second call.
 */
package com.dormeren.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WxLoginBindPhoneActivity_ViewBinding implements Unbinder {
  private WxLoginBindPhoneActivity target;

  private View viewEditDelete;

  private View viewChooseAdress;

  private View viewNext;

  private View viewBack;

  public WxLoginBindPhoneActivity_ViewBinding(WxLoginBindPhoneActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WxLoginBindPhoneActivity_ViewBinding(final WxLoginBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is of another class; the quoted text names the field
    // in that error.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.edphone, "field 'edPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editDelete, "field 'imgEditDel' and method 'click'");
    target.imgEditDel = Utils.castView(view, R.id.editDelete, "field 'imgEditDel'", ImageView.class);
    viewEditDelete = view;
    // Debounced, so a click arriving right after another is dropped; every listener forwards to
    // the same click method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'click'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", RelativeLayout.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lback, "field 'llBack' and method 'click'");
    target.llBack = Utils.castView(view, R.id.lback, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The area chooser has no field, only a listener, so its view is kept here solely so unbind
    // can clear that listener.
    view = Utils.findRequiredView(source, R.id.chooseadress, "method 'click'");
    viewChooseAdress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    WxLoginBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.edPhone = null;
    target.imgEditDel = null;
    target.tvAdress = null;
    target.next = null;
    target.llBack = null;

    viewEditDelete.setOnClickListener(null);
    viewEditDelete = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChooseAdress.setOnClickListener(null);
    viewChooseAdress = null;
  }
}
