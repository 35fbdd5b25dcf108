/*
 * Inflates item_red_detail for each string in its list. convert binds nothing, so every row shows
 * the layout exactly as defined.
 */
package com.dormeren.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsavik.goodluck.R;

import java.util.List;

public class RedDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RedDetailAdapter(List<String> data) {
        super(R.layout.item_red_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


    }
}
