/*
 * Shows wallet red-packet transactions in item_walletdelation rows: a signed, colored amount, a
 * readable trade-type label, the completion time, and the amount again in tv_ye. getTradeType maps
 * the server's trade-type codes to the labels shown in the type column.
 */
package com.dormeren.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.wallet.WalletRedpackDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class RedPackDelationAdapter extends BaseQuickAdapter<WalletRedpackDto.records, BaseViewHolder> {
    public RedPackDelationAdapter(List<WalletRedpackDto.records> data) {
        super(R.layout.item_walletdelation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletRedpackDto.records item) {
        TextView tv_nums = helper.getView(R.id.tv_nums);
        // Any direction containing INCREASE counts as income and is shown as +amount in gold;
        // every other direction is shown as -amount in dark gray. For amount 5.00 and direction
        // INCREASE the text is +5.00.
        if (item.getDirection().contains("INCREASE")) {
            tv_nums.setText("+" + item.getAmount());
            tv_nums.setTextColor(Color.parseColor("#C69355"));
        } else {
            tv_nums.setText("-" + item.getAmount());
            tv_nums.setTextColor(Color.parseColor("#333333"));
        }
        helper.setText(R.id.tv_type, getTradeType(item.getTradeType()));
        helper.setText(R.id.tv_time, item.getCompleteDateTime());
        helper.setText(R.id.tv_ye, item.getAmount() + "");
    }

    /**
     * Matches the code exactly and is case sensitive: WEBOX_REDPACKET_GROUP_LUCK gives the
     * lucky-draw label. Null, empty or any code outside the five listed gives an empty string.
     */
    public String getTradeType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        if (type.equals("WEBOX_REDPACKET")) {
            return "微信红包";
        } else if (type.equals("WEBOX_REDPACKET_ONE_TO_ONE")) {
            return "一对一红包";
        } else if (type.equals("WEBOX_REDPACKET_GROUP_NORMAL")) {
            return "普通红包";
        } else if (type.equals("WEBOX_REDPACKET_GROUP_LUCK")) {
            return "拼手气红包";
        } else if (type.equals("WEBOX_REDPACKET_REFUND")) {
            return "红包退款";
        } else {
            return "";
        }
    }
}
