/*
 * Supplies banner pages that inflate item_banner and load each ImagesBean's image URL into its
 * banner_image view through ImageHelper.loadAche.
 */
package com.dormeren.adapter;

import android.widget.ImageView;

import com.dormeren.data.response.ImagesBean;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class WorkBannerAdapter extends BaseBannerAdapter<ImagesBean> {

    @Override
    protected void bindData(BaseViewHolder<ImagesBean> holder, ImagesBean data, int position, int pageSize) {
        // The cast requires banner_image in item_banner to be an ImageView.
        ImageHelper.loadAche((ImageView) holder.itemView.findViewById(R.id.banner_image), data.getImageUrl());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }

}
