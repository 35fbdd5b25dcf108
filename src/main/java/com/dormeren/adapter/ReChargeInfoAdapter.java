/*
 * Binds WalletHelpDto entries to item_recharge_info rows. Each row shows the entry's title in
 * tvtitle and its creation time in the view with id time; convert changes nothing else in the row.
 */
package com.dormeren.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class ReChargeInfoAdapter extends BaseQuickAdapter<WalletHelpDto, BaseViewHolder> {

    public ReChargeInfoAdapter(List<WalletHelpDto> data) {
        super(R.layout.item_recharge_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletHelpDto item) {
        TextView tvtitle = helper.getView(R.id.tvtitle);
        TextView tvtime = helper.getView(R.id.time);

        tvtitle.setText(item.getTitle());
        tvtime.setText(item.getCreateTime());
    }
}
