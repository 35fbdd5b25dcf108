/*
 * Binds the group introduction screen's title, buttons, containers and editor into the
 * GroupIntroductionActivity fields and routes clicks on the edit, send and back views to its
 * single click(View) method, which tells them apart by id. unbind() must be called at most once;
 * it clears every field and all three listeners.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class GroupIntroductionActivity_ViewBinding implements Unbinder {
    private GroupIntroductionActivity target;

    /**
     * Clickable views kept so unbind can detach listeners that still reference target; the back
     * view is held only here, since the activity has no field for it.
     */
    private View view7f090689;
    private View view7f0906ea;
    private View view7f0903f5;

    /**
     * Uses the window's decor view as the lookup root, so the layout must already be set on the
     * activity.
     */
    public GroupIntroductionActivity_ViewBinding(GroupIntroductionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupIntroductionActivity_ViewBinding(final GroupIntroductionActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // findRequiredView fails with this description when the id is missing from source; the
        // view is then cast to the field's type.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'click'");
        target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
        view7f090689 = view;
        // ButterKnife's debouncing listener drops a repeat click fired in quick succession, so
        // click runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tvsend, "field 'tvSend' and method 'click'");
        target.tvSend = Utils.castView(view, com.ralnoria.common.R.id.tvsend, "field 'tvSend'", TextView.class);
        view7f0906ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // These views have no click handling and are only looked up and cast into their fields.
        target.llContaion = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContaion'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvnotice, "field 'tvNotice'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'llEmpty'", LinearLayout.class);
        target.edIntro = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'edIntro'", EditText.class);
        target.tvCompete = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tvcompete, "field 'tvCompete'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.fragemng, "field 'frameLayout'", FrameLayout.class);
        // The back view is bound for its click only, so only the method appears in the
        // description.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
        view7f0903f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared first, so a second unbind finds null and throws.
        GroupIntroductionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitleName = null;
        target.tvRight = null;
        target.tvSend = null;
        target.llContaion = null;
        target.viewLine = null;
        target.tvNotice = null;
        target.llEmpty = null;
        target.edIntro = null;
        target.tvCompete = null;
        target.frameLayout = null;

        // Listeners are removed as well as fields, because each listener captures target and would
        // otherwise keep the activity reachable.
        view7f090689.setOnClickListener(null);
        view7f090689 = null;
        view7f0906ea.setOnClickListener(null);
        view7f0906ea = null;
        view7f0903f5.setOnClickListener(null);
        view7f0903f5 = null;
    }
}
