package com.dormeren.data.response;

import java.io.Serializable;

/**
 * 轮播图的一张：图片地址和点击打开的链接
 */
public class ImagesBean implements Serializable {
    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
