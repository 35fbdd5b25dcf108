// Stand-in for the carrier one-tap login SDK's com.rich.oauth.callback.TokenCallback (not served by
// Maven Central): the outcome of RichAuth.login and the auth page's buttons.
package com.rich.oauth.callback;

public interface TokenCallback {

    void onTokenSuccessResult(String accessToken, String operator);

    void onTokenFailureResult(String msg);

    void onOtherLoginWayResult();

    void onBackPressedListener();
}
