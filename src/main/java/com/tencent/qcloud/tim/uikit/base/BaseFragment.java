package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

/**
 * The kit's fragment base, joined to the app's: the chat and group fragments get the app's task,
 * dialog and EventBus handling. A fragment that makes its own view (onCreateView) needs no layout id,
 * and initView has a body because the subclasses call super.initView.
 */
public class BaseFragment extends com.ralnoria.common.base.BaseFragment {

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void initView(View view) {
    }

    /** Goes back to the fragment before this one, if any. */
    public void backward() {
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
