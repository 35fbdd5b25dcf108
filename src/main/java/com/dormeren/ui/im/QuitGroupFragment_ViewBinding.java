/*
 * Binds QuitGroupFragment's empty layout and member list from the fragment's root view and clears
 * both on unbind, where a second call throws. Both lookups are required, so a layout missing
 * either id fails while binding.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class QuitGroupFragment_ViewBinding implements Unbinder {
    private QuitGroupFragment target;

    public QuitGroupFragment_ViewBinding(QuitGroupFragment target, View source) {
        this.target = target;

        target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layEmpty'", LinearLayout.class);
        target.rvQuitGroup = Utils.findRequiredViewAsType(source, R.id.cy_quit_group, "field 'rvQuitGroup'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuitGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layEmpty = null;
        target.rvQuitGroup = null;
    }
}
