// Stand-in for BaseRecyclerViewAdapterHelper 2.x's com.chad.library.adapter.base.loadmore.LoadMoreView
// (not served by Maven Central): the row at the end of a BaseQuickAdapter list that shows "loading",
// "load failed" or "no more". A subclass names its layout and the three state views in it.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Builds the row; the adapter calls this once per load-more view holder. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the state view for status and hides the others (the loading view stands for the default state too). */
    public void show(View row, int status) {
        setShown(row, getLoadingViewId(), status == STATUS_DEFAULT || status == STATUS_LOADING);
        setShown(row, getLoadFailViewId(), status == STATUS_FAIL);
        setShown(row, getLoadEndViewId(), status == STATUS_END);
    }

    /** The view a user taps to retry after a failed load. */
    public View failView(View row) {
        return row.findViewById(getLoadFailViewId());
    }

    private static void setShown(View row, int id, boolean shown) {
        View view = row.findViewById(id);
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
