/*
 * Lists conversations to pick as forward targets in item_repeat rows. Each row has a title, an
 * avatar fetched through the IM SDK and, in multi-select mode, a radio marker. The selection lives
 * in contactIds; convert reads it to set each marker, and getContactIds hands it out by reference.
 * The search key and the multi-select flag are fields that convert reads on each bind. The same
 * avatar tag check drops async avatar and member-count results for views recycled to another
 * conversation.
 */
package com.dormeren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

public class RepeatMessageAdapter extends BaseQuickAdapter<ConversationInfo, BaseViewHolder> {

    /**
     * Holds conversation ids and is matched with contains, so an id added twice still marks one
     * row and stays in the list twice.
     */
    private List<String> contactIds = new ArrayList<>();//选中的会话Id
    /**
     * Null until setKey is called; passed to CommonUtils.modifyColor with each title.
     */
    private String key;

    /**
     * False hides the radio markers; setIsRepeMore switches it and redraws.
     */
    private boolean isRepeatMore = false;

    public RepeatMessageAdapter(List<ConversationInfo> data) {
        super(R.layout.item_repeat, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationInfo item) {
        ImageView ivRadio = helper.getView(R.id.iv_radio);
        // Selection is set from whether this id is in contactIds before anything else, so recycled
        // rows never keep an old selected state.
        ivRadio.setSelected(contactIds.contains(item.getId()));

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        TextView tv_num = helper.getView(R.id.tv_num);


        if (isRepeatMore) {
            ivRadio.setVisibility(View.VISIBLE);
            // The avatar's left padding, in pixels, is 8 with the radio shown and 10 without.
            iv_avatar.setPadding(8, 0, 0, 0);

        } else {
            ivRadio.setVisibility(View.GONE);
            iv_avatar.setPadding(10, 0, 0, 0);

        }

        // Group rows fetch the member count and avatar asynchronously. A missing result shows the
        // default group avatar, and so does an error, which also clears the count.
        iv_avatar.setTag(R.id.iv_avatar, item);
        if (item.isGroup()) {
            tv_num.setVisibility(View.VISIBLE);
            V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(item.getId()), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    // Drops the result if the avatar view has since been bound to another
                    // conversation.
                    if (iv_avatar.getTag(R.id.iv_avatar) != item) {
                        return;
                    }
                    if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                        iv_avatar.setImageResource(R.mipmap.ic_default_group_avatar);
                        return;
                    }
                    V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                    if (v2TIMGroupInfoResult == null || null == v2TIMGroupInfoResult.getGroupInfo()) {
                        iv_avatar.setImageResource(R.mipmap.ic_default_group_avatar);
                        return;
                    }
                    // For 12 members the count reads 12人.
                    tv_num.setText(v2TIMGroupInfoResult.getGroupInfo().getMemberCount() + "人");
                    ImageHelper.loadGroupAvatar(iv_avatar, StringUtils.null2Length0(v2TIMGroupInfoResult.getGroupInfo().getFaceUrl()));
                }

                @Override
                public void onError(int i, String s) {
                    if (iv_avatar.getTag(R.id.iv_avatar) != item) {
                        return;
                    }
                    iv_avatar.setImageResource(R.mipmap.ic_default_group_avatar);
                    tv_num.setText("");
                }
            });
        } else {
            tv_num.setVisibility(View.GONE);
            V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(item.getId()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    if (iv_avatar.getTag(R.id.iv_avatar) != item) {
                        return;
                    }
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
                }

                @Override
                public void onError(int i, String s) {
                    if (iv_avatar.getTag(R.id.iv_avatar) != item) {
                        return;
                    }
                    iv_avatar.setImageResource(R.mipmap.ic_default_avatar);
                }
            });
        }
        String title = item.getTitle();

        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(title);
        // Receives the title, the current key and a color resource. Changing the key with setKey
        // affects rows only when they are next bound.
        CommonUtils.modifyColor(tvTitle, title, key, mContext.getResources().getColor(R.color.color_0186F6));

    }

    /**
     * Returns the live list itself, so ids a caller adds or removes here change which rows convert
     * marks as selected on the next bind.
     */
    public List<String> getContactIds() {
        return contactIds;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setIsRepeMore(boolean isRepeatMore) {
        this.isRepeatMore = isRepeatMore;
        // Refreshes every row, since each bind reads the flag for marker visibility and avatar
        // padding.
        notifyDataSetChanged();
    }

}
