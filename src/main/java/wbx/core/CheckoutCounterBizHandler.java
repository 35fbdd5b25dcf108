/*
 * Loads the bound-card list for a payment stream, folds the cards, balance and credit support into
 * a copied evoke, dispatches that evoke to the stream, and then opens the checkout counter page on
 * the UI thread. If the load fails, it dismisses the loader's alert and opens the same page
 * without dispatching. start hands this handler to the owner before loading begins. Failures and
 * status changes are funnelled into statusCallback on the work handler, and a cancel nested in a
 * WrappedFailure is reported as the cancel itself. When a matching activity reaches the top, the
 * handler sets itself as that activity's result listener.
 */
package wbx.core;


import wbx.core.StatusCallback;
import android.app.Activity;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.function.Function1;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.base.extentions.AmountX;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.platform.app.Navigation;
import com.fenretix.sdk.wepay.platform.app.WbxMixinDelegate;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.List;

public abstract class CheckoutCounterBizHandler extends BaseBizHandler implements StatusCallback {

    /**
     * Receives every status report on the work handler's thread. The default returns 0 and does
     * nothing, so callers replace it to observe results.
     */
    public Function1<Status, String, Integer> statusCallback = (status, msg) -> 0;

    //获取卡片列表
    public void start(final int streamId, final Biz owner) {
        owner.setRefBorrowOnBizHandleResultListener(this);

        final ActivityContextManager ctxManager = ActivityContextManager.Holder.INSTANCE;
        // The loading tip is hidden only when the checkout counter is already on top, and it is
        // hidden on the previous activity rather than the top one.
        if (ctxManager.getTopActivity() instanceof CheckoutCounterActivity) {
            LoadingTip.getInstance().hide(ctxManager.getPreviousActivity());
        }

        final BindCardListLoader loader = new BindCardListLoader(
                owner.getEvoke().getToken(),
                owner.getEvoke().getPlusBO().getPaymentAccountBO().getBalance(),
                owner.getEvoke().getPayMode(),
                null,
                true,
                false);
        loader.loadBindCards(//result
                (cardList, balance, supportCredit) -> {
                    onCardListLoaded(owner, streamId,
                            cardList, balance, supportCredit);
                },//failure
                failure -> {
                    onCardListFailed(loader, streamId, owner, failure);

                });
    }

    private void onCardListLoaded(final Biz owner, final int streamId, List mCardList, String balance, Boolean supportCredit) {
        // 踩点
        UserBehaviorTrackService.point(bizCode.name()
                , getClass().getCanonicalName() + ":获取卡片列表成功");
        // Builds a new evoke instead of changing the old one. The payment account copy replaces
        // cardList, balance, balanceValue (the balance parsed by AmountX.toAmount) and
        // supportCredit, and it is nested into copies of plusBO and the evoke.
        EvokeBO evoke = owner.getEvoke().copy(MapX.toMap(
                new Pair<>("plusBO", owner.getEvoke().getPlusBO().copy(
                        MapX.toMap(
                                new Pair<>("paymentAccountBO", owner.getEvoke().getPlusBO().getPaymentAccountBO()
                                        .copy(MapX
                                                .toMap(new Pair<>("cardList", mCardList), new Pair<>("balance", balance), new Pair<>("balanceValue", AmountX.toAmount(balance)),
                                                        new Pair<>("supportCredit", supportCredit)))))))));

        // An auth mode is chosen only when the original pay mode is UNKNOWN; an evoke with a known
        // mode keeps it unchanged.
        if (evoke != null && owner.getEvoke().getOriginPayMode() == PayAuthTypeBizProxy.UNKNOWN) {
            // The first usable card in list order decides the mode. The result is null when no
            // card is usable, which leads to PAY_PASSWORD.
            final CardBean topCheckableCard = ListX
                    .find(mCardList, CardBean::isUsable);
            //是否是收银台业务
            boolean isCashCounterBiz = true;

            // Any exception from the stream lookup falls back to treating the stream as
            // cash-counter business.
            try {
                isCashCounterBiz = BizStreamRegistry.Holder.INSTANCE.getStreamById(streamId).streamCode.isCashCounterBiz();
            } catch (Exception e) {
                isCashCounterBiz = true;
                e.printStackTrace();
            }

            //首张可用卡需要验证码且为收银台业务时使用验证码认证，否则使用支付密码
            PayAuthTypeBizProxy authMode = null;
            // For example, if the first usable card needs a kaptcha and the stream is cash-counter
            // business, the result is KAPTCHA_AUTH. If either condition is false, or if no card is
            // usable, the result is PAY_PASSWORD.
            if (topCheckableCard != null && topCheckableCard.isNeedKaptcha() && isCashCounterBiz) {
                authMode = PayAuthTypeBizProxy.KAPTCHA_AUTH;
            } else {
                authMode = PayAuthTypeBizProxy.PAY_PASSWORD;
            }

            // originPayMode and payMode are both set to the chosen mode.
            evoke = evoke.copy(MapX.toMap(
                    new Pair("originPayMode", authMode),
                    new Pair("payMode", authMode)
            ));
        }

        final BizStreamRegistry streamRegistry = BizStreamRegistry.Holder.INSTANCE;
        // The updated evoke reaches the stream first; the page opens afterwards, posted to the UI
        // thread.
        streamRegistry.dispatchToStream(streamId, owner, evoke);
        AndroidX.runOnUiThread(handler, () -> openCheckoutCounter(streamId, owner));
    }

