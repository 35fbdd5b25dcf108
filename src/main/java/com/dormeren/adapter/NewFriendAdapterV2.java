/*
 * Shows friend requests and user search results, each with an avatar, a nickname, a content line
 * and either an add button or a status label. Section headers come from position and add times.
 * The first row always carries the new-friends header, and a later row carries the three-days-ago
 * header when it is older than three days and the row before it is not. With a key set, the
 * content line shows the mobile or the Ehao if it contains the key, and otherwise the email.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.List;

public class NewFriendAdapterV2 extends BaseQuickAdapter<UserResponse, BaseViewHolder> {

    private String key;

    public NewFriendAdapterV2(@Nullable List<UserResponse> data) {
        super(R.layout.item_new_friend_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserResponse item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (helper.getLayoutPosition() == 0) {
            tvTitle.setText("新的好友");
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            if (isFirstThreeDay(helper, item)) {
                tvTitle.setText("三天前");
                tvTitle.setVisibility(View.VISIBLE);
            }else{
                tvTitle.setVisibility(View.GONE);
            }
        }

        ImageHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        helper.setText(io.dcloud.base.R.id.tv_name, item.getNick());

        TextView tvHasAdd = helper.getView(R.id.tv_has_add);

        if (TextUtils.isEmpty(key)) {
            helper.setText(R.id.tv_content, item.getAddWording());
        } else {
            // show the mobile or e-hao that matches the key, otherwise the email
            String phone = item.getMobile();
            if (TextUtils.isEmpty(phone) || !phone.contains(key)) {
                phone = item.getEhao();
            }
            // Example: with key "138", mobile "13900" and Ehao "13812", the Ehao is shown. If
            // neither contains the key, the email is shown even when it does not contain the key
            // either.
            String content = TextUtils.isEmpty(phone) || !phone.contains(key) ? item.getEmail() : phone;

            CommonUtils.modifyColor((TextView) helper.getView(R.id.tv_content), content, key, mContext.getResources().getColor(com.ralnoria.common.R.color.color_0186F6));
        }


        if (item.isFriend()) {
            // Friend types 1 and 2 replace the add button with the agreed or rejected label, and
            // type 0 keeps the add button.
            if (item.getFriendType() == 1) {
                helper.setGone(R.id.tv_add, false);
                helper.setGone(R.id.tv_has_add, true);

                tvHasAdd.setText("已同意");
            } else if (item.getFriendType() == 2) {
                helper.setGone(R.id.tv_add, false);
                helper.setGone(R.id.tv_has_add, true);

                tvHasAdd.setText("已拒绝");
            } else if (item.getFriendType() == 0) {
                helper.setGone(R.id.tv_add, true);
                helper.setGone(R.id.tv_has_add, false);
            }
        } else {
            helper.setGone(R.id.tv_add, true);
            helper.setGone(R.id.tv_has_add, false);
        }


        helper.addOnClickListener(R.id.tv_add);
    }

    private boolean isFirstThreeDay(BaseViewHolder helper, UserResponse item) {
        long nowTime = System.currentTimeMillis();
        long currentTime = item.getAddTimeFriend();

        // Called only for positions above 0, so the previous row always exists.
        UserResponse userResponse = getData().get(helper.getLayoutPosition() - 1);
        long preTime = userResponse.getAddTimeFriend();

        // Three days is 259,200,000 ms. A row added four days ago that follows one added two days
        // ago returns true, while two old rows in a row return false.
        return (nowTime - currentTime > 3 * 24 * 60 * 60 * 1000) && (nowTime - preTime <= 3 * 24 * 60 * 60 * 1000);
    }


    public void setKey(String key) {
        this.key = key;
    }
}
