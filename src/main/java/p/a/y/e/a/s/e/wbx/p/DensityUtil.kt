package p.a.y.e.a.s.e.wbx.p

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context?, dp: Float): Float =
        dp * (context?.resources?.displayMetrics?.density ?: 1f)
}
