package com.dormeren.data.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 红包收发统计
 */
public class RedPackStatisticsDto implements Serializable {
    private List<monthItem> monthItem;

    public List<monthItem> getMonthItem() {
        return monthItem;
    }

    public static class monthItem implements Serializable {
        private String tradeMonth;
        private String direction;
        private int totalCount;
        private double totalAmount;

        public String getTradeMonth() {
            return tradeMonth;
        }

        public String getDirection() {
            return direction;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }
    }
}
