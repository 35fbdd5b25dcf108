/*
 * Renders group member DTOs in a searchable list, showing each avatar, a role label and an owner
 * icon. It passes the member's target text and the current search key to CommonUtils.modifyColor.
 * The adapter holds the key and replaces it through setKey, so the key must be set before a
 * refresh for rows to use it.
 */
package com.dormeren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

import java.util.List;

public class GroupMembersAdapter extends BaseQuickAdapter<GroupMembersDto, BaseViewHolder>{

    private String mKey;

    public GroupMembersAdapter(@Nullable List<GroupMembersDto> data) {
        super(R.layout.item_groupmembers, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMembersDto item) {
        NiceImageView iv_avatar = helper.getView(R.id.iv_avatar);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvRole = helper.getView(R.id.tvRole);

        ImageHelper.loadGroupAvatar(iv_avatar, item.getFaceUrl());
        ImageView imgowner = helper.getView(R.id.imgowner);

        // Role 400 shows the owner label and icon, and 300 shows the admin label without the icon.
        // Any other value hides the label with INVISIBLE, which keeps its space, and removes the
        // icon with GONE.
        if(item.getRoleId() == 400){
            tvRole.setText("群主");
            tvRole.setVisibility(View.VISIBLE);
            imgowner.setVisibility(View.VISIBLE);
        }else if(item.getRoleId() == 300){
            tvRole.setText("群管理");
            tvRole.setVisibility(View.VISIBLE);
            imgowner.setVisibility(View.GONE);
        }else{
            tvRole.setVisibility(View.INVISIBLE);
            imgowner.setVisibility(View.GONE);
        }

        CommonUtils.modifyColor(tvName, item.getTarget(), mKey, mContext.getResources().getColor(com.ralnoria.common.R.color.color_0186F6));


    }

    public void setKey(String key){
        mKey = key;
    }

}
