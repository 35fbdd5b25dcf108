package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;

/**
 * 帮助说明的一条
 */
public class WalletHelpDto implements Serializable {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
