package com.ralnoria.common.util;

import java.util.Date;

/**
 * 时间选择框的回调：选定一个时间，或取消
 */
public interface TimeChooseListener {

    void getTime(Date date);

    void cancel();
}
