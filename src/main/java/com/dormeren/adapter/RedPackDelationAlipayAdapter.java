/*
 * Shows Alipay red-packet transactions in the same item_walletdelation row layout as the other
 * wallet adapter. The type text comes straight from the item's trade title instead of being mapped
 * from a code.
 */
package com.dormeren.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.wallet.WalletAlipayRedpackDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class RedPackDelationAlipayAdapter extends BaseQuickAdapter<WalletAlipayRedpackDto.list, BaseViewHolder> {

    public RedPackDelationAlipayAdapter(List<WalletAlipayRedpackDto.list> data) {
        super(R.layout.item_walletdelation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletAlipayRedpackDto.list item) {
        TextView tv_nums = helper.getView(R.id.tv_nums);
        // A direction containing INCREASE shows +amount in blue, and any other direction shows
        // -amount in dark gray. tv_ye also gets the plain amount.
        if (item.getDirection().contains("INCREASE")) {
            tv_nums.setText("+" + item.getAmount());
            tv_nums.setTextColor(Color.parseColor("#2A5AD4"));
        } else {
            tv_nums.setText("-" + item.getAmount());
            tv_nums.setTextColor(Color.parseColor("#333333"));
        }
        helper.setText(R.id.tv_type, item.getTradeTitle());
        helper.setText(R.id.tv_time, item.getCompleteDateTime());
        helper.setText(R.id.tv_ye, item.getAmount() + "");
    }
}
