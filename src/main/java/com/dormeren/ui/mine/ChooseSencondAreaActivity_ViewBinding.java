/*
 * ButterKnife binding for ChooseSencondAreaActivity: it finds the back icon, title views, divider
 * and list in the given root, assigns them to the activity's fields, and sends back-icon clicks to
 * click(View). A missing or mistyped view makes the constructor throw. unbind() may run only once;
 * it nulls those fields and removes the back-icon listener.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class ChooseSencondAreaActivity_ViewBinding implements Unbinder {
    private ChooseSencondAreaActivity target;

    /**
     * Kept only so unbind() can detach the back icon's listener.
     */
    private View viewIvBack;

    public ChooseSencondAreaActivity_ViewBinding(ChooseSencondAreaActivity target) {
        // Searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseSencondAreaActivity_ViewBinding(final ChooseSencondAreaActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is both a field and a click source, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        target.rvList = Utils.findRequiredViewAsType(source, R.id.cylist, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseSencondAreaActivity target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.llContain = null;
        target.viewLine = null;
        target.rvList = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
