/*
 * Navigating handler that opens the ID card upload page. It launches from the current top activity
 * held by ActivityContextManager rather than from the app context, and passes on the request code
 * and the callback code.
 */
package wbx.core;

import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * description : OCR识别身份证
 */
public final class OcrIdCardHandler extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode callbackCode) {
        Navigation.goOcrIdCardUploadPage(ActivityContextManager.Holder.INSTANCE.getTopActivity(), requestCode,
                callbackCode);
    }

    @Override
    public String getPageName() {
        return "唤起上传身份证页面";
    }

    @Override
    public void accept(BinderTarget visitor) {
        super.accept(visitor);
        ((BinderVisitor) visitor).visit(this);
    }
}
