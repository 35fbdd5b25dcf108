/*
 * Binds IM group member records to a grid cell that is an add button, a remove button or a member
 * avatar. Two fixed sentinel user IDs select the button cells. Every other entry is treated as a
 * real member: its avatar is loaded, and its role decides which of the owner and admin badges is
 * shown. Each branch sets every toggled view explicitly, because a recycled cell keeps the
 * visibility left by the row it showed before.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.melsavik.goodluck.R;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<V2TIMGroupMemberFullInfo, BaseViewHolder> {

    public GroupMemberAdapter(@Nullable List<V2TIMGroupMemberFullInfo> data) {
        super(R.layout.item_group_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, V2TIMGroupMemberFullInfo item) {
        // placeholder entries for the "add" and "delete" buttons
        if (TextUtils.equals(item.getUserID(), "+!@#$")) {
            helper.setGone(R.id.iv_add, true);
            helper.setGone(R.id.iv_del, false);
            helper.setGone(R.id.layout_user, false);
        } else if (TextUtils.equals(item.getUserID(), "-!@#$")) {
            helper.setGone(R.id.iv_add, false);
            helper.setGone(R.id.iv_del, true);
            helper.setGone(R.id.layout_user, false);
        } else {
            // Avatars are loaded only for real members; button cells hide layout_user, so a stale
            // image in it is never seen.
            ImageHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getFaceUrl());
            if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                helper.setGone(R.id.tv_owner, true);
                helper.setGone(R.id.tv_admin, false);
            } else if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                helper.setGone(R.id.tv_owner, false);
                helper.setGone(R.id.tv_admin, true);
            } else {
                helper.setGone(R.id.tv_owner, false);
                helper.setGone(R.id.tv_admin, false);
            }
            helper.setGone(R.id.iv_add, false);
            helper.setGone(R.id.iv_del, false);
            helper.setGone(R.id.layout_user, true);
        }
    }
}