    private void onCardListFailed(final BindCardListLoader loader, final int streamId, final Biz owner, final Failure failure) {
        // 踩点
        UserBehaviorTrackService.point(bizCode.name(), getClass().getCanonicalName() + ":获取卡片列表失败", null, null, MapX.toMap("cause", failure.getCause()));
        // The failure path opens the same page as success, but the stream is not dispatched a new
        // evoke.
        loader.dismissAlert();
        AndroidX.runOnUiThread(handler, () -> reopenCheckoutCounter(streamId, owner));
    }

    @Override
    public void onFailure(Failure failure) {
        // Base handling runs first. Then the outer status and cause are reported, unless a cancel
        // is wrapped inside.
        super.onFailure(failure);
        Status s = failure.getStatus();
        String cause = failure.getCause();

        // Only a wrapped CancelFailure is unwrapped; any other wrapped failure reports the
        // wrapper's own status and cause.
        if (failure instanceof BizFailure.WrappedFailure) {
            Failure wrapped = ((BizFailure.WrappedFailure) failure).wrapped;
            if (wrapped instanceof BizFailure.CancelFailure) {
                s = wrapped.getStatus();
                cause = wrapped.getCause();
            }
        }
        onStatusChanged(s, cause);
    }

    @Override
    public void onStatusChanged(final Status status, final String msg) {
        // Posting means statusCallback runs later on the work handler's thread, not inside this
        // call.
        ActivityContextManager.Holder.INSTANCE.getWorkHandler().post(() -> notifyStatusListener(status, msg));
    }

    private void openCheckoutCounter(final int streamId, final Biz owner) {
        Navigation.goCheckoutCounterPage(getAppContext(), streamId, owner.getCode());
    }

    private void reopenCheckoutCounter(final int streamId, final Biz owner) {
        Navigation.goCheckoutCounterPage(getAppContext(), streamId, owner.getCode());
    }

    private void notifyStatusListener(final Status status, final String msg) {
        statusCallback.apply(status, msg);
    }

    @Override
    public void onTopActivity(Activity activity) {
        super.onTopActivity(activity);
        // Destroyed activities and activities outside getActivityClasses are ignored, and only a
        // WbxMixinDelegate activity can take this handler as its result listener.
        if (activity.isDestroyed()) return;
        if (!getActivityClasses().contains(activity.getClass()))
            return;
        if (activity instanceof WbxMixinDelegate) {
            ((WbxMixinDelegate) activity).getWbxBizActivityDelegate().setBizHandleResultListener(this);
        }
    }
}
