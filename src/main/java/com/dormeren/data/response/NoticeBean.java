package com.dormeren.data.response;

import java.io.Serializable;

/**
 * 工作台的公告：标题和点击打开的链接
 */
public class NoticeBean implements Serializable {
    private String title;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
