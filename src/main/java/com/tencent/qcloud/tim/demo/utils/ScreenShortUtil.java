package com.tencent.qcloud.tim.demo.utils;

import android.provider.MediaStore;

/**
 * What the chat's screenshot watch reads from the media store: the columns of the newest image, and
 * the words (lower case) whose presence in its path marks it as a screenshot.
 */
public class ScreenShortUtil {

    public static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
}
