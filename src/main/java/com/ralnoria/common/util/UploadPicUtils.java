package com.ralnoria.common.util;

import com.blankj.utilcode.util.StringUtils;

/**
 * 上传图片后的地址处理
 */
public class UploadPicUtils {

    /**
     * 上传返回的访问地址即保存到服务器、显示用的地址；空值为 ""
     */
    public static String changeUrl(String url) {
        return StringUtils.null2Length0(url);
    }
}
