/*
 * Lists the conversations a message is being forwarded to, in item_repeat_dialog rows with a title
 * and an avatar loaded through the IM SDK. Group conversations use a group info lookup; single
 * conversations use a user info lookup. Each row stores its ConversationInfo as a tag on the
 * avatar view before the async lookup starts, and every callback checks that tag, so results
 * arriving after the view has been recycled are dropped. The public repertnums count, set through
 * setNums, decides for every row whether the llcontect area is shown.
 */
package com.dormeren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.List;

public class RepeatDialogAdapter extends BaseQuickAdapter<ConversationInfo, BaseViewHolder> {

    /**
     * Starts at 1, so the llcontect area is visible until setNums raises the count above 1.
     * Because the field is public it can also be written directly, but that changes nothing on
     * screen until the next bind.
     */
    public int repertnums = 1;

    public RepeatDialogAdapter(List<ConversationInfo> data) {
        super(R.layout.item_repeat_dialog, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationInfo item) {

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        TextView tv_num = helper.getView(R.id.tv_num);
        LinearLayout ll_content = helper.getView(R.id.llcontect);

        // Group rows show the member count, e.g. 12 members gives "12人", plus the group avatar,
        // both fetched asynchronously. On error the default group avatar is shown and the count is cleared.
        iv_avatar.setTag(R.id.iv_avatar, item);
        if (item.isGroup()) {
            // Visibility is set on both branches because rows are recycled between group and
            // single conversations.
            tv_num.setVisibility(View.VISIBLE);
            V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(item.getId()), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    // Identity check against the tag set just before the request; a mismatch means
                    // the row now shows another conversation.
                    if (iv_avatar.getTag(R.id.iv_avatar) != item) {
                        return;
                    }
                    if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                        iv_avatar.setImageResource(R.mipmap.ic_default_group_avatar);
                        return;
                    }
                    V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                    // A result without group info is treated like an empty one: the default group
                    // avatar is shown and the count text is left untouched.
                    if (v2TIMGroupInfoResult == null || null == v2TIMGroupInfoResult.getGroupInfo()) {
                        iv_avatar.setImageResource(R.mipmap.ic_default_group_avatar);
                        return;
                    }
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
            // Single conversations hide the count and fetch only the user's avatar; no text is set
            // from the user lookup.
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
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(title);

        // 转发数量大于1时隐藏该区域
        if (repertnums > 1) {
            // Checked on every bind, so a change made through setNums reaches all rows once they
            // are rebound.
            ll_content.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    public void setNums(int repertnums) {
        this.repertnums = repertnums;
        // Rebinding all rows is needed because convert is the only place repertnums is read.
        notifyDataSetChanged();
    }
}
