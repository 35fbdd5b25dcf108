package com.dormeren.data.response;

import java.io.Serializable;

/**
 * 工作台模块里的一项：标题、图标、链接及链接类型
 */
public class ListBean implements Serializable {
    private String title;
    private String iconUrl;
    private String linkUrl;
    private int linkType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getLinkType() {
        return linkType;
    }
}
