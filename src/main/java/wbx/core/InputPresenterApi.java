package wbx.core;

import android.text.Editable;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter contract for setting and clearing input text.
 */
@PresenterAPI
public interface InputPresenterApi {
    void setInputText(Editable editable);

    void clearInput();
}
