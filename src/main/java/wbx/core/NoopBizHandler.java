/*
 * On accept, only the base acceptance runs, and nothing further is asked of the processor.
 */
package wbx.core;


import wbx.core.BinderTarget;
public final class NoopBizHandler extends BaseBizHandler {
    @Override
    public void accept(BinderTarget delegate) {
        super.accept(delegate);
        final BizProcessor processor = (BizProcessor) delegate;
    }
}
