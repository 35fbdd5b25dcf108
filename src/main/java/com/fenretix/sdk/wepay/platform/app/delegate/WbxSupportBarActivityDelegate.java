/*
 * Contract for an activity's support toolbar: handling up navigation given a Boolean supplier,
 * toolbar top padding, toolbar decoration, the title label and whether business access is allowed.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenretix.common.utils.function.Supplier;
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationDelegate;

public interface WbxSupportBarActivityDelegate {

    boolean onSupportNavigateUp(AppCompatActivity mActivity, Supplier<Boolean> supportNavigateUpFn);

    /**
     * 标题栏顶部空间
     */
    int getToolbarTopPadding();

    boolean isAllowBizAccessing();

    WidgetDecorationDelegate getToolbarDecoration();

    /**
     * 获取标题Label
     */
    TextView getLabelTextView();
}
