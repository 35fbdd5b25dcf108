// Stands in for the IM UI kit's class of this name (com.tencent.qcloud.tim.uikit, never published to a Maven repository).
// One member of a group as the kit shows it.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {

    private String account;
    private String nickName;
    private String nameCard;
    private String iconUrl;
    private int memberType;
    private long muteUntil;

    public GroupMemberInfo covertTIMGroupMemberInfo(V2TIMGroupMemberFullInfo info) {
        account = info.getUserID();
        nickName = info.getNickName();
        nameCard = info.getNameCard();
        iconUrl = info.getFaceUrl();
        memberType = info.getRole();
        muteUntil = info.getMuteUntil();
        return this;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The member's role (V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_...). */
    public int getMemberType() {
        return memberType;
    }

    /** Seconds since 1970 until which the member may not speak. */
    public long getMuteUntil() {
        return muteUntil;
    }
}
