/*
 * Connects TrantDelationActivity's fields to the views of its layout and routes four clickable
 * views to its click method. The constructor resolves every id against the source view and checks
 * each view's class. For the clickable views, it keeps the found view so that unbind can remove
 * the listener. tvopera, collection, tvWallet and llback all call the same click(View), which must
 * tell them apart by view id. unbind clears every field and listener, and throws if called a
 * second time.
 */
package com.dormeren.ui.wallet.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class TrantDelationActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private TrantDelationActivity target;

  /**
   * These four View fields mirror the clickable views so their listeners can be detached in
   * unbind. llBackView has no matching field on the target.
   */
  private View tvOperaView;

  private View btnReceiveView;

  private View tvWalletView;

  private View llBackView;

  public TrantDelationActivity_ViewBinding(TrantDelationActivity target) {
    // Uses the decor view as the search root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public TrantDelationActivity_ViewBinding(final TrantDelationActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
    // Field tvMs is bound to id tvtitle, and other pairs such as layServer with layService also
    // differ. When editing the layout, search by id rather than by field name.
    target.tvMs = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvMs'", TextView.class);
    target.tvnum = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvnum'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvstartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvendtime, "field 'tvEndTime'", TextView.class);
    target.layArrive = Utils.findRequiredViewAsType(source, R.id.layarrive, "field 'layArrive'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvstatus, "field 'tvStatus'", TextView.class);
    // A clickable view that also has a field is found once as a plain View and then cast with
    // castView. This way the same object gets both the field and the listener, and a class
    // mismatch throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.tvopera, "field 'tvOpera' and method 'click'");
    target.tvOpera = Utils.castView(view, R.id.tvopera, "field 'tvOpera'", TextView.class);
    tvOperaView = view;
    // Each listener forwards the tapped view to click; the debouncing base class ignores a fast
    // repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "field 'btnReceive' and method 'click'");
    target.btnReceive = Utils.castView(view, R.id.collection, "field 'btnReceive'", TextView.class);
    btnReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.llbottom, "field 'layBottom'", LinearLayout.class);
    target.tvTimeType = Utils.findRequiredViewAsType(source, R.id.timetitle, "field 'tvTimeType'", TextView.class);
    target.layMark = Utils.findRequiredViewAsType(source, R.id.laymark, "field 'layMark'", LinearLayout.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tvMark, "field 'tvMark'", TextView.class);
    target.layChange = Utils.findRequiredViewAsType(source, R.id.layChange, "field 'layChange'", LinearLayout.class);
    target.layServer = Utils.findRequiredViewAsType(source, R.id.layService, "field 'layServer'", LinearLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.tvBackDelation = Utils.findRequiredViewAsType(source, R.id.tvbackdelation, "field 'tvBackDelation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvWallet, "field 'tvWallet' and method 'click'");
    target.tvWallet = Utils.castView(view, R.id.tvWallet, "field 'tvWallet'", TextView.class);
    tvWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layTrade = Utils.findRequiredViewAsType(source, R.id.laytrade, "field 'layTrade'", LinearLayout.class);
    target.tvTrade = Utils.findRequiredViewAsType(source, R.id.tvtrade, "field 'tvTrade'", TextView.class);
    // llback is only wired for clicks and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrantDelationActivity target = this.target;
    // Calling unbind a second time throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.imgType = null;
    target.tvMs = null;
    target.tvnum = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.layArrive = null;
    target.tvStatus = null;
    target.tvOpera = null;
    target.btnReceive = null;
    target.layBottom = null;
    target.tvTimeType = null;
    target.layMark = null;
    target.tvMark = null;
    target.layChange = null;
    target.layServer = null;
    target.viewTop = null;
    target.tvBackDelation = null;
    target.tvWallet = null;
    target.layTrade = null;
    target.tvTrade = null;

    // The saved views are used to remove listeners, because the target's fields were already set
    // to null just above.
    tvOperaView.setOnClickListener(null);
    tvOperaView = null;
    btnReceiveView.setOnClickListener(null);
    btnReceiveView = null;
    tvWalletView.setOnClickListener(null);
    tvWalletView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
