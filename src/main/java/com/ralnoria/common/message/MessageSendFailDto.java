/*
 * Serializable record of a message type, its content text, a receiving user ID, a group ID and one
 * boolean flag, all stored unchecked through plain accessors.
 */
package com.ralnoria.common.message;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, any field change breaks reading instances serialized before
 * it.
 */
public class MessageSendFailDto implements Serializable {
    private boolean isManage;
    private String type;
    private String receiveUseId;
    private String groupId;
    private String contect;

    public boolean isManage() {
        return isManage;
    }

    public void setManage(boolean manage) {
        isManage = manage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReceiveUseId() {
        return receiveUseId;
    }

    public void setReceiveUseId(String receiveUseId) {
        this.receiveUseId = receiveUseId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContect() {
        return contect;
    }

    public void setContect(String contect) {
        this.contect = contect;
    }
}
