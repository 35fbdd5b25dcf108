package com.dormeren.data.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包红包账单的一页
 */
public class WalletRedpackDto implements Serializable {
    private int total;
    private List<records> records;

    public int getTotal() {
        return total;
    }

    public List<records> getRecords() {
        return records;
    }

    public static class records implements Serializable {
        private String tradeRecordId;
        private String tradeType;
        private String tradeTitle;
        private String direction;
        private String amount;
        private String orderStatus;
        private String createDateTime;
        private String completeDateTime;

        public String getTradeRecordId() {
            return tradeRecordId;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getTradeTitle() {
            return tradeTitle;
        }

        public String getDirection() {
            return direction;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getCompleteDateTime() {
            return completeDateTime;
        }
    }
}
