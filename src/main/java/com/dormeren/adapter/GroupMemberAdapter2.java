/*
 * Supplies the item_group_member2 layout for each string in the list; convert writes nothing into
 * the view, so every row shows the layout exactly as inflated.
 */
package com.dormeren.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsavik.goodluck.R;

import java.util.List;

public class GroupMemberAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {

    public GroupMemberAdapter2(@Nullable List<String> data) {
        super(R.layout.item_group_member2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
