/*
 * Binds OneKeyReceiveRedPackActivity's title bar, list, receive text, empty layout and receive
 * layout from a root view. Clicks on the right-hand title text, the receive layout and the back
 * container all go to the activity's single click method. Every lookup is required, so a layout
 * lacking any of these ids fails at bind time. unbind nulls the fields, detaches the three
 * listeners and throws if called twice.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class OneKeyReceiveRedPackActivity_ViewBinding implements Unbinder {
    private OneKeyReceiveRedPackActivity target;

    /**
     * Held only so unbind can remove the listeners; llBackView has no matching field on the
     * activity.
     */
    private View tvRightView;
    private View layReceiveView;
    private View llBackView;

    public OneKeyReceiveRedPackActivity_ViewBinding(OneKeyReceiveRedPackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OneKeyReceiveRedPackActivity_ViewBinding(final OneKeyReceiveRedPackActivity target, View source) {
        this.target = target;

        View view;
        // ivBack is bound as a plain field with no listener; back taps are handled through the
        // llback container below.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'click'");
        target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The list is found by the id cycle and the receive text by btnReceive, so these field
        // names and view ids differ.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cycle, "field 'recyclerView'", RecyclerView.class);
        target.tvReceive = Utils.findRequiredViewAsType(source, R.id.btnReceive, "field 'tvReceive'", TextView.class);
        target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layReceive, "field 'layReceive' and method 'click'");
        target.layReceive = Utils.castView(view, R.id.layReceive, "field 'layReceive'", LinearLayout.class);
        layReceiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Only a click handler is bound for llback, so click must tell it apart from the other two
        // sources by view id.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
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
        OneKeyReceiveRedPackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.llContain = null;
        target.viewLine = null;
        target.tvRight = null;
        target.recyclerView = null;
        target.tvReceive = null;
        target.layEmpty = null;
        target.layReceive = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
        layReceiveView.setOnClickListener(null);
        layReceiveView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
