/*
 * Presenter-facing contract for a list screen: it exposes its RecyclerView adapter and can
 * refresh.
 */
package wbx.core;

import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface PaymentListView {
    RecyclerView.Adapter<?> getAdapter();

    void refresh();
}
