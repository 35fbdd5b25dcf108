package wbx.core;

import com.fenretix.sdk.wepay.net.bean.Status;
/**
 * <p>Description: 状态变更通知</p>
 */

public interface StatusCallback extends ResultCallback {

    /**
     * 更改状态
     */
    void onStatusChanged(Status status, String message);

}
