package com.dormeren.data.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 账单的一页（钱包为 records，鹅钱包为 list）
 */
public class WalletDelationDto implements Serializable {
    private int total;
    private List<records> records;
    private List<records> list;

    public int getTotal() {
        return total;
    }

    public List<records> getRecords() {
        return records;
    }

    public List<records> getList() {
        return list;
    }

    public static class records implements Serializable {
        private String tradeRecordId;
        private String requestId;
        private String tradeType;
        private String tradeTitle;
        private String direction;
        private String amount;
        private String balance;
        private String orderStatus;
        private String summary;
        private String createDateTime;
        private String completeDateTime;

        public String getTradeRecordId() {
            return tradeRecordId;
        }

        public String getRequestId() {
            return requestId;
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

        public String getBalance() {
            return balance;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getCompleteDateTime() {
            return completeDateTime;
        }
    }
}
