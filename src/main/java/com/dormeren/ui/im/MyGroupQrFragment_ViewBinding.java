/*
 * Binds MyGroupQrFragment's five view fields to views with matching ids under source, and sends
 * clicks on tv_wx and tv_album to its onClick. layoutQr is bound as a plain View because the
 * fragment only renders it to a bitmap. Required lookups throw when an id is missing from the
 * layout. unbind clears the fields and listeners and is valid only once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

public class MyGroupQrFragment_ViewBinding implements Unbinder {
  private MyGroupQrFragment target;

  /**
   * Held for unbind, which must detach the listener from this exact view.
   */
  private View wxView;

  private View albumView;

  public MyGroupQrFragment_ViewBinding(final MyGroupQrFragment target, View source) {
    this.target = target;

    View view;
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.ivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'", NiceImageView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // No type check here, since the field is declared as View.
    target.layoutQr = Utils.findRequiredView(source, R.id.layout_qr, "field 'layoutQr'");
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onClick'");
    wxView = view;
    // Debouncing filters rapid repeated clicks, which would otherwise start the permission request
    // and the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyGroupQrFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupName = null;
    target.tvMemberCount = null;
    target.ivGroupAvatar = null;
    target.ivQrCode = null;
    target.layoutQr = null;

    // Detaching the listeners drops the views' hold on the anonymous listeners, which capture
    // target.
    wxView.setOnClickListener(null);
    wxView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
