/*
 * Shows the wallet's own payment code and watches the server for an order paid with it. A refresh
 * runs on the shared loader handler: it takes the next stored code from the local paycode
 * database, marks the code and its batch as displayed, and asks the navigator for a new batch when
 * codes run low or the batch expires soon. While a code is shown, pollPaycodeToken queries the
 * server on pollHandler and reschedules itself until a result leads to app payment, going back,
 * clearing codes or opening authentication. Listeners registered in onCreate are removed again in
 * onDestroy.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodePayListResultBean;
import com.fenretix.sdk.wepay.domain.PaycodeTokenBean;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.domain.bo.PaycodeQueryOrderTokenBO;
import com.fenretix.sdk.wepay.features.AbstractWbxPresenter;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.database.BatchStatus;
import com.fenretix.sdk.wepay.core.database.PaycodeEntity;
import com.fenretix.sdk.wepay.core.database.PaycodeStatus;
import com.fenretix.sdk.wepay.network.WbxNetwork;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.NetUtils;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;
import wbx.core.ActivityLifecycleListener;
import wbx.core.AuthResultDispatcher;
import wbx.core.BizEventListener;
import wbx.core.BizStreamRegistry;
import wbx.core.CertVerifyStream;
import wbx.core.PaycodePresenterApi;
import wbx.core.PaycodeState;
import wbx.core.PaycodeView;
import wbx.core.OwnPaycodePresenterApi;
import wbx.core.PrivateKeyStore;
import wbx.core.WalletPaycodeDb;
import wbx.core.WalletResponseChecker;

/**
 * Acts as the view's presenter, as an activity lifecycle observer and as a business-event
 * listener; navigator must be set through setView before a refresh or a poll result arrives,
 * because both call it.
 */
public class OwnPaycodeDisplayPresenter extends AbstractWbxPresenter<PaycodeView> implements PaycodePresenterApi, ActivityLifecycleListener, BizEventListener {

    /**
     * Built on first use from the wallet id of the key pair held at that moment, so the database
     * stays bound to that wallet for this presenter's life.
     */
    public final Lazy<WalletPaycodeDb> paycodeRepository = new Lazy<>(OwnPaycodeDisplayPresenter::createRepository);
    public final Lazy<Handler> uiHandler = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    /**
     * Kept apart from uiHandler although both use the main looper, so
     * removeCallbacksAndMessages(null) here cancels only queued polls and never queued view
     * updates.
     */
    public final Lazy<Handler> pollHandler = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    /**
     * Starts at 5000 ms; the lambda given with it returns true only for a new value above 1000 ms,
     * so 800 fails the test and 1500 passes.
     */
    public final Delegates<Long> pollInterval = new Delegates<>(5000L, (prev, next) -> next > 1000L);

    /**
     * Volatile because refreshPaycode reads and writes it on the loader handler while
     * pollPaycodeToken sets it on the main looper.
     */
    public volatile boolean polling = false;
    public PaycodeEntity currentPaycode;
    public OwnPaycodePresenterApi navigator;

    /**
     * Holds the batch that was current when a new batch was requested; releaseUsedPaycode deletes
     * that batch once its last code is used, then clears this id.
     */
    public String pendingBatchId;
    /**
     * Static, so the one-minute limit on batch requests holds across every presenter instance in
     * the process.
     */
    public static long lastRequestTime = 0;

