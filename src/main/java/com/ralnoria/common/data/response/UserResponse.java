package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserResponse implements Serializable {
    private String unid;
    private String nick;
    private String avatar;
    private String mobile;
    private String tel;
    private String ehao;
    private String email;
    private String region;
    private String description;
    private String sex;
    private String remark;
    private boolean bindWx;
    private boolean createWallet;
    private int isConfirm;
    private int isConfirmMerchantWallet;
    private int invitationVerify;
    private boolean friend;
    private int friendType;
    private long addTimeFriend;
    private String addWording;

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getEhao() {
        return ehao;
    }

    public void setEhao(String ehao) {
        this.ehao = ehao;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSex() {
        return sex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isBindWx() {
        return bindWx;
    }

    public boolean isCreateWallet() {
        return createWallet;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public int getIsConfirmMerchantWallet() {
        return isConfirmMerchantWallet;
    }

    public int getInvitationVerify() {
        return invitationVerify;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public long getAddTimeFriend() {
        return addTimeFriend;
    }

    public void setAddTimeFriend(long addTimeFriend) {
        this.addTimeFriend = addTimeFriend;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }
}
