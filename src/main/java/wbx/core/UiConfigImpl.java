/*
 * Default PayUiConfig that keeps decorations in a map by category and each other setting in a
 * Delegates holder with a change check. Decorations start with one entry for BUTTON and one for
 * TITLE_BAR, and later lists replace entries by category. createDialog builds the configured
 * dialog class by reflection and falls back to LoadingDialog.
 */
package wbx.core;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.net.bean.ToolBarBackColorStyle;
import com.fenretix.sdk.wepay.platform.LoadingDialog;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationImpl;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public final class UiConfigImpl implements PayUiConfig {

    public final Map<WidgetCate, WidgetDecoration> widgetDecorations;
    public final Delegates<ToolBarBackColorStyle> toolBarStyle;
    public final Delegates<Float> maskAlpha;
    public final Delegates<Class<? extends AlertDialog>> dialogClass;

    public UiConfigImpl() {
        widgetDecorations = MapX.toMap(Pair.create(WidgetCate.BUTTON, new WidgetDecorationImpl(WidgetCate.BUTTON)),
                Pair.create(WidgetCate.TITLE_BAR, new WidgetDecorationImpl(WidgetCate.TITLE_BAR)));

        dialogClass = new Delegates<>(LoadingDialog.class, (c1, c2) -> c1 != c2);

        toolBarStyle = new Delegates<>(ToolBarBackColorStyle.AUTO, (ts1, ts2) -> ts1 != ts2);

        // The check passes only for a new value that differs from the current one and lies between
        // 0 and 1. Against the start value of 0.618, a new value of 0.8 passes, while 1.5 or the
        // same 0.618 does not.
        maskAlpha = new Delegates<>(0.618f, (a1, a2) -> !a1.equals(a2) && a2 >= 0 && a2 <= 1);
    }

    @Override
    public WidgetDecoration getWidgetDecoration(WidgetCate widgetCate) {
        return widgetDecorations.get(widgetCate);
    }

    @Override
    public void setToolBarStyle(ToolBarBackColorStyle backColorStyle) {
        toolBarStyle.setValue(backColorStyle);
    }

    @Override
    public void setToolBarStyleWithAlpha(ToolBarBackColorStyle backColorStyle, float maskAlpha) {
        toolBarStyle.setValue(backColorStyle);
        this.maskAlpha.setValue(maskAlpha);
    }

    @Override
    public void setDialogClass(Class<? extends AlertDialog> dialogClass) {
        this.dialogClass.setValue(dialogClass);
    }

    @Override
    public void addWidgetDecorations(List<? extends WidgetDecoration> widgetDecorations) {
        // Nulls are removed and the rest are keyed by their own category. Categories absent from
        // the list keep their current decoration, and an empty result changes nothing.
        final List<WidgetDecoration> decorations = ListX.filterNotNull((List<WidgetDecoration>) widgetDecorations);
        final Map<WidgetCate, WidgetDecoration> decorationMap = MapX.associateBy(decorations, WidgetDecoration::getWidgetCate);

        if (!decorationMap.isEmpty()) {
            this.widgetDecorations.putAll(decorationMap);
        }
    }

    @Override
    public ToolBarBackColorStyle getToolBarStyle() {
        return toolBarStyle.getValue();
    }

    @Override
    public float getMaskAlpha() {
        return maskAlpha.getValue();
    }

    @Override
    public AlertDialog createDialog(Context context) {
        AlertDialog dialog = null;
        try {
            // Needs a constructor that takes exactly one Context; it may be non-public, hence
            // setAccessible. A class without one throws NoSuchMethodException, which is caught, so
            // the result is a LoadingDialog.
            final Constructor<? extends AlertDialog> constructor = dialogClass.getValue().getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            dialog = constructor.newInstance(context);
            constructor.setAccessible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dialog == null ? new LoadingDialog(context) : dialog;
    }
}
