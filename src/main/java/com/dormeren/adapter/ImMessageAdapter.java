/*
 * Lists the conversations that match a chat-history search, one row per conversation with its
 * name, avatar and number of matching records. The stored name is shown at once. An IM lookup then
 * fetches a fresh name and avatar asynchronously: user info for type "1", group info for any other
 * type. Rows are recycled while a lookup is in flight, so each row's item view is tagged with its
 * bean, and the callback writes to the view only if the tag still points to that bean.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.response.ImMessageBean;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.melsavik.goodluck.R;

import java.util.List;

public class ImMessageAdapter extends BaseQuickAdapter<ImMessageBean, BaseViewHolder> {

    public ImMessageAdapter(@Nullable List<ImMessageBean> data) {
        super(R.layout.item_im_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImMessageBean item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // The tag holds the bean object itself and callbacks compare it with ==, so identity, not
        // equality, decides whether the row is still current.
        helper.itemView.setTag(R.id.iv_avatar, item);
        boolean isSingleChat = TextUtils.equals("1", item.getType());
        String name = item.getName();
        if(TextUtils.equals(item.getType(), "1")){
            // A non-empty remark replaces the stored name, and only for direct chats.
            if(!TextUtils.isEmpty(item.getRemark())){
                name = item.getRemark();
            }
            helper.setText(io.dcloud.base.R.id.tv_name, name);
            V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(item.getSid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    if(!CommonUtils.isEmpty(v2TIMUserFullInfos)){
                        if(helper.itemView.getTag(R.id.iv_avatar) == item){
                            helper.setText(io.dcloud.base.R.id.tv_name, v2TIMUserFullInfos.get(0).getNickName());
                            ImageHelper.loadAvatar(iv_avatar, v2TIMUserFullInfos.get(0).getFaceUrl());
                        }
                        // Fetched values are written into the bean even when the row has moved on
                        // to another item, so the next bind of this bean starts from the fresh
                        // name and avatar.
                        item.setName(v2TIMUserFullInfos.get(0).getNickName());
                        item.setAvatar(v2TIMUserFullInfos.get(0).getFaceUrl());
                    }

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }else{
            V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(item.getSid()), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    if(!CommonUtils.isEmpty(v2TIMGroupInfoResults)){
                        item.setName(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                        if(helper.itemView.getTag(R.id.iv_avatar) == item){
                            helper.setText(io.dcloud.base.R.id.tv_name, v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                            ImageHelper.loadGroupAvatar(iv_avatar, v2TIMGroupInfoResults.get(0).getGroupInfo().getFaceUrl());
                        }
                        item.setAvatar(v2TIMGroupInfoResults.get(0).getGroupInfo().getFaceUrl());
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }

        helper.setText(R.id.tv_count, item.getCount() + "条相关聊天记录");
        // The divider is shown on every row except the last; with five items, only position 4
        // hides it.
        helper.setGone(com.ralnoria.common.R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
    }
}
