package wbx.core;

/**
 * Binds, then hands itself to handleAppPayment; the target must be a BizProcessor.
 */
public final class ViewBinder extends BaseBinder {

    @Override
    public void bind(BinderTarget target) {
        super.bind(target);
        ((BizProcessor) target).handleAppPayment(this);
    }

}
