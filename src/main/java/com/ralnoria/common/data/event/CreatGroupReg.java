package com.ralnoria.common.data.event;

/**
 * 创建群聊的请求 body：name 为 Base64 的群名，memberList 为逗号分隔的成员 unid
 */
public class CreatGroupReg {
    private String faceUrl;
    private String name;
    private String memberList;

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }
}
