/*
 * Fetches a merchant's bound cards and balance for one payment auth type, can answer first from a
 * single static cache slot, and hands results to the caller's callbacks. loadBindCards captures
 * the caller's looper, may show a loading tip, normalizes the auth type and sends the query, whose
 * success and failure lambdas lead to handleBindListSuccess or handleBindListFailure. Dialogs and
 * most loading-tip work run through the main-looper handler. The caller's callbacks are posted
 * through the captured handler, so results return on the thread that started the load.
 */
package wbx.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Consumer2;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.domain.bean.BindListBean;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.AllCardList;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.platform.exception.FailureAction;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Objects;

public final class BindCardListLoader {
    /**
     * Built on the first getValue call in loadBindCards; later loads on the same loader reuse that
     * client.
     */
    public final Lazy<WePayApi> apiLazy = new Lazy<>(() -> createApi());
    /**
     * A soft reference, so getActivity returns null once it is cleared, and the loading-tip calls
     * then use their variants that take no activity.
     */
    public final Reference<Activity> activityRef;
    public final PayAuthTypeBizProxy authType;
    // Last successful result, shared by all loaders and keyed by merchant and auth type
    public static Pair<CacheKey, BindListBean> cachedResult = null;
    /**
     * Holds the last dialog this loader showed; showAlert and showUnknownError dismiss it before
     * replacing it.
     */
    public Reference<Alert2ChooseDialog> alertDialog = null;
    public final String balanceType;
    /**
     * Bound to the main looper, unlike the per-call handler captured in loadBindCards; every use
     * here is UI work through AndroidX.runOnUiThread.
     */
    public final Handler mainHandler;
    public final String merchantNo;
    public final boolean showLoading;
    public final boolean useCache;

