/*
 * Handler that skips base registration and only hands itself to the BinderVisitor.
 */
package wbx.core;

public final class VisitorBizHandler extends BaseBizHandler {

    @Override
    public void accept(BinderTarget visitor) {
        ((BinderVisitor) visitor).visit(this);
    }
}
