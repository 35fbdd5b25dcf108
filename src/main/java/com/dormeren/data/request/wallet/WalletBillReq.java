package com.dormeren.data.request.wallet;

/**
 * 账单、红包账单查询的请求 body；type、queryMonth 也用作账单页之间的事件
 */
public class WalletBillReq {
    private int pageIndex;
    private String queryMonth;
    private String startQueryMonth;
    private String endQueryMonth;
    private String direction;
    private String tradeType;
    private String type;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getQueryMonth() {
        return queryMonth;
    }

    public void setQueryMonth(String queryMonth) {
        this.queryMonth = queryMonth;
    }

    public void setStartQueryMonth(String startQueryMonth) {
        this.startQueryMonth = startQueryMonth;
    }

    public void setEndQueryMonth(String endQueryMonth) {
        this.endQueryMonth = endQueryMonth;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
