/*
 * Loads the bound cards, fills the list adapter and drives the activity's loading and empty
 * states, and starts card unbinding from a long-press confirm dialog. refresh requests the cards,
 * and the request ends in onBindCardsLoaded or onBindCardsFailed. The first successful load marks
 * the page as kept and reports success. A long press leads to a confirm dialog, and confirming
 * dispatches a CHECK_PASSWORD stream whose evoke carries the card id. onDestroy cancels image
 * loads and removes the stream from the registry unless protection is active.
 */
package com.fenretix.sdk.wepay.features.bank;

import android.text.TextUtils;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.BindListBean;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import java.util.concurrent.atomic.AtomicInteger;

import wbx.core.ServiceLocator;
import wbx.core.BizStreamRegistry;
import wbx.core.EmptyBizStream;
import wbx.core.ImageLoaderHelper;
import wbx.core.PaymentListView;
import wbx.core.WalletView;

public class OwnerBankCardListPresenter extends AbstractWbxMixinDelegatePresenter<WalletView> implements PaymentListView {

    public OwnerBankCardListAdapter adapter;

    /**
     * Counts successful loads so that only the first one reports success to the result listener.
     */
    public final AtomicInteger loadCounter = new AtomicInteger();

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public void refresh() {
        // Loading is turned off by the success path here, or handed to handleFailure on error.
        handlerLoading(true);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "准备发起获取银行卡列表请求");
        getWePayApi().getAllBankCards(IsEncryption.enable(), this::onBindCardsLoaded, this::onBindCardsFailed);

    }

    private void requestUnbindCard(CardBean cardBean, String payPwd) {
        // A card with an empty id is skipped: no loading is shown and nothing is dispatched.
        if (!TextUtils.isEmpty(cardBean.getId())) {
            handlerLoading(true);
            // Three nested copies: the current payment with bindCardId, then the plus object
            // holding that payment, then the evoke holding that plus object with checkPwdType
            // UNBIND_BANK_CARD and noneTokenBiz true. It relies on the non-null plus object that
            // the activity's validation requires.
            CurrentPaymentBO paymentBO = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(new Pair<>("bindCardId", cardBean.getId())));
            EvokePlusBO currentPlusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", paymentBO)));
            EvokeBO parmEvokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair<>("checkPwdType", CheckPasswordType.UNBIND_BANK_CARD),new Pair<>("plusBO", currentPlusBO),new Pair<>("noneTokenBiz",Boolean.TRUE)));
            ServiceLocator.getBizDispatcher().dispatch(new EmptyBizStream(FenretixBizCode.CHECK_PASSWORD,
                    parmEvokeBO));
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the adapter, which keeps this same loader.
        imageHelper = new ImageLoaderHelper(getContext());
        adapter = new OwnerBankCardListAdapter(imageHelper);

        adapter.setItemClickListener(cardBean -> {
            //删除卡
            showDeleteConfirm(cardBean);
        });
    }

    private void showDeleteConfirm(CardBean cardBean) {
        postShowAlertDialog(getContext().getString(R.string.wbx_sdk_delete_card), getContext().getString(R.string.wbx_sdk_cancel), getContext().getString(R.string.wbx_sdk_confirm),
                dialog -> bindDeleteDialog(cardBean, dialog));
    }

    private void bindDeleteDialog(CardBean cardBean, Alert2ChooseDialog dialog) {
        // Unbinding starts only from this confirm listener.
        dialog.setOnConfirmClickListener(payPwd -> requestUnbindCard(cardBean, payPwd));
    }

    private void onBindCardsLoaded(BindListBean bindListBean) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "获取银行卡列表请求成功", MapX.toMap(new Pair<>("dataSize", bindListBean.getBindCards().size())));
        handlerLoading(false);
        // An empty result leaves the adapter's earlier data in place, and showLoading(true) then
        // hides the list behind the placeholder.
        boolean empty = bindListBean.getBindCards().isEmpty();
        if (!empty){
            this.adapter.setData(bindListBean.getBindCards());
        }
        viewApi.showLoading(empty);
        // getAndIncrement returns the old value: the first success sees 0, so it marks the page as
        // kept and reports onSuccess; later refreshes, one per onResume, see 1, 2 and so on and
        // only update the list.
        if (loadCounter.getAndIncrement()==0){
            getBiz().markKeepPage();
            getBizHandleResultListener().onSuccess();
        }

    }

    private void onBindCardsFailed(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "获取银行卡列表请求失败", null, null, MapX.toMap(new Pair<>("cause", failure.getCause())));
        // Every failed load reports a network failure wrapping the cause to the result listener,
        // then handleFailure deals with the page itself.
        getBizHandleResultListener().onFailure(new Failure.NetworkFailure(failure.getCause()));
        handleFailure(failure);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending logo loads for the loader shared with the adapter.
        ObjectX.safeRun(this.imageHelper, (Consumer<ImageLoaderHelper>) ImageLoaderHelper::cancelRequests);
        // The registry entry is kept while the protection state is active and removed otherwise.
        if (!isActiveProtectionState()) {
            BizStreamRegistry.Holder.instance.removeStreamById(getStreamId());
        }
    }

    public ImageLoaderHelper imageHelper;
}
