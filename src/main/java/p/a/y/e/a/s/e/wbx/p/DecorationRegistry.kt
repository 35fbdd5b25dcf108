package p.a.y.e.a.s.e.wbx.p

import android.app.AlertDialog
import android.content.Context
import com.fenretix.sdk.wepay.net.bean.ToolBarBackColorStyle
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration
import wbx.core.ServiceLocator

/**
 * The Kotlin screens' view of the UI settings the app made through WalletPay (wbx.core.PayUiConfig):
 * the widget decorations by category, the toolbar back-icon style and the loading dialog.
 */
object DecorationRegistry {

    val decorations: Map<WidgetCate, WidgetDecoration>
        get() = WidgetCate.values().mapNotNull { cate ->
            ServiceLocator.getPayUiConfig().getWidgetDecoration(cate)?.let { cate to it }
        }.toMap()

    val toolBarBackColorStyle: ToolBarBackColorStyle
        get() = ServiceLocator.getPayUiConfig().toolBarStyle

    fun createLoadingDialog(context: Context): AlertDialog =
        ServiceLocator.getPayUiConfig().createDialog(context)
}
