package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Route that opens the add-bank-card page for a biz step.
 */
public final class AddBankCardRoute extends NavigatingBizHandler {

    @Override
    public void navigate(int requestCode, FenretixBizCode fenretixBizCode) {
        // The request code and biz code travel with the navigation so the result can be matched to
        // this step.
        Navigation.goAddBankCardPage(getAppContext(), requestCode, fenretixBizCode);
    }

    @Override
    public void accept(BinderTarget bizSlot) {
        // The base accept runs first. The slot must be a BizProcessor, or the cast throws.
        super.accept(bizSlot);
        ((BizProcessor) bizSlot).handleAddBankCard(this);
    }

    @Override
    public String getPageName() {
        return "唤起添加银行卡页面";
    }
}
