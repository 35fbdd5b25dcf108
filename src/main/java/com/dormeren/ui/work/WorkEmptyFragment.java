/*
 * Placeholder fragment that only supplies the fragment_work_empty layout to BaseFragment;
 * newInstance builds it, and initView adds no behaviour.
 */
package com.dormeren.ui.work;

import android.view.View;

import com.ralnoria.common.base.BaseFragment;
import com.melsavik.goodluck.R;

public class WorkEmptyFragment extends BaseFragment {

    public static WorkEmptyFragment newInstance() {
        return new WorkEmptyFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_work_empty;
    }

    @Override
    protected void initView(View view) {

    }

}
