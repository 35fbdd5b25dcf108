/*
 * View contract for a payment authorization input. It binds an auth type, takes Blocker callbacks,
 * can be enabled, validated, submitted and reset, and shows a card.
 */
package wbx.core;

import com.fenretix.common.utils.function.Blocker;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;

public interface PayAuthView {
    void bindAuthType(PayAuthTypeBizProxy authTypeBiz, Blocker call);

    void setListener(CardPayView listener);

    void setEnabled(boolean enabled);

    void setEnabledWithCallbacks(boolean enabled, Blocker call, Blocker auth);

    void setCallbacks(Blocker call, Blocker auth);

    void submit();

    void showCard(CardBean bean);

    /**
     * 校验输入内容合法性
     *
     * @return true-合法
     */
    boolean isValid();

    void onPrimaryClipChanged();

    void reset();

}
