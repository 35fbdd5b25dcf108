/*
 * Looks up views in a MyQrCodeActivity layout, stores them in the activity's fields, and sends
 * clicks on three of them to the activity's onClick method. The constructor resolves every view
 * under one root view and fails if any view is missing. It keeps the three clickable views in
 * private fields so that unbind can detach their listeners later. unbind nulls the activity fields
 * and can run only once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class MyQrCodeActivity_ViewBinding implements Unbinder {
  private MyQrCodeActivity target;

  private View viewIvBack;

  private View viewTvWx;

  private View viewTvAlbum;

  /**
   * The decor view is used as the root, so setContentView must already have run or the required
   * lookups fail.
   */
  public MyQrCodeActivity_ViewBinding(MyQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyQrCodeActivity_ViewBinding(final MyQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using this description in its message, if the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is kept here because unbind nulls the target field but still has to reach the view
    // to remove its listener.
    viewIvBack = view;
    // The debouncing listener ignores further clicks until a reset it posts to the view has run,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, io.dcloud.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvErhao = Utils.findRequiredViewAsType(source, R.id.tv_erhao, "field 'tvErhao'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.layoutQr = Utils.findRequiredViewAsType(source, R.id.layout_qr, "field 'layoutQr'", LinearLayout.class);
    // tv_wx and tv_album only have click handlers and no target fields, so onClick has to tell
    // them apart by the id of v.
    view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onClick'");
    viewTvWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.yzq.zxinglibrary.R.id.tv_album, "method 'onClick'");
    viewTvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyQrCodeActivity target = this.target;
    // The guard is checked and target is cleared first, so a second call throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvErhao = null;
    target.ivQrCode = null;
    target.layoutQr = null;

    // Removing the listeners stops these views from keeping callbacks that refer to the unbound
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvWx.setOnClickListener(null);
    viewTvWx = null;
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
  }
}
