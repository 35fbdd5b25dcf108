/*
 * Wires NoteActivity's annotated view fields to views found under a given root and routes clicks
 * on the back icon and the right-hand title text to its onClick. Each lookup is required, so a
 * missing id makes construction throw. unbind later clears every field and both listeners, and it
 * can run only once.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class NoteActivity_ViewBinding implements Unbinder {
    private NoteActivity target;

    /**
     * The clicked views are kept here so unbind can detach their listeners after the target's
     * fields have been nulled.
     */
    private View ivBackView;
    private View tvRightView;

    /**
     * Uses the window's decor view as the search root, so the content layout must already be set
     * when this runs.
     */
    public NoteActivity_ViewBinding(NoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoteActivity_ViewBinding(final NoteActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
        target.etNoteInfo = Utils.findRequiredViewAsType(source, R.id.et_note_info, "field 'etNoteInfo'", EditText.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
    }

    @Override
    public void unbind() {
        NoteActivity target = this.target;
        // A second unbind fails fast instead of running again against null references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.tvRight = null;
        target.etNote = null;
        target.etNoteInfo = null;
        target.llContain = null;
        target.viewLine = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
