/*
 * Notifies when a typed ServiceConnection is bound and when it is unbound.
 */
package wbx.core;

import android.content.ServiceConnection;

/**
 * <p>Description: 服务绑定回调</p>
 */
public interface ServiceBindingCallback<T extends ServiceConnection> {

    void onBound(T serviceBinding);

    void onUnbound(T serviceBinding);

}
