/*
 * Lists QuitGroupResponse records in item_quit_group rows. The time is shown at once; the member
 * and operator nicknames and the member avatar are filled later by two IM user lookups. Each row's
 * item is stored as a tag on both nickname views before the lookups start. Every callback compares
 * that tag with its own item, so a lookup that finishes after the view has been recycled for
 * another record changes nothing. Clicks on both nicknames and the avatar go to the adapter's
 * child click listener.
 */
package com.dormeren.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.QuitGroupResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 脱群列表
 */
public class QuitGroupListAdapter extends BaseQuickAdapter<QuitGroupResponse, BaseViewHolder> {
    public QuitGroupListAdapter(List<QuitGroupResponse> data) {
        super(R.layout.item_quit_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuitGroupResponse item) {

        TextView tvNick = helper.getView(R.id.tvNick);
        TextView tv_time = helper.getView(R.id.tvTime);
        TextView tv_invationNick = helper.getView(R.id.tvInvateNick);
        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        tv_time.setText(item.getCreateTime());
        // The nicknames are cleared first, so a recycled row never shows the previous record's
        // names while the new lookups run.
        tvNick.setText("");
        tvNick.setTag(R.id.tvNick, item);
        tv_invationNick.setText("");
        tv_invationNick.setTag(R.id.tvInvateNick, item);

        // 添加点击事件
        helper.addOnClickListener(R.id.tvInvateNick);
        helper.addOnClickListener(R.id.tvNick);
        helper.addOnClickListener(R.id.iv_avatar);
        // 获取用户的信息
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(item.getMemberUnid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Compares by identity: if the view was rebound to another record, this result is
                // stale and is dropped.
                if (tvNick.getTag(R.id.tvNick) != item) {
                    return;
                }
                // If the lookup returns no entry or a null entry, only the avatar is reset to the
                // default. The nickname stays blank.
                if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                    iv_avatar.setImageResource(R.mipmap.ic_default_avatar);
                    return;
                }
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                if (v2TIMUserFullInfo == null) {
                    iv_avatar.setImageResource(R.mipmap.ic_default_avatar);
                    return;
                }
                ImageHelper.loadAvatar(iv_avatar, StringUtils.null2Length0(v2TIMUserFullInfo.getFaceUrl()));
                tvNick.setText(v2TIMUserFullInfo.getNickName());
            }

            @Override
            public void onError(int i, String s) {
                // On error only the avatar falls back to the default; the member nickname stays
                // blank.
                if (tvNick.getTag(R.id.tvNick) != item) {
                    return;
                }
                iv_avatar.setImageResource(R.mipmap.ic_default_avatar);
            }
        });

        // 操作人的信息
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(item.getOperatorUnid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // The operator lookup only ever sets text. An empty result, a null entry or an
                // error leaves the operator nickname blank.
                if (tv_invationNick.getTag(R.id.tvInvateNick) != item) {
                    return;
                }
                if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
                    return;
                }
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                if (v2TIMUserFullInfo == null) {
                    return;
                }
                tv_invationNick.setText(v2TIMUserFullInfo.getNickName());
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
