/*
 * View contract, extending WbxViewApi, that receives a list of cards to show.
 */
package wbx.core;

import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.platform.mvp.annotations.ViewAPI;

import java.util.List;

@ViewAPI
public interface PayCardListView extends WbxViewApi {

    void showCards(List<CardBean> cards);
}
