/*
 * Services a business activity delegate offers: holding the callback for a business result, and
 * styling a button TextView as enabled or disabled from the button decoration.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.widget.TextView;

import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;

import wbx.core.ResultCallback;

public interface WbxBizActivityDelegate {
    ResultCallback getBizHandleResultListener();

    WidgetDecoration getButtonDecoration();

    void setBizHandleResultListener(ResultCallback listener);

    void setButtonWidgetDecorationByEnable(TextView textView, boolean enable);

    void setButtonWidgetDecorationByEnable(TextView textView, boolean enable, int bgDisableRes, int textDisableColorRes);
}
