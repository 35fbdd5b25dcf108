package com.ralnoria.common.data.event;

/**
 * 手机号已更换
 */
public class ChangePhoneEvent {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
