package com.ralnoria.common.data.entity;

/**
 * 图文消息卡片（自定义消息 GraphicNews 的 content）：图片和说明
 */
public class ImageMessageCardDto {

    private String imageUrl;
    private String desc;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }
}
