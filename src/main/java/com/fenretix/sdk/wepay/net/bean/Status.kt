package com.fenretix.sdk.wepay.net.bean

/**
 * toStatus maps null, empty or unknown names to UNKNOWN.
 */
enum class Status(val desc: String) {
    /**
     * 发起成功
     */
    SEND("发起成功"),

    /**
     * 处理中
     */
    PROCESS("处理中"),

    /**
     * 成功
     */
    SUCCESS("成功/进入"),

    /**
     * 失败
     */
    FAIL("发起失败/失败"),

    /**
     * 取消
     */
    CANCEL("取消/退出"),

    /**
     * 未知
     */
    UNKNOWN(""),
}
