/*
 * Maps a paycode's stored integer usage code to one of four named states with descriptions.
 */
package com.fenretix.sdk.wepay.core.database;

/**
 * @Description:支付码的使用状态
 */
public enum PaycodeStatus {
    UNUSED(0, "未使用"),
    DISPLAY(1, "展示中"),
    USAGE(2, "已使用"),
    INVALID(3, "作废");

    private final int status;

    private final String description;

    PaycodeStatus(int status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Works like the BatchStatus mapping but adds a USAGE state at 2; 0 and unlisted codes such as
     * 4 return UNUSED.
     */
    public static PaycodeStatus valueOf(int usageStatus) {
        switch (usageStatus) {
            case 1:
                return DISPLAY;
            case 2:
                return USAGE;
            case 3:
                return INVALID;
            case 0:
            default:
                return UNUSED;
        }
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }
}
