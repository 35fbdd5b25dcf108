package com.ralnoria.common.data.entity;

import java.util.List;

/**
 * A payment card in a system notice (the notice's content, JSON): the amount, its title and the card's
 * rows (a label, a value, and the user a tap on the value opens).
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

    /** One row of the card. */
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
