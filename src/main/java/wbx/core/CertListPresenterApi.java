/*
 * A presenter contract for a paged certificate list: it loads results into a consumer, moves to
 * the next page, exposes the page request and a count, and requests an SMS.
 */
package wbx.core;

import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.domain.bean.CertListResultBean;
import com.fenretix.sdk.wepay.domain.bo.PageRequestBO;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface CertListPresenterApi {
    int getCount();

    PageRequestBO getPageRequest();

    void loadCertList(Consumer<CertListResultBean> consumer);

    void requestCertSms();

    void nextPage();
}
