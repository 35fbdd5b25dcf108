/*
 * Connects ChatImgHistoryActivity's seven view fields and its llback click, then undoes both in
 * unbind. The one-argument constructor searches the activity's decor view, while the two-argument
 * one takes any root that contains the layout. Each field is looked up by id and cast to its
 * declared type; a missing id fails at once with an error naming the field. Clicks on llback pass
 * through a debouncing listener to click(View) with the clicked view, and click checks that view's
 * id. unbind works only once: it nulls the target first, then every field and the listener.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class ChatImgHistoryActivity_ViewBinding implements Unbinder {
    private ChatImgHistoryActivity target;

    /**
     * llback has only a method binding, so the view is held here alone, for removing its listener
     * in unbind.
     */
    private View llbackView;

    @UiThread
    public ChatImgHistoryActivity_ViewBinding(ChatImgHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatImgHistoryActivity_ViewBinding(final ChatImgHistoryActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        // viewLine is declared as a plain View, so no cast is needed.
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        target.llContain = Utils.findRequiredViewAsType(source, R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.llcontect = Utils.findRequiredViewAsType(source, R.id.llcontect, "field 'llcontect'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llback, "method 'click'");
        llbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatImgHistoryActivity target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.rvList = null;
        target.layoutEmpty = null;
        target.viewLine = null;
        target.llContain = null;
        target.llcontect = null;

        // Detaching the listener stops the view from keeping a reference to the activity through
        // the click callback.
        llbackView.setOnClickListener(null);
        llbackView = null;
    }
}
