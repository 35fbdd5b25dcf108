/*
 * Connects WalletNumCertificateInstallActivity's fields to the views in its layout, and sends
 * clicks on the code-request button, the back area and the confirm button to its click method. The
 * constructor looks up every required view by id and fails if one is missing or has the wrong
 * type. unbind clears every field and listener, and it may run only once.
 */
package com.dormeren.ui.wallet.numcertification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class WalletNumCertificateInstallActivity_ViewBinding implements Unbinder {
  private WalletNumCertificateInstallActivity target;

  /**
   * The listener views are kept separately so unbind can detach each handler it installed.
   */
  private View tvGetCodeView;

  private View llBackView;

  private View confirmView;

  public WalletNumCertificateInstallActivity_ViewBinding(
      WalletNumCertificateInstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletNumCertificateInstallActivity_ViewBinding(
      final WalletNumCertificateInstallActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.tvPohne = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPohne'", TextView.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.edcode, "field 'edCode'", EditText.class);
    // tvgetcode is both a bound field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tvgetcode, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.tvgetcode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Looked up after the code button and before the two click-only views; the order only affects
    // which missing view is reported first.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvtype, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // confirm has no field in the activity; it exists here only to route its clicks to click.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletNumCertificateInstallActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.tvPohne = null;
    target.edCode = null;
    target.tvGetCode = null;
    target.tvType = null;

    // Removing each listener drops its reference to the activity before the stored view references
    // are cleared.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
