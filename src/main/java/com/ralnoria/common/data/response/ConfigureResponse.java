package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * App 配置：微信开放平台的分享、登录 app id
 */
public class ConfigureResponse implements Serializable {
    private WeChatDeveloper weChatDeveloper;

    public WeChatDeveloper getWeChatDeveloper() {
        return weChatDeveloper;
    }

    public static class WeChatDeveloper implements Serializable {
        private App share;
        private App login;

        public App getShare() {
            return share;
        }

        public App getLogin() {
            return login;
        }
    }

    public static class App implements Serializable {
        private String appId;

        public String getAppId() {
            return appId;
        }
    }
}
