package com.fenretix.sdk.wepay.ui.view.keyboard;

import android.view.View;

/**
 * Told of each key of the number keyboard: the key encrypted with the wallet id and the plain key.
 * Both are empty for the delete key.
 */
public interface KeyChangeListener {
    void onKeyChange(View view, String decKey, String key);
}
