package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One chat row: the IM message it shows and what the chat needs to draw it. Besides the kit's
 * fields it carries the app's transfer and red-packet tip fields (who sent, who received, names,
 * which wallet) that MessageInfoUtil fills from the app's tip payloads.
 */
public class MessageInfo implements IBaseInfo, Serializable {

    public static final int MSG_TYPE_MIME = 0x1;
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_IMAGE = 0x20;
    public static final int MSG_TYPE_AUDIO = 0x30;
    public static final int MSG_TYPE_VIDEO = 0x40;
    public static final int MSG_TYPE_FILE = 0x50;
    public static final int MSG_TYPE_CUSTOM = 0x80;
    /** Tips run from MSG_TYPE_TIPS to MSG_TYPE_GROUP_AVATAR; the tips row draws them. */
    public static final int MSG_TYPE_TIPS = 0x100;
    public static final int MSG_TYPE_GROUP_CREATE = 0x101;
    public static final int MSG_TYPE_GROUP_DELETE = 0x102;
    public static final int MSG_TYPE_GROUP_JOIN = 0x103;
    public static final int MSG_TYPE_GROUP_QUITE = 0x104;
    public static final int MSG_TYPE_GROUP_KICK = 0x105;
    public static final int MSG_TYPE_GROUP_MODIFY_NAME = 0x106;
    public static final int MSG_TYPE_GROUP_MODIFY_NOTICE = 0x107;
    public static final int MSG_TYPE_GROUP_AVATAR = 0x108;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    public static final int MSG_STATUS_NORMAL = 0;
    public static final int MSG_STATUS_REVOKE = 275;

    private String id = "";
    private String fromUser;
    private String groupId;
    private int msgType;
    private int status = MSG_STATUS_NORMAL;
    private boolean self;
    private boolean group;
    private String dataPath;
    private String dataUri;
    private Object extra;
    private long msgTime;
    private V2TIMMessage timMessage;

    private String msgIsTrantandRedPack;
    private String sendUnid;
    private String receiveUnid;
    private String senderName;
    private String receiveName;
    private boolean aliPay;
    private String receiveId;
    private String operId;
    private String json;
    private List<V2TIMGroupMemberInfo> memberInfos;
    private String isTrantTips;
    private boolean isrevoke;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Uri getDataUri() {
        return dataUri == null ? null : Uri.parse(dataUri);
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri == null ? null : dataUri.toString();
    }

    /** The text shown for the message: its text, a tip, or a label such as "[图片]". */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds since 1970. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    @Override
    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    /** "trant" for a transfer tip, "TransferRemind" for a transfer waiting to be taken, another value for a red packet. */
    public String getMsgIsTrantandRedPack() {
        return msgIsTrantandRedPack;
    }

    public void setMsgIsTrantandRedPack(String msgIsTrantandRedPack) {
        this.msgIsTrantandRedPack = msgIsTrantandRedPack;
    }

    public String getSendUnid() {
        return sendUnid;
    }

    public void setSendUnid(String sendUnid) {
        this.sendUnid = sendUnid;
    }

    public String getReceiveUnid() {
        return receiveUnid;
    }

    public void setReceiveUnid(String receiveUnid) {
        this.receiveUnid = receiveUnid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public boolean isAliPay() {
        return aliPay;
    }

    public void setAliPay(boolean aliPay) {
        this.aliPay = aliPay;
    }

    /** The user a tip's link opens, when the tip names one. */
    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    /** The user who did what a group tip tells of. */
    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    /** The app's tip payload (JSON) a group tip was made from. */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public List<V2TIMGroupMemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<V2TIMGroupMemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    /** Which tip link was tapped, set before the message is posted on the EventBus. */
    public String getIsTrantTips() {
        return isTrantTips;
    }

    public void setIsTrantTips(String isTrantTips) {
        this.isTrantTips = isTrantTips;
    }

    /** True when the user asked to edit again the text of a message they recalled. */
    public boolean isIsrevoke() {
        return isrevoke;
    }

    public void setIsrevoke(boolean isrevoke) {
        this.isrevoke = isrevoke;
    }
}
