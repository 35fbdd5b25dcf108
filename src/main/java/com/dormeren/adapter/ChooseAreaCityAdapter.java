/*
 * Binds province entries of ChooseAreaDto into item_city rows and marks the row whose province
 * name equals the stored selection with a label and bold text. setName replaces the selection and
 * redraws every row, and getChoose reads it back.
 */
package com.dormeren.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.my.ChooseAreaDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class ChooseAreaCityAdapter extends BaseQuickAdapter<ChooseAreaDto, BaseViewHolder> {

    /**
     * Starts as a placeholder label, so until setName is called no row is marked unless a province
     * carries that same name.
     */
    private String choose = "未选择";

    public ChooseAreaCityAdapter(List<ChooseAreaDto> data) {
        super(R.layout.item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseAreaDto item) {
        TextView tvName =helper.getView(R.id.tvName);
        TextView tvChoose =helper.getView(R.id.tvChoose);
        tvName.setText(item.getProvinceName());
        if (choose.equals(item.getProvinceName())){
            tvChoose.setText("已选地区");
            tvName.setTypeface(null, Typeface.BOLD);
            tvChoose.setTypeface(null, Typeface.BOLD);
        }else {
            tvChoose.setText("");
            tvName.setTypeface(null, Typeface.NORMAL);
            tvChoose.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void setName(String choose){
        this.choose=choose;
        notifyDataSetChanged();
    }

    public String getChoose() {
        return choose;
    }
}
