/*
 * Names eleven shades of black whose alpha falls step by step from fully opaque at P100 to fully
 * transparent at P0, each parsed once into an ARGB int by Color.parseColor.
 */
package com.fenretix.sdk.wepay.base.color

import android.graphics.Color

internal enum class ShadowColor(val color: Int) {
    P100(Color.parseColor("#FF000000")),
    P90(Color.parseColor("#E0000000")),
    P80(Color.parseColor("#CA000000")),
    P70(Color.parseColor("#B9000000")),
    P60(Color.parseColor("#9A000000")),
    P50(Color.parseColor("#89000000")),
    P40(Color.parseColor("#6A000000")),
    P30(Color.parseColor("#59000000")),
    P20(Color.parseColor("#3A000000")),
    P10(Color.parseColor("#29000000")),
    P0(Color.parseColor("#00000000")),
}
