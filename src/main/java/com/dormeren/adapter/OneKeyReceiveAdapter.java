/*
 * Renders red-packet receive records, one row per OneKeyReceiveDto.data, through BaseQuickAdapter.
 * BaseQuickAdapter inflates item_onekey_receive and calls convert for each visible row. convert
 * fills in the nickname, avatar, time and amount. It then picks the claimed or pending look from
 * the order status and derives the remark line from the summary text.
 */
package com.dormeren.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.ralnoria.common.widget.ImageHelper;
import com.shehuan.niv.NiceImageView;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.melsavik.goodluck.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyReceiveAdapter extends BaseQuickAdapter<OneKeyReceiveDto.data, BaseViewHolder> {
    public OneKeyReceiveAdapter(List<OneKeyReceiveDto.data> data) {
        super(R.layout.item_onekey_receive,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, OneKeyReceiveDto.data item) {
        NiceImageView iv_avatar = helper.getView(R.id.iv_avatar);
        LinearLayout llcontact = helper.getView(R.id.lltrant);
        TextView tvNick = helper.getView(R.id.tvNick);
        TextView ttime = helper.getView(R.id.tvtime);
        TextView tmark = helper.getView(R.id.tvmark);
        TextView tstatus = helper.getView(R.id.tvstatus);
        TextView tvNums = helper.getView(R.id.tvNums);
        ImageView typeImg = helper.getView(R.id.imgtype);
        ImageView leftImg = helper.getView(R.id.imgleft);

        tvNick.setText(item.getNickName());

        // null2Length0 turns a null avatar into an empty string before it reaches the image
        // loader.
        ImageHelper.loadAvatar(iv_avatar,StringUtils.null2Length0(item.getAvatar()));
        ttime.setText(item.getCreateTime());
        tvNums.setText(item.getAmount());
        // Only the exact status SUCCESSFUL gives the claimed look with gray background and icons;
        // any other value counts as pending. Both branches set the status text, icon, left image
        // and background, so a recycled row keeps none of them from its earlier item.
        if (item.getOrderStatus().equals("SUCCESSFUL")){
            tstatus.setText("已经领完");
            typeImg.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive_zfb);
            llcontact.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));
            leftImg.setImageResource(com.ralnoria.common.R.mipmap.ico_trant_gray_left_zfb);
        }else{
            tstatus.setText("待领取");
            typeImg.setImageResource(com.ralnoria.common.R.mipmap.ico_redpack_zfb);
            leftImg.setImageResource(com.ralnoria.common.R.mipmap.ico_trant_deep_left_zfb);
            llcontact.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_zfb));
        }
        if (TextUtils.isEmpty(item.getSummary())){
            tmark.setText("恭喜发财，大吉大利");
        }else{
            // A summary containing a brace is read as JSON and its remark field is shown:
            // {"remark":"hi"} shows hi, and an empty remark shows the default greeting. A missing
            // remark field or unparseable text makes org.json throw JSONException, and the raw
            // summary is shown instead.
            if (item.getSummary().contains("{")){
                try {
                    JSONObject jsonObject = new JSONObject(item.getSummary());
                    String remark = !TextUtils.isEmpty(jsonObject.getString("remark")) ? jsonObject.getString("remark") : "恭喜发财，大吉大利";
                    tmark.setText(remark);
                } catch (JSONException e) {
                    tmark.setText(item.getSummary());
                    e.printStackTrace();
                }

            }else{
                tmark.setText(item.getSummary());
            }
        }
    }
}
