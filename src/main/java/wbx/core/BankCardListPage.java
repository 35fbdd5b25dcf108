package wbx.core;


import wbx.core.BinderTarget;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.Navigation;

/**
 * Opens the owner's bank card list page, passing requestCode and code through unchanged.
 */
public final class BankCardListPage extends NavigatingBizHandler {
    @Override
    public String getPageName() {
        return "唤起卡列表页面";
    }

    @Override
    public void navigate(int requestCode, FenretixBizCode code) {
        Navigation.goOwnerBankCardListPage(getAppContext(), requestCode, code);
    }

    @Override
    public void accept(BinderTarget delegate) {
        // super.accept runs first. The delegate must be a BizProcessor, or the cast throws
        // ClassCastException.
        super.accept(delegate);
        ((BizProcessor) delegate).handleCardList(this);
    }
}
