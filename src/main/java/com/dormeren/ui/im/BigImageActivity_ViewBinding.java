/*
 * Connects BigImageActivity's two view fields and its back-button click, then undoes both in
 * unbind. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each view by id, assigns it to the activity field and sends iv_back clicks to onClick
 * through a debouncing listener. unbind works only once: it clears the target first, then the
 * fields and the listener.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.photoview.PhotoView;
import com.melsavik.goodluck.R;

public class BigImageActivity_ViewBinding implements Unbinder {
    private BigImageActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View viewivBack;

    @UiThread
    public BigImageActivity_ViewBinding(BigImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
        this.target = target;

        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
        View view;
        // A required lookup fails with an error that names the field and method if the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewivBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BigImageActivity target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.ivBack = null;

        viewivBack.setOnClickListener(null);
        viewivBack = null;
    }
}
