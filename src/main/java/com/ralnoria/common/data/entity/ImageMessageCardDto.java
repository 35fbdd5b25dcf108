package com.ralnoria.common.data.entity;

/**
 * An image card in a system notice (the notice's content, JSON): the picture and its caption.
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
