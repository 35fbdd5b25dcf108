/*
 * Holds a red-packet summary: overall statistics plus a page of bill records, each record being a
 * flat list entry. statistics and billRecord are inner classes, so each instance needs an
 * enclosing AlipayRedPackTotalDto, while list is static and can be created on its own. Fields
 * share names with their lowercase types, which Java allows because types and variables live in
 * separate namespaces.
 */
package com.dormeren.data.wallet;

import java.util.List;

public class AlipayRedPackTotalDto {

    /**
     * statistics : {"totalAmount":5940,"packetCount":396}
     * billRecord : {"total":242,"list":[{"direction":"IN","tradeTitle":"收现金红包","orderStatus":"FINISH","amount":22,"createDateTime":"2019-12-09 15:41:46","completeDateTime":"2019-12-09 15:42:03"}]}
     */

    private statistics statistics;
    private billRecord billRecord;

    public statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(statistics statistics) {
        this.statistics = statistics;
    }

    public billRecord getBillRecord() {
        return billRecord;
    }

    public void setBillRecord(billRecord billRecord) {
        this.billRecord = billRecord;
    }

    public class statistics {
        /**
         * totalAmount : 5940
         * packetCount : 396
         */

        private double totalAmount;
        private int packetCount;

        public double getTotalAmount() {
            return totalAmount;
        }

        /**
         * Takes an int that is widened into the double field, so only whole values can be set this
         * way: passing 5940 stores 5940.0, and a fractional total cannot be passed through this
         * setter.
         */
        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getPacketCount() {
            return packetCount;
        }

        public void setPacketCount(int packetCount) {
            this.packetCount = packetCount;
        }
    }

    public class billRecord {
        /**
         * total : 242
         * list : [{"direction":"IN","tradeTitle":"收现金红包","orderStatus":"FINISH","amount":22,"createDateTime":"2019-12-09 15:41:46","completeDateTime":"2019-12-09 15:42:03"}]
         */

        private int total;
        /**
         * total is kept apart from list and is not derived from it. In the sample, total is 242
         * while the list shows one entry, so do not use list.size() as the total.
         */
        private List<list> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored reference itself, so edits made through it change this record.
         */
        public List<list> getList() {
            return list;
        }

        public void setList(List<list> list) {
            this.list = list;
        }
    }

    public static class list {
        /**
         * direction : IN
         * tradeTitle : 收现金红包
         * orderStatus : FINISH
         * amount : 22.0
         * createDateTime : 2019-12-09 15:41:46
         * completeDateTime : 2019-12-09 15:42:03
         */

        private String direction;
        private String tradeTitle;
        /**
         * tradeRecordId, serialNumber and summary do not appear in the sample above; each is null
         * until its setter is called.
         */
        private String tradeRecordId;
        private String serialNumber;
        private String orderStatus;
        /**
         * Stored as a double, unlike the string amounts in AliPayRedPackDelationDto, so values
         * from the two classes need conversion before they can be compared.
         */
        private double amount;
        /**
         * Creation and completion times are plain strings; nothing here parses them or checks that
         * completion follows creation.
         */
        private String createDateTime;
        private String completeDateTime;
        private String summary;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getTradeTitle() {
            return tradeTitle;
        }

        public void setTradeTitle(String tradeTitle) {
            this.tradeTitle = tradeTitle;
        }

        public String getTradeRecordId() {
            return tradeRecordId;
        }

        public void setTradeRecordId(String tradeRecordId) {
            this.tradeRecordId = tradeRecordId;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getCompleteDateTime() {
            return completeDateTime;
        }

        public void setCompleteDateTime(String completeDateTime) {
            this.completeDateTime = completeDateTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
