package com.ralnoria.common.data.event;

import java.io.Serializable;

/**
 * 申请加群：群ID及加群方式（如 "好友邀请"、含 "群链接"/"二维码" 的说明），随 intent 传给加群验证页
 */
public class GroupexamEvent implements Serializable {

    private String groupId;
    private String type;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
