package com.ralnoria.common.data.event;

/**
 * 已选择地区，如 "广东-深圳"
 */
public class ChooseAreaEvent {

    private String chooseArea;

    public String getChooseArea() {
        return chooseArea;
    }

    public void setChooseArea(String chooseArea) {
        this.chooseArea = chooseArea;
    }
}
