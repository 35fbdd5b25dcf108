package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * 群成员变动记录（退群、被移出）
 */
public class QuitGroupResponse implements Serializable {
    private String memberUnid;
    private String operatorUnid;
    private String createTime;

    public String getMemberUnid() {
        return memberUnid;
    }

    public String getOperatorUnid() {
        return operatorUnid;
    }

    public String getCreateTime() {
        return createTime;
    }
}
