/*
 * Connects ModifyPersonInfoActivity's annotated fields and its click method to the views of a
 * layout. The one-argument constructor searches the window's decor view. The two-argument one
 * looks up each id in source and stores the view in the matching target field. For tv_right,
 * editDelete and llback it also attaches a listener that forwards to target.click. unbind undoes
 * all of this and may run only once.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoria.common.R;

public class ModifyPersonInfoActivity_ViewBinding implements Unbinder {
  private ModifyPersonInfoActivity target;

  private View tvRightView;

  private View imgDelView;

  private View llBackView;

  public ModifyPersonInfoActivity_ViewBinding(ModifyPersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPersonInfoActivity_ViewBinding(final ModifyPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'click'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, which keeps a
    // double tap from starting two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.edContect = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.edit_content_et, "field 'edContect'", EditText.class);
    target.tvNums = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.tvnums, "field 'tvNums'", TextView.class);
    view = Utils.findRequiredView(source, com.melsavik.goodluck.R.id.editDelete, "field 'imgDel' and method 'click'");
    target.imgDel = Utils.castView(view, com.melsavik.goodluck.R.id.editDelete, "field 'imgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvEhao = Utils.findRequiredViewAsType(source, com.melsavik.goodluck.R.id.tv_erhao, "field 'tvEhao'", TextView.class);
    // llback is bound only to click, with no field in the activity, and is kept in llBackView so
    // unbind can detach it.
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
    ModifyPersonInfoActivity target = this.target;
    // A second unbind fails here because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContain = null;
    target.ivBack = null;
    target.tvTitleName = null;
    target.viewLine = null;
    target.tvRight = null;
    target.edContect = null;
    target.tvNums = null;
    target.imgDel = null;
    target.tvEhao = null;

    // The listeners are removed so these views stop referring to the activity after unbinding.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    imgDelView.setOnClickListener(null);
    imgDelView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
