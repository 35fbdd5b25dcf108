package com.ralnoria.common.message;

/**
 * 红包领取频率：time 分钟内最多 pv 次，都为 "-1" 时不限制
 */
public class CustomPvDto {

    private String time;
    private String pv;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