    public BindCardListLoader(String merchantNo, String balanceType, PayAuthTypeBizProxy authType, Activity activity, boolean showLoading, boolean useCache) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.merchantNo = merchantNo;
        this.balanceType = balanceType;
        this.authType = authType;
        this.activityRef = new SoftReference<>(activity);
        this.showLoading = showLoading;
        this.useCache = useCache;
    }

    private WePayApi createApi() {
        return new WePayApi(BindCardListLoader.class);
    }

    private CardBean convertBalanceType(CardBean bindList) {
        return bindList.copyBeanByBalanceType(this.balanceType);
    }

    /**
     * On a cache hit with useCache set, onLoaded runs at once on this thread, before the request
     * is sent. The network result then calls back again, so a caller can get two deliveries from
     * one load.
     */
    public void loadBindCards(Consumer2<List<CardBean>, String, Boolean> onLoaded, Consumer<Failure> onFailed) {
        Handler handler;
        // Looper.myLooper() is the calling thread's looper, so this must run on a looper thread;
        // callbacks are posted back to it, not to the main thread.
        handler = new Handler(Looper.myLooper());
        if (this.useCache) {
            // The key uses the raw authType, so FORCE_FACE_SCAN and FACE_SCAN get different cache
            // keys even though both send FACE_SCAN to the server.
            CacheKey cacheKey = new CacheKey(this.merchantNo, this.authType);
            if (cachedResult != null && cachedResult.first.equals(cacheKey) && cachedResult.second != null) {
                BindListBean bindListBean = cachedResult.second;
                onLoaded.accept(bindListBean.getBindCards(), bindListBean.getBalance(), Boolean.valueOf(bindListBean.isSupportCredit()));
            }
        }
        if (this.showLoading) {
            AndroidX.runOnUiThread(this.mainHandler, () -> showLoadingIndicator());
        }
        WePayApi api = this.apiLazy.getValue();
        PayAuthTypeBizProxy payAuthTypeBizProxy = this.authType;
        PayAuthTypeBizProxy payAuthTypeBizProxy2 = null;
        // Forced auth types are queried as their plain counterparts
        if (payAuthTypeBizProxy != null) {
            // Example: FORCE_PAY_PASSWORD becomes PAY_PASSWORD and FORCE_FACE_SCAN becomes
            // FACE_SCAN, while any other value is sent unchanged as its enum name.
            if (payAuthTypeBizProxy == PayAuthTypeBizProxy.FACE_SCAN || payAuthTypeBizProxy == PayAuthTypeBizProxy.FORCE_FACE_SCAN) {
                payAuthTypeBizProxy2 = PayAuthTypeBizProxy.FACE_SCAN;
            } else {
                payAuthTypeBizProxy2 = payAuthTypeBizProxy == PayAuthTypeBizProxy.PAY_PASSWORD || payAuthTypeBizProxy == PayAuthTypeBizProxy.FORCE_PAY_PASSWORD ? PayAuthTypeBizProxy.PAY_PASSWORD : payAuthTypeBizProxy;
            }
        }
        api.queryPaymentModelList(new AllCardList(this.merchantNo, payAuthTypeBizProxy2.name()),
                bindListBean -> handleBindListSuccess(handler, onLoaded, onFailed, bindListBean),
                failure -> handleBindListFailure(handler, onFailed, failure));
    }

    /**
     * An exception from dismiss is printed and swallowed, and the finally block clears the
     * reference either way.
     */
    public void dismissAlert() {
        Reference<Alert2ChooseDialog> reference = this.alertDialog;
        if (reference != null && reference.get() != null) {
            try {
                this.alertDialog.get().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.alertDialog.clear();
            }
        }
    }

    /**
     * The mainHandler parameter is the caller-thread handler from loadBindCards and shadows the
     * main-looper field: callbacks go through the parameter, UI work through this.mainHandler.
     */
    private void handleBindListSuccess(Handler mainHandler, final Consumer2<List<CardBean>, String, Boolean> onLoaded, Consumer<Failure> onFailed, final BindListBean bindList) {
        // Passes copy a single bindCards entry with each card run through convertBalanceType, so
        // both the cache and the callbacks see the balance-type copies.
        final BindListBean copy = bindList.copy(MapX.toMap(new Pair("bindCards", ListX.map(bindList.getBindCards(), cardBean -> convertBalanceType(cardBean)))));
        // This store comes before the status check, so a response whose status is not SUCCESS also
        // fills the slot and can later be replayed by a cached load.
        cachedResult = new Pair<>(new CacheKey(this.merchantNo, this.authType), copy);
        AndroidX.runOnUiThread(this.mainHandler, () -> hideLoading());
        if (copy != null && MerchantStatus.SUCCESS == copy.getQueryStatus() && MerchantStatus.SUCCESS == copy.getStatus()) {
            mainHandler.post(() -> onLoaded.accept(copy.getBindCards(), copy.getBalance(), Boolean.valueOf(copy.isSupportCredit())));
            return;
        }
        // Both queryStatus and status must be SUCCESS to reach onLoaded; otherwise the cause, or
        // the fixed fallback text when it is null or empty, goes to both the alert and the
        // NetworkFailure.
        final String str = (copy == null || TextUtils.isEmpty(copy.getCause())) ? "未知异常" : copy.getCause();
        AndroidX.runOnUiThread(this.mainHandler, () -> showAlert(str));
        mainHandler.post(() -> onFailed.accept(new Failure.NetworkFailure(str, FailureAction.NULL_ACTION)));
    }

    /**
     * For EJ0000998 or EM0000998 it only hides the tip: no dialog, no onFailed, and the cache
     * stays. Any other failure shows the fixed dialog, clears the cache and reports a new
     * NetworkFailure with the fixed text, which drops the original failure's details.
     */
    private void handleBindListFailure(Handler mainHandler, Consumer<Failure> onFailed, Failure failure) {
        if (this.showLoading) {
            if (getActivity() != null) {
                LoadingTip.getInstance().hide(getActivity());
            } else {
                LoadingTip.getInstance().hide();
            }
        }
        if (failure instanceof Failure.WbxResultError) {
            Failure.WbxResultError wbxResultError = (Failure.WbxResultError) failure;
            if (ErrorCode.EJ0000998 == wbxResultError.getErrorEnum() || ErrorCode.EM0000998 == wbxResultError.getErrorEnum()) {
                return;
            }
        }
        AndroidX.runOnUiThread(this.mainHandler, () -> showUnknownError());
        cachedResult = null;
        mainHandler.post(() -> onFailed.accept(new Failure.NetworkFailure("未知异常", FailureAction.NULL_ACTION)));
    }

    private void showAlert(String msg) {
        // The dialog attaches to the top activity from ActivityContextManager, not to activityRef;
        // if that is missing or destroyed, nothing is shown, but onFailed is still posted.
        Activity topActivity = ActivityContextManager.Holder.INSTANCE.getTopActivity();
        if (topActivity == null || topActivity.isDestroyed()) {
            return;
        }
        dismissAlert();
        Alert2ChooseDialog alert2ChooseDialog = new Alert2ChooseDialog();
        this.alertDialog = new SoftReference<>(alert2ChooseDialog);
        alert2ChooseDialog.showMessage(topActivity, msg, "", "确定");
    }

    private void showUnknownError() {
        Activity topActivity = ActivityContextManager.Holder.INSTANCE.getTopActivity();
        if (topActivity == null || topActivity.isDestroyed()) {
            return;
        }
        dismissAlert();
        Alert2ChooseDialog alert2ChooseDialog = new Alert2ChooseDialog();
        this.alertDialog = new SoftReference<>(alert2ChooseDialog);
        alert2ChooseDialog.showMessage(topActivity, "未知异常", "", "确定");
    }

    public final Activity getActivity() {
        Reference<Activity> reference = this.activityRef;
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    private void showLoadingIndicator() {
        if (getActivity() != null) {
            LoadingTip.getInstance().show(getActivity());
        } else {
            LoadingTip.getInstance().showForSdkActivity();
        }
    }

    private void hideLoading() {
        if (this.showLoading) {
            if (getActivity() != null) {
                LoadingTip.getInstance().hide(getActivity());
            } else {
                LoadingTip.getInstance().hide();
            }
        }
    }

    /**
     * Two keys are equal when the merchant numbers match, null-safely, and the auth types are the
     * same enum constant; hashCode hashes the same two fields to stay consistent with equals.
     */
    public static final class CacheKey {
        public final String merchantNo;
        public final PayAuthTypeBizProxy authType;

        public CacheKey(String merchantNo, PayAuthTypeBizProxy authType) {
            this.merchantNo = merchantNo;
            this.authType = authType;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || CacheKey.class != obj.getClass()) {
                return false;
            }
            CacheKey cacheKey = (CacheKey) obj;
            return Objects.equals(this.merchantNo, cacheKey.merchantNo) && this.authType == cacheKey.authType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.merchantNo, this.authType);
        }
    }
}
