package com.fenretix.sdk.wepay.net.bean

import com.fenretix.sdk.wepay.R

/**
 * AUTO carries 0 rather than a drawable for indicatorIcon.
 */
enum class ToolBarBackColorStyle(val type: Int, val indicatorIcon: Int) {
    /**
     * 自适应
     */
    AUTO(-1, 0),

    /**
     * 黑色返回图标
     */
    BLACK(0, R.drawable.wbx_sdk_icon_back_black),

    /**
     * 白色返回图标
     */
    WHITE(1, R.drawable.wbx_sdk_icon_back_white);
}
