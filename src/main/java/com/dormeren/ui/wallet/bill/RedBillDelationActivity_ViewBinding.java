/*
 * Connects RedBillDelationActivity's annotated fields to views found by id under a root view, and
 * routes taps on the back container and the detail button to the activity's click method. Every
 * lookup is required, so the layout must already be set and must contain each id, or construction
 * throws. unbind nulls the fields, detaches both listeners and may run only once per binding.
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

public class RedBillDelationActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null target marks the bindings as already cleared.
     */
    private RedBillDelationActivity target;

    /**
     * Kept so unbind can detach the listener attached here.
     */
    private View llBackView;

    private View tvDelationView;

    public RedBillDelationActivity_ViewBinding(RedBillDelationActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // in place.
        this(target, target.getWindow().getDecorView());
    }

    public RedBillDelationActivity_ViewBinding(RedBillDelationActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvType'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvNum'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvstatus, "field 'tvStatus'", TextView.class);
        target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tvpayway, "field 'tvPayWay'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvTime'", TextView.class);
        target.tvTradeId = Utils.findRequiredViewAsType(source, R.id.tradeId, "field 'tvTradeId'", TextView.class);
        target.layPayWay = Utils.findRequiredViewAsType(source, R.id.layPayway, "field 'layPayWay'", LinearLayout.class);
        target.tvTypeOne = Utils.findRequiredViewAsType(source, R.id.typeone, "field 'tvTypeOne'", TextView.class);
        target.tvTimeType = Utils.findRequiredViewAsType(source, R.id.tvtimetype, "field 'tvTimeType'", TextView.class);
        target.layDelation = Utils.findRequiredViewAsType(source, R.id.laydelation, "field 'layDelation'", LinearLayout.class);
        View view;
        // The description string is used in the exception message when the view is missing.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
        llBackView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // posted, so a quick double tap opens one detail screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvdelation, "method 'click'");
        tvDelationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RedBillDelationActivity target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.llContain = null;
        target.viewLine = null;
        target.tvType = null;
        target.tvNum = null;
        target.tvStatus = null;
        target.tvPayWay = null;
        target.tvTime = null;
        target.tvTradeId = null;
        target.layPayWay = null;
        target.tvTypeOne = null;
        target.tvTimeType = null;
        target.layDelation = null;

        // Listeners are cleared so the views no longer hold references back to the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvDelationView.setOnClickListener(null);
        tvDelationView = null;
    }
}
