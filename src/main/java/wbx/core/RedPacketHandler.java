/*
 * After the base dispatch, routes this service to BizProcessor.handleRedPacket; the target must be
 * a BizProcessor.
 */
package wbx.core;

import androidx.annotation.NonNull;

public final class RedPacketHandler extends BaseBinder {

    @Override
    public void dispatch(@NonNull BinderTarget target) {
        super.dispatch(target);
        ((BizProcessor) target).handleRedPacket(this);
    }
}
