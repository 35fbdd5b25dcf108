package p.a.y.e.a.s.e.wbx.p

import android.content.Context

object ScreenMetrics {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
