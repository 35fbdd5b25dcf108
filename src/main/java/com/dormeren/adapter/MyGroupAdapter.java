/*
 * Lists the user's groups, each with its avatar, its name and its member count followed by a
 * people suffix.
 */
package com.dormeren.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.melsavik.goodluck.R;

import java.util.List;

public class MyGroupAdapter extends BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder> {

    public MyGroupAdapter(@Nullable List<V2TIMGroupInfo> data) {
        super(R.layout.item_my_group, data);
    }



    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, V2TIMGroupInfo item) {
        // A null face URL is turned into an empty string before loading, so the loader always
        // receives a non-null value.
        ImageHelper.loadGroupAvatar((ImageView) helper.getView(R.id.iv_avatar), StringUtils.null2Length0(item.getFaceUrl()));
        helper.setText(io.dcloud.base.R.id.tv_name, item.getGroupName());
        // The count is concatenated as text, so a group of 12 shows "12人".
        helper.setText(R.id.tv_count, item.getMemberCount() + "人");
    }
}
