package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * 钱包 id 对应的用户：昵称和头像
 */
public class UserInfoByWalleIdResponse implements Serializable {
    private String nick;
    private String avatarUrl;

    public String getNick() {
        return nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
