/*
 * Binds the group member list used to pick @-mentions, with an optional multi-select mode. Each
 * row shows a tick taken from contactIds, a role badge, and the remark or nickname, with the
 * search key passed for coloring. A member whose userId is allMember becomes the everyone row,
 * with the @ icon and a member count. setIsRepeMore switches the mode and rebinds all rows.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class AiteMemberAdapter extends BaseQuickAdapter<GroupMembersDto, BaseViewHolder> {


    /**
     * Holds the selected userIds. The adapter only reads this list, and getContactIds hands out
     * the same list for callers to add to or remove from.
     */
    private List<String> contactIds = new ArrayList<>();
    private boolean isRepeatMore = false;
    private String key;

    public AiteMemberAdapter(@Nullable List<GroupMembersDto> data) {
        super(R.layout.item_aite, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GroupMembersDto item) {
        ImageView imageView = helper.getView(R.id.iv_radio);
        imageView.setSelected(contactIds.contains(item.getUserId()));
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tv_uplevel = helper.getView(R.id.tvrole);
        TextView tv_title = helper.getView(R.id.tv_title);
        LinearLayout llcontain = helper.getView(R.id.llcontain);
        // Multi-select shows the radio and changes the avatar's left padding from 10 to 8.
        if (isRepeatMore) {
            imageView.setVisibility(View.VISIBLE);
            ivAvatar.setPadding(8, 0, 0, 0);
        } else {
            imageView.setVisibility(View.GONE);
            ivAvatar.setPadding(10, 0, 0, 0);
        }
        String showName;
        // A friend remark takes precedence over the nickname. An empty or null remark falls back
        // to the nickname.
        if (!TextUtils.isEmpty(item.getFriendRemark())) {
            showName = item.getFriendRemark();
        } else {
            showName = item.getNickName();
        }
        // roleId 400 shows the 群主 badge and 300 shows the 群管理 badge. Other roles hide the badge
        // with INVISIBLE, so it still takes up its space in the row.
        if (item.getRoleId() == 400) {
            tv_uplevel.setText("群主");
            tv_uplevel.setVisibility(View.VISIBLE);
        } else if (item.getRoleId() == 300) {
            tv_uplevel.setText("群管理");
            tv_uplevel.setVisibility(View.VISIBLE);
        } else {
            tv_uplevel.setVisibility(View.INVISIBLE);
        }
        if (item.getUserId().equals("allMember")) {
            ivAvatar.setImageResource(com.ralnoria.common.R.mipmap.ico_at);
            // The count leaves out one row for the everyone entry itself, so a list of 21 items
            // shows 所有人(20).
            tv_title.setText("所有人" + "(" + (getData().size() - 1) + ")");
            // llcontain is shown only on the everyone row, and only outside multi-select.
            if (isRepeatMore) {
                llcontain.setVisibility(View.GONE);
            } else {
                llcontain.setVisibility(View.VISIBLE);
            }
        } else {
            llcontain.setVisibility(View.GONE);
            ImageHelper.loadAvatarmine(ivAvatar, StringUtils.null2Length0(item.getFaceUrl()));
            tv_title.setText(showName);
            CommonUtils.modifyColor(tv_title, showName, key, mContext.getResources().getColor(com.ralnoria.common.R.color.color_0186F6));
        }
    }

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIsRepeMore(boolean isRepeMore) {
        this.isRepeatMore = isRepeMore;
        notifyDataSetChanged();
    }
}
