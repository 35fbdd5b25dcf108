/*
 * Binds like any BaseBinder, then hands itself to the visitor's handleTransfer.
 */
package wbx.core;

public final class BankCardNode extends BaseBinder {

    @Override
    public void bind(BinderTarget binderTarget) {
        super.bind(binderTarget);
        // A target that is not a BinderVisitor throws ClassCastException here, after the base bind
        // has already run.
        BinderVisitor visitor = (BinderVisitor) binderTarget;
        visitor.handleTransfer(this);
    }

}
