/*
 * Binds each wallet help entry to a row showing its title and creation time.
 */
package com.dormeren.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class WalletHelpAdapter extends BaseQuickAdapter<WalletHelpDto, BaseViewHolder> {

    public WalletHelpAdapter(List<WalletHelpDto> data) {
        super(R.layout.item_wallet_help, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletHelpDto item) {
        TextView tvtitle = helper.getView(R.id.tvtitle);
        TextView time = helper.getView(butterknife.R.id.time);
        tvtitle.setText(item.getTitle());
        // The creation time is shown exactly as the item returns it, with no parsing or
        // formatting.
        time.setText(item.getCreateTime());

    }


}
