/*
 * Binds ContactItemBean entries into item_contact_app rows. Groups get a composite avatar built
 * from up to nine member face URLs fetched asynchronously from the IM SDK, while single contacts
 * load one avatar image. The displayed name is chosen from remark, id or nickname, and the search
 * key from setKey is highlighted in it. The divider is shown on every row except the last.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友联系人联系人列表适配器
 */
public class ContactAppAdapter extends BaseQuickAdapter<ContactItemBean, BaseViewHolder> {

    /**
     * 搜索关聚字段
     */
    private String mKey;

    public ContactAppAdapter(List<ContactItemBean> data) {
        super(R.layout.item_contact_app, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItemBean item) {
        ImageView imgAvatar = helper.getView(R.id.iv_avatar);
        ConversationIconView layoutAvatar = helper.getView(R.id.layout_avatar);

        if (item.isGroup()) {
            final String groupId = item.getId();
            // Stores the group id on the avatar view so the asynchronous callback can check
            // whether the recycled view still belongs to this group before painting it.
            layoutAvatar.setTag(R.id.layout_avatar, groupId);
            V2TIMManager.getGroupManager().getGroupMemberList(item.getId(), 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    // If the view has since been rebound to another group or to a single contact,
                    // whose branch clears the tag, the late result is dropped so it cannot
                    // overwrite another row's avatar.
                    if (groupId == null || !groupId.equals(layoutAvatar.getTag(R.id.layout_avatar))) {
                        return;
                    }
                    List<V2TIMGroupMemberFullInfo> list = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    int count = list.size();
                    // Caps the avatar grid at nine faces: 12 members yield 9 entries, 4 members
                    // yield 4.
                    if (list.size() > 9) {
                        count = 9;
                    } else {
                        count = list.size();
                    }
                    List<Object> urls = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        V2TIMGroupMemberFullInfo memberInfo = list.get(i);
                        // Members without a face URL contribute the default avatar resource id, so
                        // the list mixes Integer resource ids and String URLs.
                        if (TextUtils.isEmpty(memberInfo.getFaceUrl())) {
                            urls.add(R.mipmap.ic_default_avatar);
                        } else {
                            urls.add(memberInfo.getFaceUrl());
                        }
                    }
                    layoutAvatar.setIconUrls(urls);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            imgAvatar.setVisibility(View.GONE);
            layoutAvatar.setVisibility(View.VISIBLE);
        } else {
            // Clearing the tag makes any still-pending group callback for this view ignore its
            // result.
            layoutAvatar.setTag(R.id.layout_avatar, null);
            ImageHelper.loadAvatar(imgAvatar, item.getAvatarurl());
            imgAvatar.setVisibility(View.VISIBLE);
            layoutAvatar.setVisibility(View.GONE);
        }

        // Groups show the remark or fall back to the group id; contacts show the remark only when
        // it contains the search key, otherwise the nickname.
        String str = item.isGroup() ? (TextUtils.isEmpty(item.getRemark()) ? item.getId() : item.getRemark())
                : (!TextUtils.isEmpty(item.getRemark()) && item.getRemark().contains(mKey)
                ? item.getRemark() : item.getNickname());
        CommonUtils.modifyColor((TextView) helper.getView(R.id.tv_name), str, mKey, mContext.getResources().getColor(R.color.colorPrimary));

        helper.setGone(R.id.view_line, helper.getLayoutPosition() != getData().size() - 1);
    }

    public void setKey(String key) {
        this.mKey = key;
    }

}
