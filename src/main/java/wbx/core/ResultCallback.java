/*
 * Reports the end of an operation as either success or a Failure.
 */
package wbx.core;

import com.fenretix.sdk.wepay.platform.exception.Failure;

/**
 * <p>Description: 结果回调</p>
 */

public interface ResultCallback {

    void onSuccess();

    void onFailure(Failure failure);

}
