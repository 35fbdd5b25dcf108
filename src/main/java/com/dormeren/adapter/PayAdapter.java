/*
 * Lists strings in item_pay rows, but convert ignores each string and puts the same fixed label in
 * tv_name, so every row reads alike.
 */
package com.dormeren.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsavik.goodluck.R;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PayAdapter(List<String> data) {
        super(R.layout.item_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, "信用卡还卡");
    }
}
