/*
 * Binds group members as avatar-only items for a selection dialog, hiding the contact block of
 * each row.
 */
package com.dormeren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.List;

public class AiteChooseAdapter extends BaseQuickAdapter<GroupMembersDto, BaseViewHolder> {
    public AiteChooseAdapter(@Nullable List<GroupMembersDto> data) {
        super(R.layout.item_repeat_dialog, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GroupMembersDto item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        LinearLayout llcontect = helper.getView(R.id.llcontect);
        // null2Length0 turns a missing face URL into an empty string before the avatar loads.
        ImageHelper.loadAvatarmine(ivAvatar, StringUtils.null2Length0(item.getFaceUrl()));
        // This block is hidden on every bind, so the shared item layout shows just the avatar
        // here.
        llcontect.setVisibility(View.GONE);
    }
}
