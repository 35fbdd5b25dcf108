package com.fenretix.sdk.wepay.core.installer

import android.os.Environment

/**
 * 外部存储目录
 */
enum class WbxStorageType(
    /**
     * 目录名称
     */
    val env: String
) {
    /**
     * 音乐目录
     */
    DIRECTORY_MUSIC(Environment.DIRECTORY_MUSIC),

    /**
     * 播客
     */
    DIRECTORY_PODCASTS(Environment.DIRECTORY_PODCASTS),

    /**
     * 铃声
     */
    DIRECTORY_RINGTONES(Environment.DIRECTORY_RINGTONES),

    /**
     * 闹铃
     */
    DIRECTORY_ALARMS(Environment.DIRECTORY_ALARMS),

    /**
     * 通知
     */
    DIRECTORY_NOTIFICATIONS(Environment.DIRECTORY_NOTIFICATIONS),

    /**
     * 图片
     */
    DIRECTORY_PICTURES(Environment.DIRECTORY_PICTURES),

    /**
     * 视频
     */
    DIRECTORY_MOVIES(Environment.DIRECTORY_MOVIES),

    /**
     * 下载
     */
    DIRECTORY_DOWNLOADS(Environment.DIRECTORY_DOWNLOADS),

    /**
     * DCIM
     */
    DIRECTORY_DCIM(Environment.DIRECTORY_DCIM),

    /**
     * 文档
     */
    DIRECTORY_DOCUMENTS(Environment.DIRECTORY_DOCUMENTS),

    /**
     * 有声读物
     */
    DIRECTORY_AUDIOBOOKS("Audiobooks"),
}
