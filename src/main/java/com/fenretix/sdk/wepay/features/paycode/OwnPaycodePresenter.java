/*
 * Drives the own-paycode screen. It chooses between the display, refresh and auth fragments from
 * the paycode batches stored for the current wallet, asks WePayApi for new paycodes when the
 * newest batch runs low, and writes each returned batch and its codes to a per-wallet
 * WalletPaycodeDb. Database work is posted to the loader handler, and results reach the view
 * through the main handler or directly from the API callbacks. Opening starts in openPaycode,
 * which dispatches a CHECK_PASSWORD stream with CHECK_OPENING set; onResume then sees that type
 * and calls paycodeOpen, and onOpenResult replaces the type with ENABLE or DISABLE. Closing wipes
 * the stored batches, codes and switch before paycodes are loaded again.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.property.Lazy;
import kotlin.Triple;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.PaycodeGenerateResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodeOpenResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodeResultBean;
import com.fenretix.sdk.wepay.domain.bean.WalletSafetyBean;
import com.fenretix.sdk.wepay.domain.bo.PaycodeGenerateBO;
import com.fenretix.sdk.wepay.domain.bo.PaycodeOpenBO;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.meta.CheckPaycodeType;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.core.database.BatchEntity;
import com.fenretix.sdk.wepay.core.database.PaycodeEntity;
import com.fenretix.sdk.wepay.core.database.PaycodeStatus;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.NetUtils;
import com.fenretix.sdk.wepay.utlis.UUIDUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;
import wbx.core.BizDispatcher;
import wbx.core.EmptyBizStream;
import wbx.core.FragmentView;
import wbx.core.PaycodeState;
import wbx.core.OwnPaycodePresenterApi;
import wbx.core.PrivateKeyStore;
import wbx.core.ServiceLocator;
import wbx.core.WalletPaycodeDb;

public class OwnPaycodePresenter extends AbstractWbxMixinDelegatePresenter<FragmentView> implements OwnPaycodePresenterApi {
    /**
     * Preference key for the boolean paycode switch, with one key per wallet id; savePaycodeSwitch
     * writes it and onStart reads it, defaulting to false.
     */
    public final Lazy<String> authKey = new Lazy<>(this::buildAuthKey);
    /**
     * Preference key for the time stamp written by saveFreePwdAuth; onPause measures elapsed
     * time from it.
     */
    public final Lazy<String> freePwdAuthKey = new Lazy<>(this::buildFreePwdAuthKey);
    /**
     * Paycode database bound to the current wallet id and created on first use, so each wallet
     * reads and writes only its own batches and codes.
     */
    public final Lazy<WalletPaycodeDb> paycodeStore = new Lazy<>(this::createPaycodeStore);
    /**
     * Every preference key used here lives in the private WBX_CONFIG file.
     */
    public final Lazy<SharedPreferences> prefs = new Lazy<>(this::createPrefs);
    /**
     * Main-looper handler that carries results of loader-handler work back to the UI thread;
     * onDestroy clears its queue.
     */
    public final Lazy<Handler> mainHandler = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    public final Calendar calendar = Calendar.getInstance();

    @Override
    public FragmentView getFragmentView() {
        return (FragmentView) super.getViewAPI();
    }

    @Override
    public void loadPaycodes() {
        // The no-argument form is the non-silent one, so the loading indicator is shown.
        loadPaycodes(false);
    }

    private String buildFreePwdAuthKey() {
        return String.format("PAYCODE_FREEPWD_AUTH_%s", getBiz().getEvoke().getWallet().getWalletId());
    }

    private String buildAuthKey() {
        return String.format("PAYCODE_AUTH_%s", getBiz().getEvoke().getWallet().getWalletId());
    }

    private WalletPaycodeDb createPaycodeStore() {
        return WalletPaycodeDb.getInstance(getBiz().getEvoke().getWallet().getWalletId());
    }

    private SharedPreferences createPrefs() {
        return getContext().getSharedPreferences("WBX_CONFIG", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // checkRefresh is installed as the view's blocker; it swaps in the refresh fragment when
        // the newest batch no longer qualifies for display.
        viewApi.getBlocker().setBlocker(this::checkRefresh);
    }

    private void checkRefresh() {
        // Threshold 0: the current view stays only if the newest batch has at least one counted
        // code and no expiry warning.
        Triple<BatchEntity, PaycodeEntity, Boolean> state = queryPaycodeState(0);
        if (!state.getThird()) viewApi.showFragment(new OwnPaycodeRefreshFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        authKey.dispose();
        prefs.dispose();
        paycodeStore.dispose();
        // Runnables still queued, such as postRemaining or a clearPaycodes blocker, are dropped so
        // they cannot reach the view after destroy; a null token removes every callback and
        // message.
        mainHandler.getValue().removeCallbacksAndMessages(null);
        mainHandler.dispose();
    }

    @Override
    public void confirmClosePaycode() {
        AlertDialog iosDialog = new AlertDialog.Builder(getContext()).create();
        iosDialog.show();
        iosDialog.setCanceledOnTouchOutside(true);
        iosDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // The custom layout is set after show(), and the lookups below come after it so they find
        // views in that layout.
        iosDialog.setContentView(R.layout.wbx_sdk_dialog_ios_theme);
        ((TextView) iosDialog.findViewById(R.id.iosTipTv)).setText("确认暂停使用付款功能?");
        // iosNegativeBtn dismisses the dialog and then calls closePaycode; iosPositiveBtn only
        // dismisses it.
        ViewX.OnClickRestrictedListener onClick = v -> {
            iosDialog.dismiss();
            closePaycode();
        };
        ViewX.setOnClickRestrictedListener(onClick, iosDialog.findViewById(R.id.iosNegativeBtn));
        ViewX.setOnClickRestrictedListener(v -> iosDialog.dismiss(), iosDialog.findViewById(R.id.iosPositiveBtn));
    }

    public final void closePaycode() {
        // The indicator stays on until onCloseResult or onCloseFailure clears it.
        handlerLoading(true);
        WePayApi api = getWePayApi();
        // onCloseResult gets every response, whatever its status; onCloseFailure gets a Failure.
        api.paycodeClose(this::onCloseResult, this::onCloseFailure);
    }

    @Override
    public void onPause() {
        WalletSafetyBean walletSafe = getBiz().getEvoke().getPlusBO().getWalletSafe();
        long lastAuthTime = prefs.getValue().getLong(freePwdAuthKey.getValue(), 0L);
        long currentTime = calendar.getTime().getTime();
        // Elapsed milliseconds since the stored time; with no stored time lastAuthTime is 0, so l
        // equals currentTime.
        long l = currentTime - lastAuthTime;
        long totalTime = prefs.getValue().getLong("SP_KEY_TOTAL_TIME", 0L);
        // Shows the free-password dialog when free password is enabled but switched off and the
        // window stored by saveFreePwdAuth has run out. After saveFreePwdAuth(true) the total is
        // 2592000000 ms, so after 31 days it shows and after 29 it does not. With a stored total of
        // 0 (saveFreePwdAuth(false) or never set), any elapsed time shows it.
        boolean onceTick = walletSafe.enableFreePassword() && !walletSafe.switchFreePassword() && l >= totalTime;
        if (onceTick) {
            viewApi.showFreePwdDialog();
        }
    }

    @Override
    public void saveFreePwdAuth(boolean enabled) {
        long millis = 0;
        if (enabled) {
            // 30 days
            millis = 2592000000L;
        }
        // The window length and its start time go into one editor, so onPause always reads a
        // matching pair; apply writes to disk asynchronously.
        prefs.getValue().edit()
                .putLong("SP_KEY_TOTAL_TIME", millis)
                .putLong(freePwdAuthKey.getValue(), calendar.getTime().getTime())
                .apply();
    }

    @Override
    public void onStart() {
        if (NetUtils.isNetworkAvailable(getContext())) {
            return;
        }
        // The stored switch picks the path: true polls the stored codes on the loader handler,
        // while false or a missing value shows the auth fragment.
        boolean authorized = prefs.getValue().getBoolean(authKey.getValue(), false);
        if (authorized) {
            ActivityContextManager acm = ActivityContextManager.Holder.instance;
            acm.getLoaderHandler().post(this::pollRemainingTime);
        } else {
            viewApi.showFragment(new OwnPaycodeAuthFragment());
        }
    }

    @Override
    public void onResume() {
        // With no network nothing is requested and the current fragment stays.
        if (!NetUtils.isNetworkAvailable(getContext())) {
            return;
        }
        EvokeBO evoke = getBiz().getEvoke();
        CheckPaycodeType checkPaycodeType = evoke.getCheckPaycodeType();

        // openPaycode sets CHECK_OPENING before dispatching the password check. Any other type
        // generates paycodes with the loading indicator shown.
        if (checkPaycodeType == CheckPaycodeType.CHECK_OPENING) {
            String password = evoke.getPlusBO().getCurrentPaymentBO().getPassword();
            PaycodeOpenBO bo = new PaycodeOpenBO(password);
            WePayApi api = getWePayApi();
            // The outcome comes back through onOpenResult or onOpenFailure.
            api.paycodeOpen(bo, this::onOpenResult, this::onOpenFailure);
        } else {
            loadPaycodes(false);
        }
    }

    private void onOpenFailure(Failure failure) {
        // The failure is tracked with its cause under the current biz code name, then the
        // indicator is cleared and the cause shown as a toast.
        UserBehaviorTrackService.point(getBiz().getCode().name(), "开通付款码失败", null, null,
                MapX.toMap(Pair.create("cause", failure.getCause())));
        handlerLoading(false);
        AndroidX.showToast(getContext(), failure.getCause());
    }

    private void onOpenResult(PaycodeOpenResultBean result) {
        CheckPaycodeType checkPaycodeType;
        // Both branches write the new type into a copied evoke, so the next onResume no longer
        // takes the CHECK_OPENING path; only an open switch goes on to load paycodes.
        if (result.isPayCodeSwitch()) {
            checkPaycodeType = CheckPaycodeType.ENABLE;
            getBiz().setEvoke(getBiz().getEvoke().copy(MapX.toMap(Pair.create("checkPaycodeType", checkPaycodeType))));
            loadPaycodes(false);
        } else {
            checkPaycodeType = CheckPaycodeType.DISABLE;
            getBiz().setEvoke(getBiz().getEvoke().copy(MapX.toMap(Pair.create("checkPaycodeType", checkPaycodeType))));
        }

        // The switch is stored in either case, so a false value makes onStart show the auth
        // fragment later.
        savePaycodeSwitch(result.isPayCodeSwitch());
    }

    @Override
    public Long countUsablePaycodes() {
        WalletPaycodeDb paycodeDb = paycodeStore.getValue();
        // Waits on the async count, with 0L passed as the default.
        return ObjectX.get(paycodeDb.countUsablePaycodesAsync(), 0L);
    }

    public void savePaycodeSwitch(boolean value) {
        prefs.getValue().edit().putBoolean(this.authKey.getValue(), value).apply();
    }

    @Override
    public void loadPaycodes(boolean silent) {
        // Without network the method returns before the indicator is turned on, so no loading
        // state is left behind.
        if (!NetUtils.isNetworkAvailable(getContext())) {
            return;
        }
        if (!silent) handlerLoading(true);
        ActivityContextManager acm = ActivityContextManager.Holder.instance;
        // generatePaycode queries the database, so it runs on the loader handler instead of the
        // caller's thread.
        acm.getLoaderHandler().post(() -> generatePaycode(silent));
    }

    @Override
    public Object getViewAPI() {
        return (FragmentView) super.getViewAPI();
    }

    @Override
    public void clearPaycodes(Blocker blocker) {
        ActivityContextManager acm = ActivityContextManager.Holder.instance;
        // Posted to the loader handler because runBlocker waits on database deletes.
        acm.getLoaderHandler().post(() -> runBlocker(blocker));
    }

    private void runBlocker(Blocker blocker) {
        WalletPaycodeDb paycodeStore = this.paycodeStore.getValue();
        // Batches are deleted before wallet paycodes, and the switch is reset to false, before the
        // blocker runs on the main thread; onCloseResult passes loadPaycodes as the blocker, so
        // generation starts only after the wipe.
        ObjectX.get(paycodeStore.deleteAllBatchesAsync(), null);
        ObjectX.get(paycodeStore.deleteWalletPaycodesAsync(), null);

        savePaycodeSwitch(false);
        Handler mainHandler = this.mainHandler.getValue();
        AndroidX.runOnUiThread(mainHandler, blocker::block);
    }

    @Override
    public void openPaycode() {
        // CHECK_OPENING is the value onResume checks before calling paycodeOpen; parentStreamId
        // carries this presenter's stream id into the password stream.
        EvokeBO evoke = this.getBiz().getEvoke()
                .copy(MapX.toMap(
                        Pair.create("checkPaycodeType", CheckPaycodeType.CHECK_OPENING),
                        Pair.create("noneTokenBiz", Boolean.TRUE),
                        Pair.create("parentStreamId", this.getStreamId())
                ));

        BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
        BizStream stream = new EmptyBizStream(FenretixBizCode.CHECK_PASSWORD, evoke);
        // Like startAppPay, the stream is pointed at OwnPaycodeActivity before dispatch.
        stream.activityClass = OwnPaycodeActivity.class;
        dispatcher.dispatch(stream);
    }

    @Override
    public void startAppPay(String token) {
        // The token goes to an APP_PAY stream, with noneTokenBiz false.
        EvokeBO mEvoke = this.getBiz().getEvoke()
                .copy(MapX.toMap(Pair.create("token", token),
                        Pair.create("noneTokenBiz", Boolean.FALSE)
                ));


        BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
        BizStream stream = new EmptyBizStream(FenretixBizCode.APP_PAY, mEvoke);
        stream.activityClass = OwnPaycodeActivity.class;
        dispatcher.dispatch(stream);
    }

    private void onCloseResult(PaycodeOpenResultBean data) {
        // The indicator is cleared before the status is checked, so it goes off on both outcomes.
        handlerLoading(false);
        String msg;
        // Status is compared ignoring case. On success the local batches, paycodes and switch are
        // wiped before loadPaycodes runs; otherwise only a toast with code and cause appears.
        if ("SUCCESS".equalsIgnoreCase(data.getStatus())) {
            AndroidX.showToast(getContext(), "已关闭付款码");
            clearPaycodes(this::loadPaycodes);
        } else {
            msg = String.format("关闭失败:%s:%s", data.getCode(), data.getCause());
            AndroidX.showToast(getContext(), msg);
        }
    }

    private void onCloseFailure(Failure failure) {
        handlerLoading(false);
        UserBehaviorTrackService.point(getBiz().getCode().name(), "关闭付款码失败", null, null,
                MapX.toMap(Pair.create("cause", failure.getCause())));
        AndroidX.showToast(getContext(), failure.getCause());
    }

    private void postRemaining(long countdown) {
        // The runnable is posted through AndroidX.runOnUiThread on the main handler, because
        // showByRemaining swaps fragments.
        Handler mainHandler = this.mainHandler.getValue();
        AndroidX.runOnUiThread(mainHandler, () -> showByRemaining(countdown));
    }

    private void showByRemaining(long countdown) {
        // A positive count shows the display fragment; 0, which is also pollRemainingTime's
        // default, shows the refresh fragment.
        Fragment fragment = countdown > 0 ? new OwnPaycodeDisplayFragment() : new OwnPaycodeRefreshFragment();
        viewApi.showFragment(fragment);
    }

    private void showByBatchState(List<Long> rowIds) {
        // Runs as the insert callback with threshold 0, so a newly stored batch with at least one
        // counted code and no expiry warning is displayed.
        boolean should = queryPaycodeState(0).getThird();
        if (!should) {
            viewApi.showFragment(new OwnPaycodeRefreshFragment());
        } else {
            viewApi.showFragment(new OwnPaycodeDisplayFragment());
        }
    }

    private void saveBatch(String oldBatchId, boolean silent, PaycodeGenerateResultBean data) {
        WalletPaycodeDb paycodeDb = paycodeStore.getValue();
        if (paycodeDb == null) return;

        // Cleanup runs only when a previous batch id exists or the call is silent. For example, a
        // silent call with 3 display codes keeps the old batch and passes true to
        // deletePaycodesAsync; a non-silent call deletes the old batch and passes false.
        if (!TextUtils.isEmpty(oldBatchId) || silent) {
            boolean hasBatch = true;
            if (ObjectX.get(paycodeDb.countDisplayPaycodesAsync(), 0L) == 0) hasBatch = false;
            if (!hasBatch || !silent) {
                ObjectX.get(paycodeDb.deleteBatchesAsync(oldBatchId), 0);
            }
            ObjectX.get(
                    paycodeDb
                            .deletePaycodesAsync(hasBatch && silent, oldBatchId),
                    0);
        }
        // The new batch id is generated on the device and is also stamped on every code built
        // below.
        String newBatchId = UUIDUtils.getUUID16(getContext());

        String accountNo = PrivateKeyStore.Holder.instance.getDeviceNumber();
        String merchantId = this.getBiz().getEvoke().getWallet().getMerchantId();
        // qrCount records how many codes the response held.
        int qrCount = data.getPayCodes().size();
        String expireTime = data.getExpireTime();
        String createTime = data.getCreateTime();

        ObjectX.get(paycodeDb.insertBatchAsync(new BatchEntity(accountNo,
                        merchantId,
                        newBatchId,
                        qrCount,
                        expireTime,
                        createTime, null, null),
                        null),
                0L);

        List<BatchEntity> batches = ObjectX.get(paycodeDb.queryBatchesAsync(0, false, false),
                new ArrayList<>());
        // only the two newest batches are kept
        if (batches.size() > 2) {
            // For example, with four stored batches the ones at indices 2 and 3 are removed,
            // together with their paycodes.
            List<BatchEntity> sub = ListX.subList(batches, 2, batches.size());
            List<String> oldBatchIds = ListX.map(sub, BatchEntity::getBatchId);
            String[] old = oldBatchIds.toArray(new String[0]);
            ObjectX.get(paycodeDb.deleteBatchesAsync(old), 0);
            ObjectX.get(paycodeDb.deletePaycodesAsync(false, old), 0);
        }

        List<PaycodeEntity> entities = ListX.map(data.getPayCodes(),
                (PaycodeResultBean code) -> buildPaycodeEntity(newBatchId, data, code));
        // showByBatchState is the insert callback, so the fragment choice follows the freshly
        // written codes; the indicator is cleared only after the insert call returns.
        ObjectX.get(paycodeDb.insertPaycodesAsync(entities, this::showByBatchState), null);

        handlerLoading(false);
    }

    private PaycodeEntity buildPaycodeEntity(String newBatchId,
                                             PaycodeGenerateResultBean data,
                                             PaycodeResultBean code) {
        String accountNo = PrivateKeyStore.Holder.instance.getDeviceNumber();
        String merchantId = this.getBiz().getEvoke().getWallet().getMerchantId();
        String walletId = this.getBiz().getEvoke().getWallet().getWalletId();
        String paycode = code.getCodeData();
        long eachShowTime = data.getEachShowTime();
        String expireTime = code.getExpireTime();
        String createTime = data.getCreateTime();
        // -1L is passed as the first argument; expiry is taken from each code, while eachShowTime
        // and createTime come from the response.
        PaycodeEntity codeItem = new PaycodeEntity(-1L, accountNo, merchantId, newBatchId, walletId, paycode,
                eachShowTime, expireTime, createTime, null, null);
        return codeItem;
    }

    private void onGenerateResult(String oldBatchId, boolean silent, PaycodeGenerateResultBean data) {
        // The switch is stored before the status is checked, so even a failed response updates it.
        savePaycodeSwitch(data.isPayCodeSwitch());

        boolean success = "SUCCESS".equalsIgnoreCase(data.getStatus());
        // Four outcomes: success with the switch on stores the batch, success with it off or the
        // EJ0000020 code shows the auth fragment, and anything else shows a toast and the refresh
        // fragment.
        if (success && data.isPayCodeSwitch()) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), "生成付款码内容成功");

            viewApi.setMoreButtonVisible(true);
            ActivityContextManager acm = ActivityContextManager.Holder.instance;
            // Storing runs on the loader handler and clears the indicator itself, so this branch
            // returns before the shared handlerLoading(false) below.
            acm.getLoaderHandler().post(() -> saveBatch(oldBatchId, silent, data));
            return;
        } else if (success && !data.isPayCodeSwitch()) {
            // With the switch off the more button is hidden; the EJ0000020 branch leaves it
            // unchanged.
            viewApi.setMoreButtonVisible(false);
            viewApi.showFragment(new OwnPaycodeAuthFragment());
        } else if (ErrorCode.EJ0000020.name().equalsIgnoreCase(data.getCode())) {
            viewApi.showFragment(new OwnPaycodeAuthFragment());
        } else {
            // The toast shows the response code and cause separated by a space.
            String msg = String.format("%s %s", data.getCode(), data.getCause());
            AndroidX.showToast(getContext(), msg);
            viewApi.showFragment(new OwnPaycodeRefreshFragment());
        }

        handlerLoading(false);
    }

    private void generatePaycode(boolean silent) {
        // Threshold 5: for example, 6 counted codes with no expiry warning are shown without a
        // request, while 5 trigger generation.
        Triple<BatchEntity, PaycodeEntity, Boolean> t = queryPaycodeState(5);

        String oldBatchId = "";
        if (t.getFirst() != null) {
            // oldBatchId stays empty when the wallet has no batch.
            oldBatchId = StringX.orEmpty(t.getFirst().getBatchId());
        }

        boolean allowDisplay = t.getThird();
        // While the newest batch still qualifies, the indicator is cleared and the display
        // fragment shown with no server call.
        if (allowDisplay) {
            handlerLoading(false);
            viewApi.setMoreButtonVisible(true);
            viewApi.showFragment(new OwnPaycodeDisplayFragment());
            return;
        }

        PaycodeGenerateBO bo;

        String oldPaycode = "";
        PaycodeEntity activePaycode = t.getSecond();
        if (activePaycode != null) {
            oldPaycode = StringX.orEmpty(activePaycode.getPaycode());
        }
        // The active code, or an empty string when there is none, is sent as the old paycode.
        bo = new PaycodeGenerateBO(oldPaycode);

        // A separate copy is needed because oldBatchId is reassigned above, and the lambda can
        // capture only effectively final locals.
        String batchId = oldBatchId;
        WePayApi api = getWePayApi();
        api.paycodeGenerate(bo, (data) -> onGenerateResult(batchId, silent, data),
                this::onGenerateFailure);
    }

    private void onGenerateFailure(Failure failure) {
        UserBehaviorTrackService.point(getBiz().getCode().name(), "生成付款码内容失败", null, null,
                MapX.toMap(Pair.create("cause", failure.getCause())));
        handlerLoading(false);
        // On failure the refresh fragment is shown, so the user can retry from its button.
        viewApi.showFragment(new OwnPaycodeRefreshFragment());

        AndroidX.showToast(getContext(), failure.getCause());
    }

    private void pollRemainingTime() {
        WalletPaycodeDb paycodeDb = paycodeStore.getValue();
        // Runs on the loader handler; a one-second TimeUnit bound and a 0L default are passed, and
        // the result is handed to the main handler.
        Long countdown = ObjectX.get(paycodeDb.countUsablePaycodesAsync(), 0L, 1L, TimeUnit.SECONDS);
        Handler mainHandler = this.mainHandler.getValue();
        mainHandler.post(() -> postRemaining(countdown));
    }

    public final Triple<BatchEntity, PaycodeEntity, Boolean> queryPaycodeState(int exceedCount) {
        WalletPaycodeDb paycodeDb = paycodeStore.getValue();
        List<BatchEntity> batches = ObjectX.get(paycodeDb.queryBatchesInWalletAsync(0, false, false), new ArrayList<>());
        // Only the first batch returned for the wallet is used; the Triple's first element is null
        // when there is none.
        BatchEntity batch = ListX.first(batches);
        String newBatchId = "";

        if (batch != null) {
            newBatchId = batch.getBatchId();
        }

        boolean showPaycode = false;
        Boolean expiring = ObjectX.get(paycodeDb.isBatchExpiringSoonAsync(), false);
        // Counts codes in that batch matched by the INVALID and USAGE PaycodeState filters, with 0
        // as the default.
        Integer codeCount = ObjectX.get(paycodeDb.countPaycodesAsync(newBatchId,
                new PaycodeState(PaycodeStatus.INVALID, true),
                new PaycodeState(PaycodeStatus.USAGE, true), true), 0);
        PaycodeEntity activeCode = ObjectX.get(paycodeDb.findActivePaycodeAsync(newBatchId), null);

        // The threshold is strict: callers passing 0 need at least one counted code, and
        // generatePaycode's 5 needs at least six.
        if (codeCount > exceedCount && !expiring) {
            showPaycode = true;
        }

        return new Triple<>(batch, activeCode, showPaycode);
    }
}
