package com.ralnoria.common.widget;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册选择用的图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (sInstance == null) {
            synchronized (GlideEngine.class) {
                if (sInstance == null) {
                    sInstance = new GlideEngine();
                }
            }
        }
        return sInstance;
    }
}
