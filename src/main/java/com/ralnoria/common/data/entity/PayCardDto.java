package com.ralnoria.common.data.entity;

import java.util.List;

/**
 * 收付款通知卡片（自定义消息 MoneyCard 的 content）：金额、金额说明和明细行
 */
public class PayCardDto {

    private String amount;
    private String amountTitle;
    private List<PayCard> list;

    public String getAmount() {
        return amount;
    }

    public String getAmountTitle() {
        return amountTitle;
    }

    public List<PayCard> getList() {
        return list;
    }

    /**
     * 一行明细：名称、值；param 为用户 unid 时点击打开其资料
     */
    public static class PayCard {

        private String key;
        private String value;
        private String param;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getParam() {
            return param;
        }
    }
}
