/*
 * Binds the friend-verification screen's back icon, title text, right-hand text and content editor
 * into the FriendVerActivity fields, and routes clicks on the back icon and the right-hand text to
 * its onClick(View). The constructor must run after the activity's layout is set, and unbind()
 * then releases every field and both listeners exactly once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class FriendVerActivity_ViewBinding implements Unbinder {
    private FriendVerActivity target;
    /**
     * The two clickable views are kept here only so unbind can detach listeners that still
     * reference target.
     */
    private View view7f0902ba;
    private View view7f090689;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be inflated.
     */
    public FriendVerActivity_ViewBinding(FriendVerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FriendVerActivity_ViewBinding(final FriendVerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is absent from source, so
        // layout ids and field names must stay in step.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0902ba = view;
        // ButterKnife's debouncing listener drops a repeat click fired in quick succession, so
        // onClick runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // This id comes from the common module's resources, not the app's own R.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
        view7f090689 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    }

    @Override
    public void unbind() {
        FriendVerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a second unbind call hit the check above and
        // throw.
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.tvRight = null;
        target.etContent = null;

        view7f0902ba.setOnClickListener(null);
        view7f0902ba = null;
        view7f090689.setOnClickListener(null);
        view7f090689 = null;
    }
}
