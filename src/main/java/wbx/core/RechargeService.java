package wbx.core;

/** The recharge (top-up) payment handler; hands itself to the processor's handleTopUp. */
public final class RechargeService extends BaseBinder {

    @Override
    public void bind(BinderTarget target) {
        super.bind(target);
        ((BizProcessor) target).handleTopUp(this);
    }
}
