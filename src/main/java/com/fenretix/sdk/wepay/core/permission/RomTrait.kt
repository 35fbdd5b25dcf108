package com.fenretix.sdk.wepay.core.permission

import android.os.Build

/** What the phone's ROM is. */
internal object RomTrait {
    fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
