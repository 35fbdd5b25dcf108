package wbx.core;

import com.fenretix.sdk.wepay.core.database.PaycodeStatus;
/**
 * Immutable pairing of a paycode status with whether codes in that status are excluded (true) or
 * matched (false).
 */
public class PaycodeState {

    public final PaycodeStatus status;

    public final boolean excluded;

    public PaycodeState(PaycodeStatus status, boolean excluded) {
        this.status = status;
        this.excluded = excluded;
    }
}
