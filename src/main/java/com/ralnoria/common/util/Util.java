package com.ralnoria.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享与会话列表用的工具
 */
public class Util {

    /**
     * 图片转 PNG 字节（微信分享的缩略图），needRecycle 为 true 时转完回收 bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 是否是官方账号的会话。官方账号只在其 IM 资料里带 "Office" 自定义字段，本地没有官方账号的ID表，
     * 所以这里不把任何ID当作官方账号
     */
    public static boolean isOffice(String id) {
        return false;
    }
}
