/*
 * Binds work shortcut tiles with an icon and title; an item whose title equals ADD_NAME is the add
 * entry and gets a bundled add icon instead of a remote image.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.response.ListBean;
import com.ralnoria.common.widget.ImageHelper;
import com.melsavik.goodluck.R;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {


    /**
     * Compared by exact title equality; WorkModuleAdapter uses the same literal for its click
     * check and add item, so all uses must change together.
     */
    public static final String ADD_NAME = "添加常用";

    public WorkAdapter(List<ListBean> data) {
        super(R.layout.item_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // A null item is skipped, leaving the recycled view showing whatever it held before.
        if (item == null) return;

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // 判断是否是增加项
        if (TextUtils.equals(ADD_NAME, item.getTitle())) {
            ivIcon.setImageResource(R.mipmap.ic_work_add);
        } else {
            ImageHelper.load(ivIcon, item.getIconUrl());
        }
        // 名称
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
