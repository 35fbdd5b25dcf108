package com.tencent.qcloud.tim.demo.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.ui.wallet.bill.RedPackReceiveActivity;
import com.google.gson.Gson;
import com.melsavik.goodluck.R;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.db.DBManager;
import com.ralnoria.common.db.TrantBean;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.Single;

/**
 * 拆红包：点开聊天里待领取的红包卡片（卡片把它的内容发到 EventBus）时弹出。"开" 经服务端领取（支付宝红包 goose-pay/packet/grab，
 * 零钱红包 redpackage/grab），领到后本机记下已领（卡片变为已领取），在聊天里发一条“X领取了Y的红包”，再打开红包详情。
 */
public final class OpenRedPackDialog {

    private OpenRedPackDialog() {
    }

    public static void show(Activity activity, CustomSystemNoticeMessage.data payload) {
        boolean aliPay = "alipay".equals(payload.getPay_way()) || "2".equals(payload.getPay_way());
        MyAlertDialog dialog = new MyAlertDialog.Builder(activity).setContentView(R.layout.dialog_open_red_zfb)
                .setCancelable(true).setCanceledOnTouchOutside(true).showInCenter(false).show();
        ImageView ivSender = dialog.findViewById(R.id.iv_avatar);
        TextView tvSender = dialog.findViewById(R.id.tvSender);
        String[] senderNick = {""};
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(payload.getSendUnid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (infos != null && !infos.isEmpty() && infos.get(0) != null) {
                    senderNick[0] = StringUtils.null2Length0(infos.get(0).getNickName());
                    ImageHelper.loadAvatarmine(ivSender, StringUtils.null2Length0(infos.get(0).getFaceUrl()));
                    tvSender.setText(senderNick[0] + "的红包");
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        dialog.findViewById(R.id.ivclose).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.viewopen).setOnClickListener(v -> grab(activity, dialog, payload, aliPay, senderNick[0]));
    }

    @SuppressLint("CheckResult")
    private static void grab(Activity activity, MyAlertDialog dialog, CustomSystemNoticeMessage.data payload, boolean aliPay,
                             String senderNick) {
        Single<?> grab = aliPay ? AliPayBiz.getInstance().receiveredpack(payload.getRequestId(), payload.getSerialNumber())
                : WalletBiz.getInstance().redpackageGrab("SIMPLE", payload.getRequestId(), payload.getSerialNumber());
        grab.compose(RxUtils.ioToMainTreadSingle()).subscribe(response -> {
            dialog.dismiss();
            opened(activity, payload, senderNick);
        }, e -> {
            dialog.dismiss();
            ToastHelper.show(activity, e instanceof AppException ? ((AppException) e).getMsg() : e.getMessage());
        });
    }

    private static void opened(Activity activity, CustomSystemNoticeMessage.data payload, String senderNick) {
        UserResponse me = UserManager.getInstance().getUserResponse(activity);
        String myUnid = me != null ? me.getUnid() : V2TIMManager.getInstance().getLoginUser();
        TrantBean bean = new TrantBean();
        bean.setSerialNumber(payload.getSerialNumber());
        bean.setType("RedpackageSend");
        bean.setStatus("1");
        bean.setUserId(myUnid);
        bean.setMark(takenBy(payload.getRemark(), myUnid));
        DBManager.getInstance(TUIKit.getAppContext()).setTrant(bean);

        CustomSystemNoticeMessage tips = new CustomSystemNoticeMessage();
        tips.setMsgType("RedpackageTips");
        CustomSystemNoticeMessage.data data = new CustomSystemNoticeMessage.data();
        data.setSendUnid(payload.getSendUnid());
        data.setSendNick(senderNick);
        data.setTargetUnid(myUnid);
        data.setTargetNick(me != null ? me.getNick() : "");
        data.setPay_way(payload.getPay_way());
        data.setRequestId(payload.getRequestId());
        data.setSerialNumber(payload.getSerialNumber());
        data.setAmount(payload.getAmount());
        data.setReceive("1");
        data.setRemark(payload.getRemark());
        tips.setPayload(data);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(tips).getBytes());
        message.setExcludedFromLastMessage(false);
        boolean group = !android.text.TextUtils.isEmpty(payload.getGroupId());
        V2TIMManager.getMessageManager().sendMessage(message, group ? null : payload.getSendUnid(),
                group ? payload.getGroupId() : null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        EventBus.getDefault().post("reshchat");

        Intent intent = RedPackReceiveActivity.newIntent(activity, payload);
        ActivityUtils.startActivity(intent);
    }

    /** The packet's remark with the taker as its bizData's targetUnid, where the packet's detail reads who took it. */
    private static String takenBy(String remark, String unid) {
        try {
            JSONObject mark = new JSONObject(remark);
            JSONObject bizData = new JSONObject(mark.getString("bizData"));
            bizData.put("targetUnid", unid);
            return mark.put("bizData", bizData).toString();
        } catch (JSONException | NullPointerException e) {
            return remark;
        }
    }
}
