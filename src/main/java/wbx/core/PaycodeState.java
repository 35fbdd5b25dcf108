package wbx.core;

import com.fenretix.sdk.wepay.core.database.PaycodeStatus;
/**
 * Immutable pairing of a paycode status with whether the paycode is enabled.
 */
public class PaycodeState {

    public final PaycodeStatus status;

    public final boolean enabled;

    public PaycodeState(PaycodeStatus status, boolean enabled) {
        this.status = status;
        this.enabled = enabled;
    }
}
