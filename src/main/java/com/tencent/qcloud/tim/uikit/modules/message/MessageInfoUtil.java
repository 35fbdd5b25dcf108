package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds IM messages for the chat and turns IM messages into chat rows. Custom messages go first to
 * the registered chat controllers; the app's own tip payloads (a JSON object with "MsgType": red
 * packet and transfer tips, group setting changes, members invited) become tip rows whose text
 * quotes the nicknames it names, so the tip row can link them.
 */
public class MessageInfoUtil {

    private static final String TAG = MessageInfoUtil.class.getSimpleName();

    public static V2TIMMessage buildTextMessage(String message) {
        return V2TIMManager.getMessageManager().createTextMessage(message);
    }

    public static V2TIMMessage buildTextAtMessage(List<String> atUserList, String message) {
        return V2TIMManager.getMessageManager().createTextAtMessage(message, atUserList);
    }

    public static V2TIMMessage buildImageMessage(String path) {
        return V2TIMManager.getMessageManager().createImageMessage(path);
    }

    public static V2TIMMessage buildGroupCustomMessage(String data) {
        return V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<V2TIMMessage> timMessages) {
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (timMessages == null) {
            return messageInfos;
        }
        for (V2TIMMessage timMessage : timMessages) {
            MessageInfo info = TIMMessage2MessageInfo(timMessage);
            if (info != null) {
                messageInfos.add(info);
            }
        }
        return messageInfos;
    }

    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null || timMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
            return null;
        }
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            for (TUIChatControllerListener controller : TUIKitListenerManager.getInstance().getChatListeners()) {
                IBaseInfo info = controller.createCommonInfoFromTimMessage(timMessage);
                if (info instanceof MessageInfo) {
                    return (MessageInfo) info;
                }
            }
        }
        MessageInfo msgInfo = new MessageInfo();
        setMessageInfoCommonAttributes(msgInfo, timMessage);
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                msgInfo.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                msgInfo.setExtra(timMessage.getTextElem() == null ? "" : timMessage.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                msgInfo.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                msgInfo.setExtra(string(R.string.picture_extra, "[图片]"));
                msgInfo.setDataPath(imagePath(timMessage.getImageElem()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                byte[] data = timMessage.getCustomElem() == null ? null : timMessage.getCustomElem().getData();
                setCustomAttributes(msgInfo, data == null ? "" : new String(data));
                break;
            default:
                return null;
        }
        return msgInfo;
    }

    /** The fields every row shares: the IM message, its id, sender, time, side and state. */
    public static boolean setMessageInfoCommonAttributes(MessageInfo msgInfo, V2TIMMessage timMessage) {
        if (timMessage == null) {
            return false;
        }
        msgInfo.setTimMessage(timMessage);
        msgInfo.setId(timMessage.getMsgID());
        msgInfo.setFromUser(timMessage.getSender());
        msgInfo.setGroupId(timMessage.getGroupID());
        msgInfo.setGroup(!TextUtils.isEmpty(timMessage.getGroupID()));
        msgInfo.setMsgTime(timMessage.getTimestamp());
        msgInfo.setSelf(timMessage.isSelf());
        switch (timMessage.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                msgInfo.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                msgInfo.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                msgInfo.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED:
                msgInfo.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                break;
            default:
                msgInfo.setStatus(MessageInfo.MSG_STATUS_NORMAL);
                break;
        }
        return true;
    }

    /** The original image's local path: the sent file, or the downloaded copy when there is one. */
    private static String imagePath(V2TIMImageElem elem) {
        if (elem == null) {
            return null;
        }
        if (!TextUtils.isEmpty(elem.getPath()) && new File(elem.getPath()).exists()) {
            return elem.getPath();
        }
        if (elem.getImageList() != null) {
            for (V2TIMImageElem.V2TIMImage image : elem.getImageList()) {
                String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + image.getUUID();
                if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN && new File(path).exists()) {
                    return path;
                }
            }
        }
        return null;
    }

    private static void setCustomAttributes(MessageInfo msgInfo, String data) {
        msgInfo.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        msgInfo.setExtra(string(R.string.custom_msg, "[自定义消息]"));
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            return;
        }
        String msgType = json.optString("MsgType");
        if (TextUtils.isEmpty(msgType)) {
            MessageCustom custom = parse(data, MessageCustom.class);
            if (custom != null && "group_create".equals(custom.businessID) && custom.content != null) {
                msgInfo.setMsgType(MessageInfo.MSG_TYPE_GROUP_MODIFY_NOTICE);
                msgInfo.setExtra(custom.content.trim());
            }
            return;
        }
        switch (msgType) {
            case "RedpackageTips":
            case "TransferTips":
            case "TransferRemind":
                setPayTips(msgInfo, msgType, parse(data, CustomSystemNoticeMessage.class));
                return;
            case "CreateGroup":
            case "InviteGroupMember":
            case "ScreenShot":
            case "ScreenShotOper":
            case "MemberProtect":
            case "PayProtect":
            case "GlobalForbidden":
            case "PacketForbidden":
                msgInfo.setMsgType(MessageInfo.MSG_TYPE_GROUP_MODIFY_NOTICE);
                msgInfo.setJson(data);
                msgInfo.setOperId(json.optString("userId", null));
                msgInfo.setExtra(groupTips(msgType, json));
                return;
            case "RedpackageSend":
                msgInfo.setExtra("[红包]");
                return;
            case "TransferSend":
                msgInfo.setExtra("[转账]");
                return;
            default:
                CustomSystemNoticeMessage notice = parse(data, CustomSystemNoticeMessage.class);
                if (notice != null && notice.getPayload() != null && !TextUtils.isEmpty(notice.getPayload().getTitle())) {
                    msgInfo.setExtra("[" + notice.getPayload().getTitle() + "]");
                }
        }
    }

    /** Red-packet and transfer tips: who sent, who took, in which wallet. */
    private static void setPayTips(MessageInfo msgInfo, String msgType, CustomSystemNoticeMessage tips) {
        msgInfo.setMsgType(MessageInfo.MSG_TYPE_GROUP_MODIFY_NOTICE);
        CustomSystemNoticeMessage.data payload = tips == null ? null : tips.getPayload();
        if (payload == null) {
            return;
        }
        msgInfo.setMsgIsTrantandRedPack("TransferTips".equals(msgType) ? "trant"
                : "TransferRemind".equals(msgType) ? "TransferRemind" : "redpack");
        msgInfo.setSendUnid(payload.getSendUnid());
        msgInfo.setReceiveUnid(payload.getTargetUnid());
        msgInfo.setSenderName(payload.getSendNick());
        msgInfo.setReceiveName(payload.getTargetNick());
        msgInfo.setAliPay("alipay".equals(payload.getPay_way()) || "2".equals(payload.getPay_way()));
        String what = "TransferTips".equals(msgType) ? "转账" : "红包";
        if ("TransferRemind".equals(msgType)) {
            msgInfo.setExtra("你有一笔待接收的转账");
        } else {
            msgInfo.setExtra(nick(payload.getTargetNick()) + "领取了" + nick(payload.getSendNick()) + "的" + what);
        }
    }

    private static String groupTips(String msgType, JSONObject json) {
        String user = TUIKitConstants.covert2HTMLString(json.optString("userName"));
        String onOff = json.optBoolean("status") ? "开启了" : "关闭了";
        switch (msgType) {
            case "CreateGroup":
            case "InviteGroupMember": {
                JSONObject owner = json.optJSONObject("groupOwner");
                String ownerName = owner == null ? "" : owner.optString("userName");
                List<String> names = new ArrayList<>();
                JSONObject memberDic = json.optJSONObject("memberDic");
                if (memberDic != null) {
                    for (Iterator<String> keys = memberDic.keys(); keys.hasNext(); ) {
                        names.add(TUIKitConstants.covert2HTMLString(memberDic.optString(keys.next())));
                    }
                }
                JSONArray memberData = json.optJSONArray("memberDataList");
                if (names.isEmpty() && memberData != null) {
                    for (int i = 0; i < memberData.length(); i++) {
                        JSONObject m = memberData.optJSONObject(i);
                        if (m != null) {
                            names.add(TUIKitConstants.covert2HTMLString(m.optString("nickName")));
                        }
                    }
                }
                return TUIKitConstants.covert2HTMLString(ownerName) + "邀请" + TextUtils.join("、", names) + "加入了群聊";
            }
            case "ScreenShot":
                return user + onOff + "截屏通知";
            case "ScreenShotOper":
                return user + "在聊天中截屏了";
            case "MemberProtect":
                return user + onOff + "群成员保护";
            case "PayProtect":
                return user + onOff + "群收付款保护";
            case "GlobalForbidden":
                return user + onOff + "全员禁言";
            default:
                return user + (json.optBoolean("status") ? "禁止" : "允许")
                        + TUIKitConstants.covert2HTMLString(json.optString("forbiddUserName")) + "领取红包";
        }
    }

    private static String nick(String name) {
        return TUIKitConstants.covert2HTMLString(name == null ? "" : name);
    }

    private static <T> T parse(String data, Class<T> type) {
        try {
            return new Gson().fromJson(data, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static String string(int res, String fallback) {
        return TUIKit.getAppContext() == null ? fallback : TUIKit.getAppContext().getString(res);
    }
}
