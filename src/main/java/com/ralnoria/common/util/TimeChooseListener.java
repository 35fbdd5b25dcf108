package com.ralnoria.common.util;

import java.util.Date;

/**
 * 选择月份的回调
 */
public interface TimeChooseListener {

    /**
     * @param date 所选月份的第一天零点
     */
    void getTime(Date date);

    void cancel();
}
