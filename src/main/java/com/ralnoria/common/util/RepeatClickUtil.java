package com.ralnoria.common.util;

/**
 * 防止连续点击
 */
public class RepeatClickUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long sLastClickTime;

    /**
     * 距上次放行的点击已过 1 秒时返回 true 并记下本次；否则为点击过快，返回 false
     */
    public static synchronized boolean isFastClickRedPack() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= MIN_INTERVAL) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}
