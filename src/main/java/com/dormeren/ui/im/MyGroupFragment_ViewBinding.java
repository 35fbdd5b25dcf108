/*
 * Binds the fragment's three view fields to views looked up by ID in the inflated layout and nulls
 * them on unbind; the ButterKnife Utils lookups throw when a required view is missing or has the
 * wrong type.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class MyGroupFragment_ViewBinding implements Unbinder {
    private MyGroupFragment target;

    public MyGroupFragment_ViewBinding(MyGroupFragment target, View source) {
        this.target = target;

        target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
        target.tvGroupTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_top_title, "field 'tvGroupTopTitle'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyGroupFragment target = this.target;
        // unbind may run only once, since target is nulled here and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutEmpty = null;
        target.tvGroupTopTitle = null;
        target.rvList = null;
    }
}
