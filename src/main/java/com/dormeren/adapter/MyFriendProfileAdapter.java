/*
 * Binds user profiles to a row of icons. An entry whose face URL equals the sentinel FACE_URL
 * hides both the name and the icon instead of showing a user. Real users get their nickname and
 * avatar. The add view is hidden in both branches, and clicks on the icon are reported through the
 * adapter's child click listener.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.melsavik.goodluck.R;

import java.util.List;

public class MyFriendProfileAdapter extends BaseQuickAdapter<V2TIMUserFullInfo, BaseViewHolder> {

    public static String FACE_URL = "QSDS!@#T#FS";

    public MyFriendProfileAdapter(@Nullable List<V2TIMUserFullInfo> data) {
        super(R.layout.item_my_friend_profile, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, V2TIMUserFullInfo item) {
        if (TextUtils.equals(item.getFaceUrl(), FACE_URL)) {
            // setVisible(false) keeps the name's space in the layout, while setGone removes the
            // icon entirely.
            helper.setVisible(io.dcloud.base.R.id.tv_name, false);
            helper.setGone(R.id.iv_icon, false);
            helper.setGone(R.id.iv_add, false);
        } else {
            helper.setText(io.dcloud.base.R.id.tv_name, item.getNickName());
            helper.setVisible(io.dcloud.base.R.id.tv_name, true);
            ImageHelper.loadAvatar((ImageView) helper.getView(R.id.iv_icon), item.getFaceUrl());
            helper.setGone(R.id.iv_icon, true);
            helper.setGone(R.id.iv_add, false);
        }

        helper.addOnClickListener(R.id.iv_icon);
    }

}
