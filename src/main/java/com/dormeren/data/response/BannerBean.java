package com.dormeren.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * 工作台的轮播图
 */
public class BannerBean implements Serializable {
    private List<ImagesBean> images;

    public List<ImagesBean> getImages() {
        return images;
    }
}
