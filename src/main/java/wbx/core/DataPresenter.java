/*
 * Presenter contract with a single loadData entry point.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface DataPresenter {

    void loadData();
}
