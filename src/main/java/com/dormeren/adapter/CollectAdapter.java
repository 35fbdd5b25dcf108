/*
 * Binds saved CollectResponse items into item_collect rows, showing either text content with
 * optional keyword highlighting or an image loaded from the content, plus sender nickname and
 * time. A list of ids decides which rows show a checked radio icon, and a multi-select flag set
 * through setIsRepeMore decides whether those icons are visible at all. Changes made through
 * getContactIds or setKey trigger no redraw, so rows only pick them up on their next bind.
 */
package com.dormeren.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CollectAdapter extends BaseQuickAdapter<CollectResponse, BaseViewHolder> {

    /**
     * Ids of selected items; getContactIds returns this same instance, so a caller's edits to it
     * change what convert reads.
     */
    private List<String> contactIds = new ArrayList<>();
    private boolean isRepeatMore=false;

    public CollectAdapter(List<CollectResponse> data) {
        super(R.layout.item_collect, data);
    }

    private String key;

    @Override
    protected void convert(BaseViewHolder helper, CollectResponse item) {
        ImageView iv_radio=helper.getView(R.id.iv_radio);
        iv_radio.setSelected(contactIds.contains(item.getId()));
        ImageView imageView = helper.getView(R.id.imgcollect);
        TextView tvcollect = helper.getView(R.id.tvcollect);
        TextView tvtitlName = helper.getView(R.id.tvtitlName);
        TextView tvtime = helper.getView(R.id.tvtime);
        LinearLayout llcontain=helper.getView(R.id.llcontain);
        if (isRepeatMore){
            iv_radio.setVisibility(View.VISIBLE);
        }else {
            iv_radio.setVisibility(View.GONE);
        }
        // Content type 0 is shown as text; any other value loads the content as an image URL, with
        // null first turned into an empty string.
        if (item.getContentType()==0){
            imageView.setVisibility(View.GONE);
            tvcollect.setVisibility(View.VISIBLE);
            tvcollect.setText(item.getContent());
            if (!TextUtils.isEmpty(key)){
                CommonUtils.modifyColor(tvcollect, item.getContent(), key, mContext.getResources().getColor(R.color.color_0186F6));
            }
        }else {
            imageView.setVisibility(View.VISIBLE);
            tvcollect.setVisibility(View.GONE);
            ImageHelper.loadAvatarmine(imageView, StringUtils.null2Length0(item.getContent()),R.drawable.bg_loadfailimage);
        }
        tvtitlName.setText(item.getSenderNick());
        tvtime.setText(item.getCreateTime());
    }

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setKey(String key){
        this.key=key;
    }

    public void setIsRepeMore(boolean repeat){
        isRepeatMore=repeat;
        notifyDataSetChanged();
    }
}
