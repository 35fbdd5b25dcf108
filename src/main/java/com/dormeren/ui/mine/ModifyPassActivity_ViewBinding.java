/*
 * Connects ModifyPassActivity to its layout. The constructor assigns fourteen view fields, and
 * nine views get debounced click listeners. Four of those views (the three mask toggles and the
 * submit button) are both a field and a click target. Every listener forwards to target.click,
 * which acts on the view's id. unbind must run at most once: it nulls the activity's fields and
 * detaches all nine listeners.
 */
package com.dormeren.ui.mine;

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

public class ModifyPassActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ModifyPassActivity target;

  /**
   * Each click target is held in its own field only so unbind can detach its listener.
   */
  private View view7f09029c;

  private View view7f09029a;

  private View view7f09029b;

  private View view7f090505;

  private View view7f0903f5;

  private View view7f0901ab;

  private View view7f0901a9;

  private View view7f0901aa;

  private View view7f090508;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs, or the required lookups throw.
   */
  public ModifyPassActivity_ViewBinding(ModifyPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must be present in source; a missing view, or one of the wrong class, throws with the
   * description string naming the field or method.
   */
  public ModifyPassActivity_ViewBinding(final ModifyPassActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
    // viewLine is declared as a plain View, so no type cast is needed.
    target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    target.edoriginalPass = Utils.findRequiredViewAsType(source, R.id.edorgpass, "field 'edoriginalPass'", EditText.class);
    target.layOrigianlVew = Utils.findRequiredViewAsType(source, R.id.viewPassorg, "field 'layOrigianlVew'", LinearLayout.class);
    // A single lookup serves both roles: the view is cast into the field and then given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.imgwtcpassorg, "field 'imgWathcOrigian' and method 'click'");
    target.imgWathcOrigian = Utils.castView(view, R.id.imgwtcpassorg, "field 'imgWathcOrigian'", ImageView.class);
    view7f09029c = view;
    // The debounced listener suppresses a rapid second tap, so a double tap on submit calls click
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.edNewPass = Utils.findRequiredViewAsType(source, R.id.ednewPass, "field 'edNewPass'", EditText.class);
    target.layNewPassVew = Utils.findRequiredViewAsType(source, R.id.viewPassnew, "field 'layNewPassVew'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgwtcpassnew, "field 'imgWatchNewPass' and method 'click'");
    target.imgWatchNewPass = Utils.castView(view, R.id.imgwtcpassnew, "field 'imgWatchNewPass'", ImageView.class);
    view7f09029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.edOrderNewPass = Utils.findRequiredViewAsType(source, R.id.orderNewpass, "field 'edOrderNewPass'", EditText.class);
    target.layOrderNewPassVew = Utils.findRequiredViewAsType(source, R.id.viewPassordernew, "field 'layOrderNewPassVew'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgwtcpassordernew, "field 'imgWatchOrderNew' and method 'click'");
    target.imgWatchOrderNew = Utils.castView(view, R.id.imgwtcpassordernew, "field 'imgWatchOrderNew'", ImageView.class);
    view7f09029b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlcompelete, "field 'rlComelete' and method 'click'");
    target.rlComelete = Utils.castView(view, R.id.rlcompelete, "field 'rlComelete'", RelativeLayout.class);
    view7f090505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back control comes from the shared library's R and is bound only for clicks, with no
    // field on the activity.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
    view7f0903f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editDeletePassorg, "method 'click'");
    view7f0901ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editDeletePassnew, "method 'click'");
    view7f0901a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editDeletePassordernew, "method 'click'");
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlforgetpass, "method 'click'");
    view7f090508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPassActivity target = this.target;
    // The second call to unbind ends here with an exception, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field keeps the activity from holding views after unbinding.
    target.ivBack = null;
    target.tvTitleName = null;
    target.llContain = null;
    target.viewLine = null;
    target.edoriginalPass = null;
    target.layOrigianlVew = null;
    target.imgWathcOrigian = null;
    target.edNewPass = null;
    target.layNewPassVew = null;
    target.imgWatchNewPass = null;
    target.edOrderNewPass = null;
    target.layOrderNewPassVew = null;
    target.imgWatchOrderNew = null;
    target.rlComelete = null;

    // Listeners are detached before their references are dropped, so no later click can reach the
    // activity.
    view7f09029c.setOnClickListener(null);
    view7f09029c = null;
    view7f09029a.setOnClickListener(null);
    view7f09029a = null;
    view7f09029b.setOnClickListener(null);
    view7f09029b = null;
    view7f090505.setOnClickListener(null);
    view7f090505 = null;
    view7f0903f5.setOnClickListener(null);
    view7f0903f5 = null;
    view7f0901ab.setOnClickListener(null);
    view7f0901ab = null;
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f090508.setOnClickListener(null);
    view7f090508 = null;
  }
}
