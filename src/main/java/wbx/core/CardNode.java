/*
 * Binds like any BaseBinder, then passes itself to the visitor's handleWithdraw.
 */
package wbx.core;

public final class CardNode extends BaseBinder {

    @Override
    public void bind(BinderTarget binderTarget) {
        super.bind(binderTarget);
        BinderVisitor visitor = (BinderVisitor) binderTarget;
        visitor.handleWithdraw(this);
    }
}
