/*
 * Binds each user row of a start-group-chat list: a radio icon selected when the user's unid is in
 * contactIds, an avatar, and a title highlighted against the search key. The list returned by
 * getContactIds is the same instance convert reads, so changes to it show on the next bind.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class StartGroupChatAdapter extends BaseQuickAdapter<UserResponse, BaseViewHolder> {

    private List<String> contactIds = new ArrayList<>();

    /**
     * Null until setKey is called; with an empty remark and a non-empty nick, String.contains
     * needs a non-null key, so setKey must come before binding.
     */
    private String key;
    public StartGroupChatAdapter(List<UserResponse> data) {
        super(R.layout.item_start_group_chat_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserResponse item) {
        ImageView ivRadio = helper.getView(R.id.iv_radio);
        // Recomputed on every bind, so a recycled view never keeps the selection of a previous
        // user.
        ivRadio.setSelected(contactIds.contains(item.getUnid()));
        // 头像图片
        ImageView ivHead = helper.getView(R.id.iv_avatar);
        ImageHelper.loadAvatar(ivHead, item.getAvatar());
        // 标题
        String title = item.getRemark();
        TextView tvTitle = helper.getView(R.id.tv_title);
        // Without a remark, the first field of nick, mobile, ehao or email that contains the key
        // wins; e.g. nick "Anna" with key "nn" gives "Anna". If none match, title stays the empty
        // remark.
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(item.getNick()) && item.getNick().contains(key)) {
                title = item.getNick();
            } else if (!TextUtils.isEmpty(item.getMobile()) && item.getMobile().contains(key)) {
                title = item.getMobile();
            } else if (!TextUtils.isEmpty(item.getEhao()) && item.getEhao().contains(key)) {
                title = item.getEhao();
            } else if (!TextUtils.isEmpty(item.getEmail()) && item.getEmail().contains(key)) {
                title = item.getEmail();
            }
        } else {
            title = item.getRemark();
        }
        CommonUtils.modifyColor(tvTitle, title, key,
                mContext.getResources().getColor(com.ralnoria.common.R.color.color_0186F6));
    }

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
