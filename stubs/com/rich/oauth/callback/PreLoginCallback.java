// Stand-in for the carrier one-tap login SDK's com.rich.oauth.callback.PreLoginCallback (not served
// by Maven Central): the outcome of RichAuth.preLogin.
package com.rich.oauth.callback;

public interface PreLoginCallback {

    void onPreLoginSuccess();

    void onPreLoginFailure(String msg);
}
