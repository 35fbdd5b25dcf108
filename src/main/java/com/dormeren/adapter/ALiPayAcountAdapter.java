/*
 * Binds payment account rows with nickname, remaining quota, avatar and a status label. The label
 * either marks the default account or offers to make this one the default.
 */
package com.dormeren.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.ui.alipay.data.AliPayAccountDto;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.List;

public class ALiPayAcountAdapter extends BaseQuickAdapter<AliPayAccountDto, BaseViewHolder> {
    public ALiPayAcountAdapter(@Nullable List<AliPayAccountDto> data) {
        super(R.layout.item_alpay_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AliPayAccountDto item) {
        TextView tvName = helper.getView(R.id.tvNick);
        TextView tvmone = helper.getView(R.id.tvmoney);
        TextView tvstatus = helper.getView(R.id.status);
        ImageView imageView = helper.getView(R.id.iv_avatar);
        // The unbind button on each row reports taps through the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tvunband);
        tvName.setText(item.getNickName());
        tvmone.setText("剩余额度：" + item.getQuota());
        ImageHelper.loadAvatarmine(imageView, StringUtils.null2Length0(item.getAvatar()));
        // Only isDefault equal to 1 counts as the current account. Any other value shows the
        // set-default prompt in another color.
        if (item.getIsDefault() == 1) {
            tvstatus.setText("当前账户");
            tvstatus.setTextColor(Color.parseColor("#CC6621"));
        } else {
            tvstatus.setText("设为默认");
            tvstatus.setTextColor(Color.parseColor("#2A5AD4"));
            // The status label is registered for item-child clicks only in this branch, where it
            // acts as the set-default action.
            helper.addOnClickListener(R.id.status);
        }
    }
}
