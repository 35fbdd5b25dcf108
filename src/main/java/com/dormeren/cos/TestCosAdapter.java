/*
 * Shows each bucket as one row of test_item_cos. convert runs for each bound row and fills the
 * name, creation date and location text views from the bucket's fields.
 */
package com.dormeren.cos;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.util.Utils;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;
import com.melsavik.goodluck.R;

import java.text.ParseException;
import java.util.List;

public class TestCosAdapter extends BaseQuickAdapter<ListAllMyBuckets.Bucket, BaseViewHolder> {
    public TestCosAdapter(List<ListAllMyBuckets.Bucket> list) {
        super(R.layout.test_item_cos, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListAllMyBuckets.Bucket item) {

        TextView tvName = (TextView) helper.getView(io.dcloud.base.R.id.tv_name);
        TextView tvCreateData = (TextView) helper.getView(R.id.tv_create_date);
        TextView tvLocation = (TextView) helper.getView(R.id.tv_location);

        tvName.setText(item.name);

        try {
            // The utility reformats the raw COS date string; on ParseException the stack trace is
            // printed and the date view keeps whatever text it already had.
            tvCreateData.setText(Utils.utc2normalWithCOSPattern(item.createDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvLocation.setText(item.location);


    }
}
