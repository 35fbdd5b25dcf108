package com.dormeren.data.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 红包收发统计：按月、按方向（INCREASE 收到 / DECREASE 发出）汇总的笔数和金额
 */
public class RedPackStatisticsDto implements Serializable {
    private String statistics;
    private List<MonthItem> monthItem;

    public String getStatistics() {
        return statistics;
    }

    public List<MonthItem> getMonthItem() {
        return monthItem;
    }

    public static class MonthItem implements Serializable {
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
