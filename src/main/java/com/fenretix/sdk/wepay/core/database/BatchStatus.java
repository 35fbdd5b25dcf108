/*
 * Maps a batch's stored integer usage code to a named state with a description.
 */
package com.fenretix.sdk.wepay.core.database;

/**
 * @Description: 支付码批次的使用状态
 */
public enum BatchStatus {

    UNUSED(0, "未使用"),
    DISPLAY(1, "展示中"),
    INVALID(2, "作废");

    private final int status;

    private final String description;

    BatchStatus(int status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Overloads the generated valueOf(String); 0 and any unlisted code, for example -1 or 5, fall
     * to the default and return UNUSED.
     */
    public static BatchStatus valueOf(int usageStatus) {
        switch (usageStatus) {
            case 1:
                return DISPLAY;
            case 2:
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
