/*
 * On accept, runs the base acceptance and then passes itself to the processor's handleSkipBiz.
 */
package wbx.core;


import wbx.core.BinderTarget;
public final class SimpleBizHandler extends BaseBizHandler {
    @Override
    public void accept(BinderTarget delegate) {
        super.accept(delegate);
        ((BizProcessor) delegate).handleSkipBiz(this);
    }
}
