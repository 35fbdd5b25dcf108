package wbx.core;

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

    public void bind(BinderTarget target) {
        dispatch(target);
    }

    public void dispatch(BinderTarget target) {
    }
}
