/*
 * Fills CollectActivity's view fields from a view tree and routes clicks on four views to its
 * click(View) method. unbind reverses both steps. Fields and listeners are set once in the
 * constructor, and unbind may run only once afterwards.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class CollectActivity_ViewBinding implements Unbinder {
    private CollectActivity target;

    /**
     * These references are kept only so unbind can remove their click listeners.
     */
    private View etSearchView;
    private View llBackView;
    private View layShareView;
    private View layDelView;

    public CollectActivity_ViewBinding(CollectActivity target) {
        // When only the activity is given, its window's decor view is used as the root for every
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    public CollectActivity_ViewBinding(final CollectActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layEmpty'", LinearLayout.class);
        target.rvCollect = Utils.findRequiredViewAsType(source, R.id.cvcollect, "field 'rvCollect'", RecyclerView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
        target.layBottom = Utils.findRequiredViewAsType(source, R.id.laybottom, "field 'layBottom'", RelativeLayout.class);
        View view;
        // et_search is both a bound field and a click target, so it is looked up once, cast for
        // the field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'edKey' and method 'click'");
        target.edKey = Utils.castView(view, R.id.et_search, "field 'edKey'", EditText.class);
        etSearchView = view;
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The back, share and delete views have click handlers but no fields; they are stored only
        // so their listeners can be removed.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layShare, "method 'click'");
        layShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.laydel, "method 'click'");
        layDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        CollectActivity target = this.target;
        // A second call to unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are set back to null.
        target.ivBack = null;
        target.tvTitleName = null;
        target.llContain = null;
        target.viewLine = null;
        target.layEmpty = null;
        target.rvCollect = null;
        target.tvRight = null;
        target.layBottom = null;
        target.edKey = null;

        // The click listeners are detached, since each one holds a reference to the activity.
        etSearchView.setOnClickListener(null);
        etSearchView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        layShareView.setOnClickListener(null);
        layShareView = null;
        layDelView.setOnClickListener(null);
        layDelView = null;
    }
}
