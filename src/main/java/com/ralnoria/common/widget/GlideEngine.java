package com.ralnoria.common.widget;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册选择用的图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine ourInstance = new GlideEngine();

    public static GlideEngine getInstance() {
        return ourInstance;
    }

    private GlideEngine() {
    }
}
