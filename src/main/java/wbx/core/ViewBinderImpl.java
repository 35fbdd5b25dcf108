/*
 * Binds the target, then passes itself to handleOrderPayment on a BizProcessor target.
 */
package wbx.core;

public final class ViewBinderImpl extends BaseBinder {

    @Override
    public void bind(BinderTarget target) {
        super.bind(target);
        ((BizProcessor) target).handleOrderPayment(this);
    }

}
