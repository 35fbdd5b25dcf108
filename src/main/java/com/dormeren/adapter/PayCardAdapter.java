/*
 * Shows PayCardDto.PayCard entries as key and value rows in item_pay_car. Tapping a value opens
 * HeUserInfoActivity with the entry's param.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.ui.im.HeUserInfoActivity;
import com.ralnoria.common.data.entity.PayCardDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class PayCardAdapter extends BaseQuickAdapter<PayCardDto.PayCard, BaseViewHolder> {
    public PayCardAdapter(List<PayCardDto.PayCard> data) {
        super(R.layout.item_pay_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayCardDto.PayCard item) {
        TextView tvKey = helper.getView(R.id.tvKey);
        TextView tvValue = helper.getView(R.id.tvValue);
        tvKey.setText(item.getKey());
        tvValue.setText(item.getValue());

        // The listener is set again on every bind, so a recycled row always acts on the item now
        // bound, not the one it showed before.
        tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null param makes the tap do nothing. The intent is built from the
                // key view's context.
                if (!TextUtils.isEmpty(item.getParam())){
                    ActivityUtils.startActivity(HeUserInfoActivity.newIntent(tvKey.getContext(), item.getParam()));
                }

            }
        });
    }
}
