/*
 * View contract for choosing a payment method. It exposes the list adapter, takes separate pay and
 * card Blocker callbacks, and shows a card.
 */
package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.features.payment.PaymentMethodListAdapter;

public interface PaymentMethodView {
    void setPayCallbacks(Blocker block, Blocker call);

    PaymentMethodListAdapter getAdapter();

    void setCardCallbacks(Blocker block, Blocker call);

    void showCard(CardBean bean);
}
