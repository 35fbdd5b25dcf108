/*
 * Combines failure handling and loading display with two extra duties: choosing portrait
 * orientation before the activity is created and posting an alert dialog, optionally customised by
 * a consumer.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.app.HandlerLoading;
import com.fenretix.sdk.wepay.platform.exception.FailureHandler;
public interface WbxFailureHandlerActivityDelegate extends FailureHandler, HandlerLoading {

    void setScreenOrientationPortraitBeforeCreated(boolean flag);

    void postShowAlertDialog(CharSequence message, String title, String buttonText);

    void postShowAlertDialog(CharSequence message, String title, String buttonText, Consumer<Alert2ChooseDialog> acceptConsumer);

}
