package com.fenretix.sdk.wepay.core.permission

import android.Manifest

/**
 * 权限的分组，以便拒绝权限的时候提示
 */
enum class PermissionGroup(
    val permissionGroup: String,
    // 被拒绝后，不可以下次提醒的提示
    val denied: String,
    // 勾选不再提示后，这里的提示
    val never: String,
) {

    /**
     * 默认权限提示，统一一个提示
     */
    DEFAULT("", "权限被拒绝,被禁止功能将无法使用",
        "权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 日历的权限提示
     */
    CALENDAR(Manifest.permission_group.CALENDAR, "日历权限被拒绝,被禁止功能将无法使用",
        "日历权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 相机的权限提示
     */
    CAMERA(Manifest.permission_group.CAMERA, "相机权限被拒绝,被禁止功能将无法使用",
        "相机权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 通讯录的权限提示
     */
    CONTACTS(Manifest.permission_group.CONTACTS, "通讯录权限被拒绝,被禁止功能将无法使用",
        "通讯录权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 位置的权限提示
     */
    LOCATION(Manifest.permission_group.LOCATION, "位置权限被拒绝,被禁止功能将无法使用",
        "位置权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 电话的权限提示
     */
    PHONE(Manifest.permission_group.PHONE, "电话权限被拒绝,被禁止功能将无法使用",
        "电话权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 传感器的权限提示
     */
    SENSOR(Manifest.permission_group.SENSORS, "传感器权限被拒绝,被禁止功能将无法使用",
        "传感器权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 麦克风的权限提示
     */
    MICROPHONE(Manifest.permission_group.MICROPHONE, "麦克风权限被拒绝,被禁止功能将无法使用",
        "麦克风权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 短信的权限提示
     */
    SMS(Manifest.permission_group.SMS, "短信权限被拒绝,被禁止功能将无法使用",
        "短信权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限"),

    /**
     * 存储的权限提示
     */
    STORAGE(Manifest.permission_group.STORAGE, "存储权限被拒绝,被禁止功能将无法使用",
        "存储权限被拒绝,被禁止功能将无法使用,请去设置中开启该权限");

}
