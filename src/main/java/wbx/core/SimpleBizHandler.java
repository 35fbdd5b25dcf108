package wbx.core;

/**
 * Asks the processor to skip this biz. The delegate must be a BizProcessor.
 */
public final class SimpleBizHandler extends BaseBizHandler {
    @Override
    public void attachDelegate(BizDelegate delegate) {
        super.attachDelegate(delegate);
        ((BizProcessor) delegate).handleSkipBiz(this);
    }
}
