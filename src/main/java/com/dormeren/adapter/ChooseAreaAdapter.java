/*
 * Binds country-code rows as the name plus a + code. The row whose code equals the one set through
 * setName is marked in bold.
 */
package com.dormeren.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormeren.data.login.AreaDto;
import com.melsavik.goodluck.R;

import java.util.List;

public class ChooseAreaAdapter extends BaseQuickAdapter<AreaDto, BaseViewHolder> {

    /**
     * Stays -1 until setName is called, so no row is marked unless an item's codeKey is -1.
     */
    private int code = -1;

    public ChooseAreaAdapter(@Nullable List<AreaDto> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaDto item) {
        String name = item.getCnKey();
        int countryCode = item.getCodeKey();
        TextView tvname = helper.getView(R.id.tvName);
        TextView tvcode = helper.getView(R.id.tvcode);
        tvcode.setText("+" + countryCode);
        // Both branches set the text and typeface because rows are recycled. Without the else, a
        // reused row would keep a previous row's bold style and suffix.
        if (countryCode == code) {
            tvname.setText(name + "（当前选择）");
            tvname.setTypeface(null, Typeface.BOLD);
            tvcode.setTypeface(null, Typeface.BOLD);
        } else {
            tvname.setText(name);
            tvname.setTypeface(null, Typeface.NORMAL);
            tvcode.setTypeface(null, Typeface.NORMAL);
        }

    }

    /**
     * Stores the chosen code and rebinds every row so the mark moves to the new row.
     */
    public void setName(int countryCode) {
        this.code = countryCode;
        notifyDataSetChanged();
    }

    public int getCode() {
        return code;
    }
}
