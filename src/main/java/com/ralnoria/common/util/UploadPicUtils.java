package com.ralnoria.common.util;

/**
 * 上传图片后的地址处理
 */
public class UploadPicUtils {

    /**
     * 上传返回的地址转成保存到服务端、用来显示的地址：同 CommonUtils.picToShort，去掉查询参数
     */
    public static String changeUrl(String url) {
        return CommonUtils.picToShort(url);
    }
}
