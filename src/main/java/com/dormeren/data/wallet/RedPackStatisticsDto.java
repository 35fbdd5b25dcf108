package com.dormeren.data.wallet;

import java.io.Serializable;

/**
 * 红包收发统计
 */
public class RedPackStatisticsDto implements Serializable {
    private String statistics;
    private String monthItem;

    public String getStatistics() {
        return statistics;
    }

    public String getMonthItem() {
        return monthItem;
    }
}
