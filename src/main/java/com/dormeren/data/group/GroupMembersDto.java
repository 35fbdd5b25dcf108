package com.dormeren.data.group;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 群成员列表的一项：按显示名（好友备注，否则昵称）的拼音归入索引；置顶的（群主、管理员、“所有人”）
 * 不按拼音，索引用调用方给的标签
 */
public class GroupMembersDto extends BaseIndexPinyinBean {

    private String userId;
    private String nickName;
    private String nameCard;
    private String friendRemark;
    private String faceUrl;
    /** 群角色：400 群主，300 管理员，200 普通成员 */
    private int roleId;
    /** 禁言到期时间（秒） */
    private long isFroBiddChat;
    /** 被禁止领取红包 */
    private boolean lqRedPack;
    private boolean isTop;
    private boolean isShowTop;

    public GroupMembersDto() {
    }

    public GroupMembersDto(String nickName, int roleId, String userId) {
        this.nickName = nickName;
        this.roleId = roleId;
        this.userId = userId;
    }

    @Override
    public String getTarget() {
        return TextUtils.isEmpty(friendRemark) ? nickName : friendRemark;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop || isShowTop;
    }

    public GroupMembersDto setTop(boolean top) {
        isTop = top;
        return this;
    }

    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public long getIsFroBiddChat() {
        return isFroBiddChat;
    }

    public void setIsFroBiddChat(long isFroBiddChat) {
        this.isFroBiddChat = isFroBiddChat;
    }

    public boolean isLqRedPack() {
        return lqRedPack;
    }

    public void setLqRedPack(boolean lqRedPack) {
        this.lqRedPack = lqRedPack;
    }
}
