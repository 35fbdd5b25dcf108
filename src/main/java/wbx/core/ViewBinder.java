package wbx.core;

/**
 * Binds, then hands itself to handleWeChatPayment; the target must be a BizProcessor.
 */
public final class ViewBinder extends BaseBinder {

    @Override
    public void bind(BinderTarget target) {
        super.bind(target);
        ((BizProcessor) target).handleWeChatPayment(this);
    }

}
