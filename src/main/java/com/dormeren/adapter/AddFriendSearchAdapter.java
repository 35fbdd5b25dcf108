/*
 * Binds user search results with avatar and nickname, and shows the current search key under each
 * row. It also shows either an add button or an already-added marker, depending on friendship.
 */
package com.dormeren.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.List;

public class AddFriendSearchAdapter extends BaseQuickAdapter<UserResponse, BaseViewHolder> {

    /**
     * Every row shows this same text. setKey stores it without refreshing, so rows already bound
     * keep the old key until they are rebound.
     */
    private String mKey;

    public AddFriendSearchAdapter(@Nullable List<UserResponse> data) {
        super(R.layout.item_add_friend_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserResponse item) {
        ImageView giv = helper.getView(R.id.iv_avatar);
        ImageHelper.loadAvatar(giv, item.getAvatar());
        helper.setText(io.dcloud.base.R.id.tv_name, item.getNick());
        helper.setText(R.id.tv_content, mKey);
        // Exactly one of tv_add and tv_has_add is shown: the add button for non-friends, the added
        // marker for friends.
        if (!item.isFriend()) {
            helper.setGone(R.id.tv_add, true);
            helper.setGone(R.id.tv_has_add, false);
        } else {
            helper.setGone(R.id.tv_add, false);
            helper.setGone(R.id.tv_has_add, true);
        }
    }

    public void setKey(String key) {
        mKey = key;
    }
}
