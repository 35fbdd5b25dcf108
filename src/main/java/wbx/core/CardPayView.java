/*
 * Declares the calls a card-payment screen makes to its presenter: reading, choosing, loading and
 * binding a card, starting payment authorization, and submitting payment, verification code,
 * password or face photo.
 */
package wbx.core;

import android.os.Handler;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.platform.mvp.annotations.PresenterAPI;

@PresenterAPI
public interface CardPayView {
    Handler getHandler();
    boolean isReady();
    void setCard(CardBean card);

    void startPayAuth(PayAuthTypeBizProxy payAuthTypeBizProxy, boolean en, boolean newCard, Blocker blocker);

    CardBean getCard();

    void bindCard(CardBean card, Blocker callback);

    void addBankCard(boolean b);

    void setProgressVisible(boolean b);

    void submitPayment(Blocker only);

    void submitKaptcha(Blocker only);

    /**
     * Unlike getCard, the card is delivered later through the Consumer callback.
     */
    void loadCard(Consumer<CardBean> loadCardCallback);

    void validatePassword(Blocker only);

    boolean checkCardSelected();

    void submitFacePhoto(String s);
}
