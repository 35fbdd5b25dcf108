/*
 * Renders message search results. The sender's avatar and nickname come from the wrapped IM
 * message, and the content line comes from the message info's extra value when that value is a
 * string. An extra shaped like a JSON object is parsed as a system notice message, and four known
 * message types are shown as fixed bracketed labels. Every other case hands the raw text, the
 * search key from setKey and the primary color to CommonUtils.modifyColor.
 */
package com.dormeren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.melsavik.goodluck.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {
    private String mKey;

    public MessageAdapter(@Nullable List<MessageInfo> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        V2TIMMessage message = item.getTimMessage();
        // Without an underlying IM message there is nothing to show, so the row's views are left
        // as they were.
        if(message == null){
            return;
        }
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageHelper.load(iv_avatar, message.getFaceUrl());

        helper.setText(R.id.tv_nickname, message.getNickName());
        if(item.getExtra() instanceof String){
            String extra = (String)item.getExtra();
            TextView tvContent = helper.getView(R.id.tv_content);
            // Only text that both starts with { and ends with } is tried as JSON; text such as
            // "{a" or plain words go straight to the fallback.
            if(extra.startsWith("{") && extra.endsWith("}")){
                //自定义消息
                CustomSystemNoticeMessage customSystemNoticeMessage = null;
                // A parse failure is swallowed and leaves the object null, which sends the row to
                // the same fallback as a missing msgType.
                try {
                    customSystemNoticeMessage = new Gson().fromJson(extra, CustomSystemNoticeMessage.class);
                }catch (Exception e){
                    //解析异常
                }
                if(null != customSystemNoticeMessage && null != customSystemNoticeMessage.getMsgType()){
                    // Robot messages, transfers, red packets and invite links each get a
                    // placeholder label instead of their JSON body.
                    switch (customSystemNoticeMessage.getMsgType()){
                        case "RobotMessage":
                            tvContent.setText("[机器人消息]");
                            break;
                        case "TransferSend":
                            tvContent.setText("[转账]");
                            break;
                        case "RedpackageSend":
                            tvContent.setText("[红包]");
                            break;
                        case "C2CBatchInvite":
                            tvContent.setText("[邀请链接]");
                            break;
                        default:
                            CommonUtils.modifyColor(tvContent, extra, mKey, mContext.getResources().getColor(com.rich.oauth.R.color.colorPrimary));
                            break;

                    }
                }else{
                    CommonUtils.modifyColor(tvContent, extra, mKey, mContext.getResources().getColor(com.rich.oauth.R.color.colorPrimary));
                }
            }else{
                CommonUtils.modifyColor(tvContent, extra, mKey, mContext.getResources().getColor(com.rich.oauth.R.color.colorPrimary));
            }
        }
    }

    public void setKey(String key){
        mKey = key;
    }

}
