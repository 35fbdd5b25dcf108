/*
 * Loads the card list for the pay-code dialog. When a network is connected, loadData asks the
 * remote API and onQueryResult shows the returned cards. The same path also replaces the local
 * card cache. When there is no connection, the cached cards are read instead and shown from the
 * loader handler. The cache is created lazily for the current wallet id and is disposed in
 * onDestroy.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodePayListResultBean;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.network.WbxNetwork;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;
import wbx.core.PayCardListView;
import wbx.core.DataPresenter;
import wbx.core.WalletPaycodeDb;
import wbx.core.WalletSessionManager;
import wbx.core.WbxViewApi;

public class PayCardListPresenter extends AbstractWbxMixinDelegatePresenter<WbxViewApi> implements DataPresenter {
	
	/**
	 * Created on first getValue, for the wallet id of the session at that moment.
	 */
	public final Lazy<WalletPaycodeDb> cardStore = new Lazy<>(PayCardListPresenter::createCardStore);
	
	public static WalletPaycodeDb createCardStore() {
		return WalletPaycodeDb.getInstance(WalletSessionManager.Holder.INSTANCE.getPair().getWalletId());
	}
	
	private void onQueryResult(PaycodePayListResultBean result) {
		handlerLoading(false);
		// Only a "SUCCESS" status shows cards; any other status shows the result's message as a
		// toast.
		if ("SUCCESS".equals(result.getStatus())) {
			List<CardBean> cards = result.getBindCards();
			// Deletion and insertion are both started here; the bounded waits on them run on the
			// loader handler, so showCards below does not wait for the cache.
			final FutureTask<Integer> removeError = cardStore.getValue()
			                                                 .deleteCardsAsync();
			final FutureTask<Void> insertError = cardStore.getValue()
			                                                 .insertCardsAsync(cards, null);
			//等待本地卡缓存更新完成
			ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> {
				ObjectX.get(removeError, 0, 200, TimeUnit.MILLISECONDS);
				ObjectX.get(insertError, null, 200, TimeUnit.MILLISECONDS);
			});
			((PayCardListView) viewApi).showCards(cards);
		} else {
			AndroidX.showToast(getContext(), result.getSimpleMsg());
		}
	}
	
	@Override
	public void loadData() {
		handlerLoading(true);
		final ConnectivityManager connectivityManager = WbxNetwork.getInstance()
		                                                          .getConnectivityManager();
		NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as offline and falls back to the local cache.
		if (infos != null && infos.isConnected()) {
			getWePayApi().paycodeQueryPaymentModelList(IsEncryption.enable() ,this::onQueryResult, this::handleFailure);
		} else {
			Future<List<CardBean>> cardsAsync = cardStore.getValue()
			                                             .queryCardsAsync();
			ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> showCardsFromFuture(cardsAsync));
		}
	}
	
	private void showCardsFromFuture(Future<List<CardBean>> cardsAsync) {
		((PayCardListView) viewApi).showCards(ObjectX.get(cardsAsync, Collections.emptyList(), 200, TimeUnit.MILLISECONDS));
		LoadingTip.getInstance().hide((Activity) getContext());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the lazily created cache when the presenter is destroyed.
		cardStore.dispose();
	}
}
