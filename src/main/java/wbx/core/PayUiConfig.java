/*
 * Contract for payment UI settings: a decoration for each widget category, the toolbar colour
 * style with an optional mask alpha, and the AlertDialog class that createDialog builds from a
 * Context.
 */
package wbx.core;

import android.app.AlertDialog;
import android.content.Context;

import com.fenretix.sdk.wepay.net.bean.ToolBarBackColorStyle;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;

import java.util.List;

public interface PayUiConfig {

    WidgetDecoration getWidgetDecoration(WidgetCate cate);

    void setToolBarStyle(ToolBarBackColorStyle backColorStyle);

    void setToolBarStyleWithAlpha(ToolBarBackColorStyle backColorStyle, float maskAlpha);

    void setDialogClass(Class<? extends AlertDialog> dialogClass);

    void addWidgetDecorations(List<? extends WidgetDecoration> widgetDecorations);

    ToolBarBackColorStyle getToolBarStyle();

    float getMaskAlpha();

    AlertDialog createDialog(Context context);
}
