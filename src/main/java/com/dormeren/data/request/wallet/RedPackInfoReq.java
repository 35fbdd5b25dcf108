/*
 * Query parameters for listing red packets over a month range, held as three strings with plain
 * accessors and no validation.
 */
package com.dormeren.data.request.wallet;

public class RedPackInfoReq {

    private String tradeType; //	是	查询类型；1：查询收包，2：查询发包
    private String endQueryMonth;//	是	查询月份结束（13）例如2016年9月，直接传201609
    private String startQueryMonth;//	是	查询月份开始（12）例如2016年8月，直接传201608


    /**
     * Nothing here checks the month format or that the start month is not after the end month.
     */
    public String getEndQueryMonth() {
        return endQueryMonth;
    }

    public void setEndQueryMonth(String endQueryMonth) {
        this.endQueryMonth = endQueryMonth;
    }

    public String getStartQueryMonth() {
        return startQueryMonth;
    }

    public void setStartQueryMonth(String startQueryMonth) {
        this.startQueryMonth = startQueryMonth;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
