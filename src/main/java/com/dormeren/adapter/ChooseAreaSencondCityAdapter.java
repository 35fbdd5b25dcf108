/*
 * Binds ChooseAreaDto.city entries into item_city rows the same way as the province list, matching
 * each row's city name against the stored selection.
 */
package com.dormeren.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.my.ChooseAreaDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class ChooseAreaSencondCityAdapter extends BaseQuickAdapter<ChooseAreaDto.city, BaseViewHolder> {

    private String choose = "未选择";

    public ChooseAreaSencondCityAdapter(List<ChooseAreaDto.city> data) {
        super(R.layout.item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseAreaDto.city item) {
        TextView tvName =helper.getView(R.id.tvName);
        TextView tvChoose =helper.getView(R.id.tvChoose);
        tvName.setText(item.getCityName());
        // Both branches set text and typeface because rows are recycled; without the else branch a
        // reused view would keep bold text and the selected label.
        if (choose.equals(item.getCityName())){
            tvChoose.setText("已选地区");
            tvName.setTypeface(null, Typeface.BOLD);
            tvChoose.setTypeface(null, Typeface.BOLD);
        }else {
            tvChoose.setText("");
            tvName.setTypeface(null, Typeface.NORMAL);
            tvChoose.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * A null or empty name is ignored, so the previous selection and its highlight stay in place;
     * only a non-empty name replaces it and redraws all rows.
     */
    public void setName(String choose){
        if (!TextUtils.isEmpty(choose)){
            this.choose=choose;
            notifyDataSetChanged();
        }
    }

    public String getChoose() {
        return choose;
    }
}
