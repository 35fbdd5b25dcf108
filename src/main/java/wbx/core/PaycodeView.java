/*
 * View contract for the pay code screen: it shows a card and a stored paycode entity, handles back
 * and refresh, and answers isGone.
 */
package wbx.core;

import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.core.database.PaycodeEntity;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

@ViewAPI
public interface PaycodeView extends BaseViewApi {

    void showCard(CardBean card);

    void showPaycode(PaycodeEntity paycode);

    void pressBack();

    void refresh();

    boolean isGone();
}
