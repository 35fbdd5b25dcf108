/*
 * Binds GroupMembersDto entries into item_groupset_manage rows with an avatar, a highlighted
 * display name and a clickable remove control. When an operation type is set, the remove control
 * is hidden and the tvjy label reports either the member's chat ban or red-packet ban, depending
 * on that type. setKey and setOperType only store values, so rows reflect them on their next bind.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

import java.util.Date;
import java.util.List;

/**
 * description：群管理员设置界面
 */
public class GroupManageSetManageAdapter extends BaseQuickAdapter<GroupMembersDto, BaseViewHolder> {

    /**
     * 搜索关聚字段
     */
    private String mKey;
    private String oprtType;

    public GroupManageSetManageAdapter(List<GroupMembersDto> data) {
        super(R.layout.item_groupset_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMembersDto groupMembersRequest) {
        NiceImageView imgAvatar = helper.getView(R.id.iv_avatar);
        TextView tvName = helper.getView(R.id.tvName);
        ImageHelper.loadAvatar(imgAvatar, groupMembersRequest.getFaceUrl());

        String str = groupMembersRequest.getTarget();
        tvName.setText(str);

        helper.addOnClickListener(R.id.tvmove);

        CommonUtils.modifyColor(tvName, str, mKey, mContext.getResources().getColor(R.color.color_0186F6));

        //禁言部分
        if (!TextUtils.isEmpty(oprtType)) {
            if (oprtType.equals("forbiddchat")){
                Log.e("msg","forbiddchat");
                helper.setText(R.id.tvjy, "已禁言");
                // The stored ban end is treated as seconds and scaled to milliseconds before
                // comparing with the clock. For example, 1,700,000,000 becomes 1,700,000,000,000
                // ms, and the label shows only while that moment is still ahead.
                if (groupMembersRequest.getIsFroBiddChat()*1000L>new Date().getTime()) {
                    helper.getView(R.id.tvjy).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tvjy).setVisibility(View.GONE);
                }
            }else if (oprtType.equals("forbiddredpack")){
                helper.setText(R.id.tvjy, "已禁止领取");
                if (groupMembersRequest.isLqRedPack()) {
                    helper.getView(R.id.tvjy).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tvjy).setVisibility(View.GONE);
                }
            }
            // Any non-empty operation type hides the remove control, including one that matches
            // neither branch, in which case tvjy keeps whatever a previous bind left on it.
            helper.getView(R.id.tvmove).setVisibility(View.GONE);
        }
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setOperType(String operType){
        this.oprtType=operType;
    }
}
