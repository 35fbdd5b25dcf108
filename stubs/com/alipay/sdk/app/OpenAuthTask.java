// Stand-in for the Alipay SDK's com.alipay.sdk.app.OpenAuthTask (not served by Maven Central; it
// hands authorisation to the Alipay app). There is no Alipay app here, so every request is answered
// "not authorised" (status 4001, no auth code) on the main thread; 9000 would mean authorised.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {

    private static final int NOT_AUTHORISED = 4001;

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onResult(NOT_AUTHORISED, "not authorised: Alipay is not available", new Bundle()));
    }

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }
}
