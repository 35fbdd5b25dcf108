package com.ralnoria.common.data.response.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 群里未领的红包（一页）
 */
public class OneKeyReceiveDto implements Serializable {
    private int total;
    private List<data> list;

    public int getTotal() {
        return total;
    }

    public List<data> getList() {
        return list;
    }

    public static class data implements Serializable {
        private String requestId;
        private String serialNumber;
        private String senderUnid;
        private String targetUnid;
        private String nickName;
        private String avatar;
        private String faceUrl;
        private String amount;
        private String summary;
        private String orderStatus;
        private String createTime;

        public String getRequestId() {
            return requestId;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getSenderUnid() {
            return senderUnid;
        }

        public String getTargetUnid() {
            return targetUnid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getAmount() {
            return amount;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
