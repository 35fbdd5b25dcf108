package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.Biz;

/**
 * A cashier payment handler (recharge, transfer, withdrawal, red packet, order and in-app pay):
 * on accept it registers as a handler, then binds to the target, which by default dispatches to
 * it. Subclasses hand themselves to the processor in bind or dispatch.
 */
public abstract class BaseBinder extends CheckoutCounterBizHandler {

    @Override
    public void accept(BinderTarget binderTarget) {
        super.accept(binderTarget);
        bind(binderTarget);
    }

    /** Starts the payment: loads the bound cards and opens the checkout counter for the biz. */
    public void start(int streamId, Biz owner) {
        loadCardList(streamId, owner);
    }

    public void bind(BinderTarget target) {
        dispatch(target);
    }

    public void dispatch(BinderTarget target) {
    }
}
