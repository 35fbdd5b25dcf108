package com.ralnoria.common.data.event;

/**
 * 预览图片
 */
public class ImagePreveEvent {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
