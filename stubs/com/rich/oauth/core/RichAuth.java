// Stand-in for the carrier one-tap login SDK's com.rich.oauth.core.RichAuth (not served by Maven
// Central; it asks the mobile carrier for the SIM's number). Here there is no carrier to ask, so
// pre-login and login are refused through their failure callbacks (on the main thread), and users
// sign in by SMS code or password instead. The carrier is unknown ("0").
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public class RichAuth {

    private static final RichAuth INSTANCE = new RichAuth();
    private static final String REFUSED = "one-tap login unavailable: no carrier service";

    private final Handler main = new Handler(Looper.getMainLooper());

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        main.post(() -> callback.onPreLoginFailure(REFUSED));
    }

    public void login(Activity activity, TokenCallback callback, UIConfigBuild config) {
        main.post(() -> callback.onTokenFailureResult(REFUSED));
    }

    /** No auth page is ever shown, so there is none to close. */
    public void closeOauthPage() {
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom; "0" when no carrier is known. */
    public String getOperatorType(Context context) {
        return "0";
    }
}
