package com.dormeren.data.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 鹅钱包收发流水的一页
 */
public class WalletAlipayRedpackDto implements Serializable {
    private int total;
    /**
     * The service names the page "list" (like its trade bill, read through WalletDelationDto.getList()).
     */
    private List<list> list;

    public int getTotal() {
        return total;
    }

    public List<list> getRecords() {
        return list;
    }

    public static class list implements Serializable {
        private String tradeRecordId;
        private String tradeType;
        private String tradeTitle;
        private String direction;
        private String amount;
        private String orderStatus;
        private String summary;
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
