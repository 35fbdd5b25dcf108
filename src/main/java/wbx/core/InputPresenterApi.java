package wbx.core;

import android.text.Editable;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

/**
 * Presenter contract for setting the ID number input and sending it for authentication.
 */
@PresenterAPI
public interface InputPresenterApi {
    void setInputText(Editable editable);

    void authIdCardNo();
}