    /**
     * Unregisters itself first so that one pay result is handled once; it then backs out of the
     * barcode and QR code screens if they are open, cancels queued polls so no token query follows
     * the payment, and finishes the app-pay activities.
     */
    public final OnEvokeResultListenerAdapter payResultListener = new OnEvokeResultListenerAdapter() {
        @Override
        public void onAppPayResult(Status status, String value) {

            AuthResultDispatcher.InstanceHolder.instance.unregisterListener(payResultListener);

            ActivityContextManager contextManager = ActivityContextManager.InstanceHolder.instance;

            ObjectX.safeRun(contextManager.findActivity(PayBarcodeLandActivity.class), FragmentActivity::onBackPressed);
            ObjectX.safeRun(contextManager.findActivity(PayQrcodeActivity.class), FragmentActivity::onBackPressed);

            pollHandler.getValue().removeCallbacksAndMessages(null);

            contextManager.finishActivities(FenretixBizCode.APP_PAY.getClasses());

            viewApi.pressBack();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        AuthResultDispatcher.InstanceHolder.instance.registerListener(payResultListener);

        ActivityContextManager contextManager = ActivityContextManager.InstanceHolder.instance;

        contextManager.addTopObserver(this);
        contextManager.addStateObserver(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!uiHandler.isDispose()) {
            uiHandler.getValue().removeCallbacksAndMessages(null);
            uiHandler.dispose();
        }

        if (!pollHandler.isDispose()) {
            pollHandler.getValue().removeCallbacksAndMessages(null);
            pollHandler.dispose();
        }

        AuthResultDispatcher.InstanceHolder.instance.unregisterListener(payResultListener);

        ActivityContextManager contextManager = ActivityContextManager.InstanceHolder.instance;

        contextManager.removeTopObserver(this);
        contextManager.removeStateObserver(this);
    }

    @Override
    public void pausePolling() {

        // Leaves polling true, so a later resumePolling restarts the loop.
        if (!pollHandler.isDispose()) {
            pollHandler.getValue().removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onEnterForeground() {
        // Returning to the foreground recounts the stored codes and shows a fresh one.
        hideLoading2();
    }

    public static WalletPaycodeDb createRepository() {
        PrivateKeyStore ks = PrivateKeyStore.Holder.INSTANCE;
        return WalletPaycodeDb.getInstance(ks.getPair().getWalletId());
    }

    @Override
    public void markPaycodeUsed() {
        // Posted to the loader handler because the database calls below block on their futures.
        Runnable blocker = this::releaseUsedPaycode;
        ActivityContextManager.InstanceHolder.instance.getLoaderHandler().post(blocker);
    }

    private void releaseUsedPaycode() {

        if (!TextUtils.isEmpty(pendingBatchId)) {

            // Worked case: the pending batch reports 1 code and 1 code of it is already in USAGE,
            // so both counts match and the batch row and its codes are deleted; with a usage count
            // of 0 nothing is deleted.
            int countInBatch = ObjectX.get(paycodeRepository.getValue().countPaycodesInBatchAsync(pendingBatchId), 0);

            if (countInBatch == 1) {

                int usageCount = ObjectX.get(paycodeRepository.getValue().countPaycodesAsync(pendingBatchId, new PaycodeState(PaycodeStatus.USAGE, false), null, false), 0);

                // The last code of the batch has been used: drop the whole batch
                if (countInBatch == usageCount) {
                    ObjectX.get(paycodeRepository.getValue().deleteBatchesAsync(pendingBatchId), 0);

                    ObjectX.get(paycodeRepository.getValue().deletePaycodesAsync(false, pendingBatchId), 0);

                    pendingBatchId = "";
                }

            }

        }

        // Runs whether or not a batch was dropped, and expects currentPaycode to have been set by
        // refreshPaycode.
        ObjectX.get(paycodeRepository.getValue().updatePaycodeStatusAsync(PaycodeStatus.USAGE, currentPaycode.getId()), 0);

    }

    @Override
    public PaycodeEntity getPaycode() {
        return currentPaycode;
    }

    @Override
    public void resumePolling() {

        // Restarts only a loop that pollPaycodeToken has already begun; any queued poll is removed
        // first so two loops never run.
        if (this.polling && !pollHandler.isDispose()) {
            pollHandler.getValue().removeCallbacksAndMessages(null);
            pollHandler.getValue().postDelayed(this::pollPaycodeToken, pollInterval.getValue());
        }

    }

    @Override
    public void stopCountdown() {
        Runnable blocker = this::refreshPaycode;
        // Does the refresh on the loader handler, since refreshPaycode waits on database futures.
        ActivityContextManager.InstanceHolder.instance.getLoaderHandler().post(blocker);
    }

    @Override
    public void loadCards() {

        NetworkInfo info = WbxNetwork.getInstance().getConnectivityManager().getActiveNetworkInfo();

        // No active or connected network: read the cards stored locally and show the first one
        // without the loading tip.
        if (info == null || !info.isConnected()) {
            // Offline: fall back to the locally stored cards
            Future<List<CardBean>> f2 = paycodeRepository.getValue().queryCardsAsync();

            Runnable blocker = () -> handleCardFuture(f2);

            ActivityContextManager.InstanceHolder.instance.getLoaderHandler().post(blocker);

        } else {
            LoadingTip.getInstance().show((Activity) getContext());

            // Online, the card list comes from the server; handlePayList and showFailure both hide
            // the loading tip shown just above.
            getWePayApi().paycodeQueryPaymentModelList(IsEncryption.enable(),
                    this::handlePayList,
                    this::showFailure
            );
        }

    }

    @Override
    public void hideLoading2() {
        // Posted before stopCountdown posts its refresh, so on the same handler the count is
        // queued ahead of the refresh.
        Runnable blocker = this::countPaycodes;
        ActivityContextManager.InstanceHolder.instance.getLoaderHandler().post(blocker);

        stopCountdown();
    }

    private void handlePayList(PaycodePayListResultBean resultBean) {

        LoadingTip.getInstance().hide((Activity) getContext());

        if ("SUCCESS".equals(resultBean.getStatus())) {
            List<CardBean> cardBeanList = resultBean.getBindCards();

            // Both futures are created here, delete before insert, and the loader handler waits on
            // each for at most 200 ms.
            FutureTask<Integer> f1 = paycodeRepository.getValue().deleteCardsAsync();
            FutureTask<Void> f2 = paycodeRepository.getValue().insertCardsAsync(cardBeanList, null);

            Runnable blocker = () -> {
                ObjectX.get(f1, 0, 200, TimeUnit.MILLISECONDS);
                ObjectX.get(f2, null, 200, TimeUnit.MILLISECONDS);
            };

            ActivityContextManager contextManager = ActivityContextManager.InstanceHolder.instance;

            contextManager.getLoaderHandler().post(blocker);

            CardBean cardBean = contextManager.getCardBean();

            // Forget the selected card when it is no longer bound
            if (cardBean != null && ListX.find(cardBeanList, e -> e.equals(cardBean)) == null) {
                contextManager.cardBeanCache.setValue(null);
            }

            if (!cardBeanList.isEmpty()) {
                viewApi.showCard(cardBeanList.get(0));
            }

        } else {
            // Any status other than the exact text SUCCESS only shows the server's short message;
            // the stored cards are left as they are.
            AndroidX.showToast(getContext(), resultBean.getSimpleMsg());
        }

    }

    public void pollPaycodeToken() {

        // Returns without rescheduling, so polling stops until resumePolling or a refresh starts
        // it again.
        if (viewApi.isGone()) {
            return;
        }

        this.polling = true;


        PrivateKeyStore ks = PrivateKeyStore.Holder.INSTANCE;

        if (!ks.isCertEnabled()) {

            // Without an enabled certificate, a showing certificate dialog or a
            // certificate-verification stream as the last stream postpones the query by one
            // interval instead of sending it.
            boolean fromAuth = WalletResponseChecker.isCertDialogShowing.get() || BizStreamRegistry.InstanceHolder.instance.getLastStream() instanceof CertVerifyStream;

            // Certificate verification in progress: try again later
            if (fromAuth) {

                if (!pollHandler.isDispose()) {
                    pollHandler.getValue().removeCallbacksAndMessages(null);
                    pollHandler.getValue().postDelayed(this::pollPaycodeToken, pollInterval.getValue());
                }

                return;
            }

        }

        PaycodeEntity paycode = currentPaycode;
        // No code on display: nothing is queried and nothing is rescheduled.
        if (paycode == null) {
            return;
        }

        // A success goes to handleTokenResult; a transport failure goes to scheduleRetry, which
        // keeps the current interval.
        getWePayApi().paycodeQueryOrderToken(new PaycodeQueryOrderTokenBO(paycode.getWalletId()),
                this::handleTokenResult,
                this::scheduleRetry
        );

    }

    private void handleTokenResult(PaycodeTokenBean resultBean) {

        // The checks run in order, so a success carrying password-free orders wins over one
        // carrying a token; the order list is kept in the soft cache and the screen goes back.
        if ("SUCCESS".equalsIgnoreCase(resultBean.getStatus()) && !resultBean.getPasswordFreeOrderList().isEmpty()) {

            pollHandler.getValue().removeCallbacksAndMessages(null);

            String jsonString = resultBean.getJsonStringForPasswordFreeOrderList();
            ActivityContextManager.InstanceHolder.instance.softCache.setValue(new SoftReference<>(jsonString));

            viewApi.pressBack();

        } else if ("SUCCESS".equalsIgnoreCase(resultBean.getStatus()) && !TextUtils.isEmpty(resultBean.getToken())) {

            // A token means an order to pay: polling stops, the merchant order id is cached, app
            // payment starts and a new code is shown.
            pollHandler.getValue().removeCallbacksAndMessages(null);

            String jsonString = resultBean.getJsonStringForMerchantOrderId();

            ActivityContextManager.InstanceHolder.instance.softCache.setValue(new SoftReference<>(jsonString));
            navigator.startAppPay(resultBean.getToken());

            hideLoading2();

        } else if ("SUCCESS".equalsIgnoreCase(resultBean.getStatus()) && !resultBean.isPayCodeSwitch()) {

            // A success with the paycode switch off clears stored codes and then reloads them
            // through the navigator.
            navigator.clearPaycodes(this::goBack);

        } else if (ErrorCode.EJ0000020.name().equalsIgnoreCase(resultBean.getCode())) {

            // This error code clears stored codes and then opens the authentication fragment.
            navigator.clearPaycodes(this::openAuthFragment);

        } else {
            // Any other result takes the server's next interval, subject to the test given to
            // pollInterval, and polls again after it.
            pollInterval.setValue(resultBean.getNextInterval());

            if (!pollHandler.isDispose()) {
                pollHandler.getValue().removeCallbacksAndMessages(null);
                pollHandler.getValue().postDelayed(this::pollPaycodeToken, pollInterval.getValue());
            }

        }

    }

    private void showFailure(Failure failure) {
        // Hides the loading tip shown by loadCards, then shows the failure cause as a toast.
        LoadingTip.getInstance().hide((Activity) getContext());
        AndroidX.showToast(getContext(), failure.getCause());
    }

    private void scheduleRetry(Failure failure) {
        if (!pollHandler.isDispose()) {
            pollHandler.getValue().removeCallbacksAndMessages(null);
            pollHandler.getValue().postDelayed(this::pollPaycodeToken, pollInterval.getValue());
        }
    }

    private void openAuthFragment() {
        navigator.getFragmentView().showFragment(new OwnPaycodeAuthFragment());
    }

    private void countPaycodes() {
        // Waits on the loader handler until the usable codes have been counted; the count itself
        // is discarded.
        final Long ignore = ObjectX.get(paycodeRepository.getValue().countUsablePaycodesAsync(), 0L);
    }

    private void handleCardFuture(Future<List<CardBean>> future) {
        // Waits at most 200 ms; a timeout or failure yields an empty list and no card is shown.
        List<CardBean> cardBeans = ObjectX.get(future, Collections.emptyList(), 200, TimeUnit.MILLISECONDS);
        if (!cardBeans.isEmpty()) {
            viewApi.showCard(cardBeans.get(0));
        }
    }

    private void showEmptyState() {
        viewApi.refresh();
    }

    private void goBack() {
        navigator.loadPaycodes();
    }

    private void refreshPaycode() {

        if (viewApi.isGone()) {
            return;
        }

        int invalidated = ObjectX.get(paycodeRepository.getValue().invalidateDisplayPaycodesAsync(), 0);

        // Asks for at most one code; an empty or failed query leaves currentPaycode null.
        currentPaycode = ListX.first(ObjectX.get(paycodeRepository.getValue().queryPaycodesAsync(1), new ArrayList<>()));

        Blocker blocker;

        if (currentPaycode == null) {
            // No code left: the polling flag is cleared so the next found code starts a new loop,
            // and the view is refreshed on the main thread.
            polling = false;
            blocker = this::showEmptyState;
        } else {

            // Starts the loop only once; later refreshes leave the running loop alone.
            if (!polling) {
                pollPaycodeToken();
            }

            int updatedDisplay = ObjectX.get(paycodeRepository.getValue().updateBatchStatusAsync(BatchStatus.DISPLAY, currentPaycode.getBatchId()), 0);
            int updatedPaycode = ObjectX.get(paycodeRepository.getValue().updatePaycodeStatusAsync2(PaycodeStatus.DISPLAY, currentPaycode.getId()), 0);

            boolean expiringSoon = ObjectX.get(paycodeRepository.getValue().isBatchExpiringSoonAsync(), false);

            int remainingInvalidOrUsage = ObjectX.get(paycodeRepository.getValue().countPaycodesAsync(currentPaycode.getBatchId(),
                            new PaycodeState(PaycodeStatus.INVALID, true), new PaycodeState(PaycodeStatus.USAGE, true), true),
                    0);

            long now = System.currentTimeMillis();

            // Request a new batch at most once a minute when codes run low
            if (NetUtils.isNetworkAvailable(getContext()) && (remainingInvalidOrUsage < 6 || expiringSoon) && now - lastRequestTime >= 60 * 1000L) {
                pendingBatchId = currentPaycode.getBatchId();

                lastRequestTime = now;

                navigator.loadPaycodes(true);
            }

            viewApi.showPaycode(currentPaycode);

            blocker = () -> {
            };
        }

        // The chosen step runs on the main thread through uiHandler: the empty-state refresh, or
        // nothing when a code was shown above.
        AndroidX.runOnUiThread(uiHandler.getValue(), blocker::block);

    }

    @Override
    public void setView(OwnPaycodePresenterApi navigator) {
        // Stores the navigator used for app payment, clearing codes, loading batches and showing
        // fragments.
        this.navigator = navigator;
    }
}
