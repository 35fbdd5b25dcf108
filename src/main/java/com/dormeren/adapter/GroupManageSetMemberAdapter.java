/*
 * Binds GroupMembersDto entries into item_groupmanage_member rows in two modes chosen by operType.
 * With an operation type, the selection radio is hidden, the avatar gets fixed margins and a label
 * reports the member's chat ban or red-packet ban. Without one, administrators get a clickable
 * remove label, while other members show a radio checked from the contactIds list. Callers edit
 * that list through getContactIds and set the key and mode before rows are bound.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.group.GroupMembersDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description：群禁言界面
 */
public class GroupManageSetMemberAdapter extends BaseQuickAdapter<GroupMembersDto, BaseViewHolder> {

    private List<String> contactIds = new ArrayList<>();
    private String key;
    private String operType;

    public GroupManageSetMemberAdapter(List<GroupMembersDto> data) {
        super(R.layout.item_groupmanage_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMembersDto item) {
        // A null item returns early and leaves the recycled row showing whatever it displayed
        // before.
        if (item==null){
            return;
        }
        ImageView iv_radio = helper.getView(R.id.iv_radio);
        iv_radio.setSelected(contactIds.contains(item.getUserId()));
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageHelper.loadAvatar(iv_avatar,item.getFaceUrl());
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTarget());
        TextView tvforbidd=helper.getView(R.id.tvforbidd);

        CommonUtils.modifyColor(tv_title, item.getTarget(), key, mContext.getResources().getColor(R.color.color_0186F6));
        //禁言部分
        if (!TextUtils.isEmpty(operType)){
            iv_radio.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) iv_avatar.getLayoutParams();
            // Margins are raw pixel values on LinearLayout params, so the cast holds only while
            // the avatar's parent is a LinearLayout.
            layoutParams.leftMargin=33;
            layoutParams.topMargin=20;
            layoutParams.bottomMargin=20;
            iv_avatar.setLayoutParams(layoutParams);
            if (operType.equals("forbiddchat")){
                tvforbidd.setText("已禁言");
                // Multiplying by a long literal keeps the seconds-to-milliseconds product in long
                // range. For example, 1,700,000,000 s becomes 1.7e12 ms, which is then compared
                // with the current time.
                if (item.getIsFroBiddChat()*1000L>new Date().getTime()) {
                    tvforbidd.setVisibility(View.VISIBLE);
                } else {
                    tvforbidd.setVisibility(View.GONE);
                }
            }else if (operType.equals("forbiddredpack")){
                tvforbidd.setText("已禁止领取");
                if (item.isLqRedPack()) {
                    tvforbidd.setVisibility(View.VISIBLE);
                } else {
                    tvforbidd.setVisibility(View.GONE);
                }
            }
        }else {
            // Rows whose index tag equals the administrator label get the remove action with a
            // child click registered on it; all other rows get the selectable radio instead.
            if (item.getBaseIndexTag().equals("管理员")) {
                iv_radio.setVisibility(View.GONE);
                tvforbidd.setVisibility(View.VISIBLE);
                tvforbidd.setText("移除");
                tvforbidd.setTextColor(mContext.getResources().getColor(R.color.read_friendrefuse));
                helper.addOnClickListener(R.id.tvforbidd);
            }else {
                iv_radio.setVisibility(View.VISIBLE);
                tvforbidd.setVisibility(View.GONE);
            }
        }

    }

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOperType(String operType){
        this.operType=operType;
    }
}
