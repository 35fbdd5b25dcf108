// Stands in for the IM SDK's class of this name; everything is kept in memory in this process (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    private String msgID;
    private long seq;
    private long timestamp;
    private String sender;
    private String receiver;
    private String groupID;
    private String nickName;
    private String faceUrl;
    private int status = V2TIM_MSG_STATUS_SENDING;
    private int priority = V2TIM_PRIORITY_DEFAULT;
    private boolean excludedFromLastMessage;
    private int elemType = V2TIM_ELEM_TYPE_NONE;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private V2TIMImageElem imageElem;
    private List<String> groupAtUserList = new ArrayList<>();

    public V2TIMMessage() {
    }

    public String getMsgID() {
        return msgID;
    }

    public long getSeq() {
        return seq;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    /** For a one-to-one message: the other side, seen from the login user. Null for a group message. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        String me = V2TIMManager.getInstance().getLoginUser();
        return sender != null && sender.equals(me) ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** The sender's nickname when the message was sent. */
    public String getNickName() {
        return nickName;
    }

    /** The sender's avatar when the message was sent. */
    public String getFaceUrl() {
        return faceUrl;
    }

    /** The login user's remark for the sender. */
    public String getFriendRemark() {
        return V2TIMManager.getInstance().friendRemarkOf(sender);
    }

    /** The sender's name card in the group. */
    public String getNameCard() {
        return groupID == null ? null : V2TIMManager.getInstance().nameCardOf(groupID, sender);
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public boolean isExcludedFromLastMessage() {
        return excludedFromLastMessage;
    }

    public void setExcludedFromLastMessage(boolean excludedFromLastMessage) {
        this.excludedFromLastMessage = excludedFromLastMessage;
    }

    // ---- filled by the managers

    void setText(String text) {
        elemType = V2TIM_ELEM_TYPE_TEXT;
        textElem = new V2TIMTextElem();
        textElem.setText(text);
    }

    void setCustom(byte[] data) {
        elemType = V2TIM_ELEM_TYPE_CUSTOM;
        customElem = new V2TIMCustomElem();
        customElem.setData(data);
    }

    void setImage(V2TIMImageElem elem) {
        elemType = V2TIM_ELEM_TYPE_IMAGE;
        imageElem = elem;
        elem.message = this;
    }

    void setGroupAtUserList(List<String> list) {
        groupAtUserList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** A new unsent message with this one's content (a sent message is sent again as a copy). */
    V2TIMMessage copyContent() {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = elemType;
        m.textElem = textElem;
        m.customElem = customElem;
        if (imageElem != null) {
            String path = imageElem.getImageList().get(0).getUrl();
            m.setImage(new V2TIMImageElem(path, V2TIMManager.getInstance().nextId("img")));
        }
        m.groupAtUserList = new ArrayList<>(groupAtUserList);
        m.excludedFromLastMessage = excludedFromLastMessage;
        return m;
    }

    void stamp(String msgID, long seq, long timestamp, String sender, String receiver, String groupID,
               V2TIMUserFullInfo senderProfile, int status, int priority) {
        this.msgID = msgID;
        this.seq = seq;
        this.timestamp = timestamp;
        this.sender = sender;
        this.receiver = receiver;
        this.groupID = groupID;
        this.nickName = senderProfile == null ? null : senderProfile.getNickName();
        this.faceUrl = senderProfile == null ? null : senderProfile.getFaceUrl();
        this.status = status;
        this.priority = priority;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /** The words searched in this message. */
    String searchableText() {
        if (textElem != null) {
            return textElem.getText();
        }
        if (customElem != null && customElem.getData() != null) {
            return new String(customElem.getData());
        }
        return "";
    }
}
