package com.ralnoria.common.util;

import com.ralnoria.common.message.CustomPvDto;

/**
 * 选择红包领取频率的回调
 */
public interface CoutomChooseListener {

    void getTime(CustomPvDto customPvDto);

    void cancel();
}
