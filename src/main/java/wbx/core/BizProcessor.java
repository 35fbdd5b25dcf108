/*
 * Drives a chain of Biz steps held in a BizStream, one step at a time. setStream registers the
 * stream, points currentBiz at its head and calls dispatch. dispatch builds the current step's
 * service class by reflection and passes this processor to it through accept, and services such as
 * RedPacketHandler then call the matching handleX method. That method installs callbacks built by
 * resultCallback and statusCallback and starts the service. When a step reports, reportResult
 * tracks it, onBizResult forwards the outcome to AuthResultDispatcher and moves currentBiz
 * forward, back or off the chain, and dispatch runs again. Once neither currentBiz nor
 * stream.primary is valid, dispatch closes the flow's pages, unregisters the stream and hands any
 * secondary step to the BizDispatcher.
 */
package wbx.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.LockX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Consumer1;
import com.fenretix.common.utils.function.Function1;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.biz.kernel.HandlerType;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as both target and visitor: a service casts the target it receives back to BizProcessor and
 * calls the handleX method for its own kind.
 */
public final class BizProcessor implements BinderTarget, BinderVisitor {

    /**
     * Set by setStream. Most handleX methods pass its hashCode() to the service's start().
     */
    public BizStream stream;
    /**
     * The step being run or just reported. onBizResult moves it to the next or previous step, and
     * an invalid value makes dispatch fall back to stream.primary or finish the flow.
     */
    public Biz currentBiz;
    /**
     * The latest delayed close task. Each top-activity observer cancels the task posted together
     * with it.
     */
    @Nullable
    public Runnable timeoutTask = null;

    /**
     * Installs only the result callback and registers the handler as currentBiz's result listener.
     * Unlike the page services, no start() call is made here.
     */
    public void handleValueAddedService(@NonNull VisitorBizHandler handler) {
        handler.resultHandler = resultCallback("ServiceCallback:增值服务", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起增值服务");
        stream.hashCode();
        currentBiz.setRefBorrowOnBizHandleResultListener(handler);
    }

    /**
     * Reports success at once. The resultHandler call runs reportResult, which advances currentBiz
     * through onBizResult and dispatches the next step before this method returns, so dispatch is
     * re-entered while the outer dispatch is still inside handler.accept.
     */
    public void handleSkipBiz(@NonNull SimpleBizHandler handler) {
        handler.resultHandler = resultCallback("ServiceCallback:业务跳过", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:业务跳过");
        stream.hashCode();
        currentBiz.setRefBorrowOnBizHandleResultListener(handler);
        // 跳过的业务直接按成功回调
        handler.resultHandler.apply(HandlerType.SUCCESSFUL, Failure.NullFailure.getInstance());
    }

    /**
     * Payment services get a statusCallback as well as a result callback. The status callback goes
     * through reportStatus to AuthResultDispatcher under the auth type of handler.bizCode,
     * separately from the step result.
     */
    public void handleAppPayment(@NonNull ViewBinder handler) {
        handler.statusCallback = statusCallback(handler.bizCode, "PaymentResult:微包支付和服务号支付");
        handler.resultHandler = resultCallback("ServiceCallback:微包支付和服务号支付", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起微包支付和服务号支付");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleOrderPayment(@NonNull ViewBinderImpl handler) {
        handler.statusCallback = statusCallback(handler.bizCode, "PaymentResult:订单支付");
        handler.resultHandler = resultCallback("ServiceCallback:订单支付", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起订单支付");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleTopUp(@NonNull RechargeService handler) {
        handler.statusCallback = statusCallback(handler.bizCode, "PaymentResult:充值");
        handler.resultHandler = resultCallback("ServiceCallback:充值", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起充值");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleRedPacket(@NonNull RedPacketHandler handler) {
        handler.statusCallback = statusCallback(handler.bizCode, "PaymentResult:发红包");
        handler.resultHandler = resultCallback("ServiceCallback:发红包", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起发红包");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleTransfer(@NonNull BankCardNode handler) {
        handler.statusCallback = statusCallback(handler.bizCode, "PaymentResult:转账");
        handler.resultHandler = resultCallback("ServiceCallback:转账", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起转账");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleWithdraw(@NonNull CardNode handler) {
        handler.statusCallback = statusCallback(handler.bizCode, "PaymentResult:提现");
        handler.resultHandler = resultCallback("ServiceCallback:提现", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起提现");
        handler.start(stream.hashCode(), currentBiz);
    }

    /**
     * Order matters: the stream is registered and currentBiz set to its head before dispatch,
     * because dispatch reads both.
     */
    public void setStream(@NonNull BizStream stream) {
        this.stream = stream;
        ((BizStreamRegistry) BizRegistry.Holder.INSTANCE).putStream(stream);
        this.currentBiz = this.stream.findHead();
        dispatch();
    }

    /**
     * Tracks status and cause under currentBiz's code, not under the code argument. It then
     * converts the code argument to an AuthType and notifies AuthResultDispatcher, and returns 0
     * in every case.
     */
    @NonNull
    private Integer reportStatus(@NonNull String point,
                                 @NonNull FenretixBizCode code, @NonNull Status status,
                                 @Nullable String cause) {
        UserBehaviorTrackService.point(currentBiz.getCode().name(), point,
                MapX.toMap(new String[]{String.format("status:%s", status)}),
                null, MapX.toMap(new String[]{String.format("cause:%s", cause)})
        );

        AuthType type = FenretixBizCode.toAuthType(code);
        AuthResultDispatcher.Holder.INSTANCE.onAuthResult(type, status, cause);
        return 0;
    }

    /**
     * Tracks the outcome with the type and the next and prev codes, plus the real code for a
     * SkipBizStream. It then lets the consumer (onBizResult for every handler here) update
     * currentBiz, and finally calls dispatch so the newly chosen step starts; the Boolean is
     * dispatch's result. The neighbour codes are read before currentBiz moves, so they describe
     * the step that reported.
     */
    @NonNull
    private Boolean reportResult(@NonNull String point,
                                 @NonNull Consumer1<HandlerType, Failure> consumer,
                                 @NonNull HandlerType type, @NonNull Failure failure) {
        Map map = MapX.toMap(new Pair[]{
                new Pair<>("type", type),
                new Pair<>("next", currentBiz.getNextBiz().getCode()),
                new Pair<>("prev", currentBiz.getPrevBiz().getCode())
        });
        if (stream instanceof SkipBizStream) {
            map = MapX.append(map,
                    new Pair<>("realBizCode", ((SkipBizStream) stream).bizCode)
            );
        }
        UserBehaviorTrackService.point(currentBiz.getCode().name(), point,
                map, null, MapX.toMap(new String[]{String.format("cause:%s", failure.getCause())})
        );
        consumer.accept(type, failure);
        return dispatch();
    }

    /**
     * Timeout path of the deferred close in onBizResult. It finishes checkedBiz's activities, with
     * UNKNOWN's classes as the fallback value for safeRun, and unregisters the observer so a later
     * top-activity event cannot finish them again.
     */
    public static void finishBizActivities(Biz checkedBiz, ActivityLifecycleListener observer) {
        ActivityContextManager manager = ActivityContextManager.Holder.INSTANCE;
        Class[] clazz = ObjectX.safeRun(checkedBiz,
                current -> current.getCode().getClasses(),
                FenretixBizCode.UNKNOWN.getClasses()
        );
        manager.finishActivities(clazz);
        manager.removeTopObserver(observer);
    }

    /**
     * Starts currentBiz or, when it is not valid, stream.primary, and returns true only when a
     * service was created and accepted this processor. It returns false when the flow has
     * finished, when the step was already dispatched, or when creating or accepting the service
     * threw.
     */
    @NonNull
    public Boolean dispatch() {
        Biz dispatchBiz;
        if (!BizStream.isValid(currentBiz)) {
            Biz primary = stream.primary;
            if (!BizStream.isValid(primary)) {
                // Searches from the head for the first step that keeps its page. If one exists,
                // the stream stays registered and its handler is left untouched.
                Biz keepBiz = BizStream.EMPTY;
                Biz de = stream.findHead();
                while (BizStream.isValid(de)) {
                    if (de.allowKeepPage()) {
                        keepBiz = de;
                        break;
                    }
                    de = de.getNextBiz();
                }
                boolean existKeepPage = BizStream.isValid(keepBiz);
                PLogUtil.d("existKeepPage=" + existKeepPage);
                UserBehaviorTrackService.point(stream.streamCode.name(),
                        existKeepPage ? "Processor:存在页面保持业务" : "Processor:不存在页面保持业务"
                );
                if (!existKeepPage) {
                    ((BizStreamRegistry) BizRegistry.Holder.INSTANCE).removeStreamObject(stream);
                    // The handler is created if missing so that removeCallbacksAndMessages(null),
                    // which drops every pending runnable and message on it, always has a target.
                    if (stream.handler == null) {
                        stream.handler = new Handler(Looper.getMainLooper());
                    }
                    stream.handler.removeCallbacksAndMessages(null);
                }
                PLogUtil.w("WBX-DISPATCH",
                        String.format(Locale.CHINA,
                                "Finish, Processor{%d}, bizStream{%d, %s}, currentBiz{%s}, keepBiz{%s}",
                                hashCode(), stream.hashCode(), stream.streamCode, currentBiz, keepBiz
                        ), null
                );
                // Only steps that do not keep their page have their activities finished. For a
                // chain A→B→C where only C keeps its page, the classes of A and B are collected.
                Biz tailerBiz = stream.findHead();
                List<FenretixBizCode> codes = new ArrayList<>();
                while (BizStream.isValid(tailerBiz)) {
                    if (!tailerBiz.allowKeepPage()) {
                        codes.add(tailerBiz.getCode());
                    }
                    tailerBiz = tailerBiz.getNextBiz();
                }
                List activities = ListX.flatMap(codes, code -> Arrays.asList(code.getClasses()));
                Class[] safeArray =
                        (Class[]) activities.toArray(new Class[0]);
                ActivityContextManager.Holder.INSTANCE.finishActivities(safeArray);
                ((BizStreamRegistry) BizRegistry.Holder.INSTANCE).removeId(stream.findHead().getEvoke().getToken());
                // The secondary step is cleared before it is handed on, so it reaches the
                // BizDispatcher only once. It runs in a new EmptyBizStream marked inactive rather
                // than in this stream.
                Biz secondary = stream.secondary;
                if (BizStream.isValid(secondary)) {
                    stream.secondary = BizStream.EMPTY;
                    BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
                    BizStream emptyStream = new EmptyBizStream(secondary);
                    emptyStream.active = false;
                    dispatcher.dispatch(emptyStream);
                }
                return false;
            } else {
                dispatchBiz = primary;
            }
            currentBiz = dispatchBiz;
        }

        if (!BizStream.isValid(currentBiz)) {
            return false;
        }

        // A step is marked dispatched after its service accepts. A second dispatch of the same
        // step, e.g. from reportResult after a failure that onBizResult does not move past, is
        // logged as REPEAT and does nothing.
        if (currentBiz.isDispatched()) {
            PLogUtil.w("WBX-DISPATCH",
                    String.format(Locale.CHINA,
                            "Cancel:REPEAT, Processor{%d}, bizStream{%d, %s}, currentBiz{%s}",
                            hashCode(), stream.hashCode(), stream.streamCode, currentBiz
                    ), null
            );
            return false;
        }

        String bizInfo = stream.describe(currentBiz);
        FenretixBizCode registerCode = currentBiz.getCode();
        UserBehaviorTrackService.point(registerCode.name(), "Processor:正在注册",
                MapX.toMap(new Pair[]{
                        new Pair<>("register", registerCode),
                        new Pair<>("bizChain", bizInfo)
                })
        );
        try {

            PLogUtil.w("WBX-DISPATCH",
                    String.format(Locale.CHINA,
                            "Begin, Processor{%d}, bizStream{%d, %s}, currentBiz{%s}",
                            hashCode(), stream.hashCode(), stream.streamCode, currentBiz
                    ), null
            );

            // The service class comes from the step's code and needs a no-argument constructor.
            // Any exception here or in accept is caught below and yields false, and the step is
            // then not marked dispatched.
            BaseBizHandler handler =
                    (BaseBizHandler) registerCode.getServiceClass().getDeclaredConstructor().newInstance();
            // Captured before accept because a service can report synchronously, as handleSkipBiz
            // does. That re-enters dispatch and moves currentBiz, so the flag must land on the
            // step that was actually accepted.
            Biz acceptedBiz = currentBiz;
            handler.accept(this);
            acceptedBiz.setDispatched(true);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            // The loading tip is hidden after every dispatch attempt, successful or not, except
            // for AUTO_CHECK_CER.
            if (registerCode != FenretixBizCode.AUTO_CHECK_CER) {
                LoadingTip.getInstance().hideNonSdkActivity();
            }
        }
    }

    /**
     * Applies a step's outcome in two phases. The labelled report block decides whether the
     * outcome goes to AuthResultDispatcher and under which code, and the update after it moves
     * currentBiz. It does not dispatch; reportResult does that right after.
     */
    public final void onBizResult(@NonNull HandlerType type, @NonNull Failure result) {

        // Only the unwrapped failure is used for reporting. The branch below still tests the
        // original result to choose the failure path.
        Failure failure = result instanceof BizFailure.WrappedFailure
                ? ((BizFailure.WrappedFailure) result).wrapped
                : result;

        // 当前业务已结束且最后一个业务保持页面时，以最后一个业务为准
        Biz realBiz = stream.findTail();
        // When currentBiz has already run past the end and the tail keeps its page, the tail
        // stands in as the reporting step. Otherwise the possibly invalid currentBiz is used.
        if (BizStream.isValid(currentBiz) || !realBiz.allowKeepPage()) {
            realBiz = this.currentBiz;
        }

        FenretixBizCode code = realBiz.getCode();
        report:
        {
            // On a closed stream at most one step reports, and it does so under the head's code. A
            // CancelFailure reports only from the head itself; any other outcome reports only from
            // the tail.
            if (stream.closed) {
                if (failure instanceof BizFailure.CancelFailure ? stream.findHead().getCode() != code :
                        stream.findTail().getCode() != code) {
                    break report;
                }
                code = stream.findHead().getCode();
            } else {
                // On an open stream a step reports normally only when its code equals the stream
                // code. Any other step reports only when it fails with no valid previous step, and
                // then under the stream code's auth type, or as a log line if that code has none.
                if (code != stream.streamCode) {
                    // 失败且没有上一个业务时，以流程的业务码回调
                    if (type != HandlerType.SUCCESSFUL && !BizStream.isValid(realBiz.getPrevBiz())) {
                        AuthType authType = FenretixBizCode.toAuthType(stream.streamCode);
                        Status status = failure.getStatus();
                        if (authType != null) {
                            AuthResultDispatcher.Holder.INSTANCE.onAuthResult(
                                    authType, status, failure.getCause()
                            );
                        } else {
                            PLogUtil.w(
                                    "source=" + code + ", status=" + status + ", cause=" + failure.getCause()
                            );
                        }
                    }
                    break report;
                }
                if (BizStream.isValid(currentBiz) && code != stream.streamCode) {
                    break report;
                }
            }
            // 跳过业务的流程以真实业务码回调
            if (stream instanceof SkipBizStream) {
                code = ((SkipBizStream) stream).bizCode;
            }

            // Cash-counter codes are not reported here. MANUAL_CHECK_CER is reported only while
            // PrivateKeyStore has certificates enabled.
            if (!code.isCashCounterBiz()) {
                if (code == FenretixBizCode.MANUAL_CHECK_CER) {
                    if (!PrivateKeyStore.Holder.INSTANCE.isCertEnabled()) {
                        break report;
                    }
                }
                AuthType authType = FenretixBizCode.toAuthType(code);
                // A successful type reports Status.SUCCESS whatever status the failure object
                // carries.
                Status status = type == HandlerType.SUCCESSFUL ? Status.SUCCESS : failure.getStatus();
                if (authType == null) {
                    PLogUtil.w(
                            "source=" + code + ", status=" + status + ", cause=" + failure.getCause()
                    );
                } else {
                    AuthResultDispatcher.Holder.INSTANCE.onAuthResult(authType, status, failure.getCause());
                }
            }
        }

        if (HandlerType.SUCCESSFUL == type) {
            // 从当前业务起到流程末尾的业务
            List<Biz> activeBizList = new ArrayList<>();
            // Walks from the head to currentBiz, then collects it and every later step. If
            // currentBiz is not in the chain, the list stays empty and neither branch below runs.
            Biz activeBiz = stream.findHead();
            while (BizStream.isValid(activeBiz) && activeBiz != currentBiz) {
                activeBiz = activeBiz.getNextBiz();
            }
            while (BizStream.isValid(activeBiz)) {
                activeBizList.add(activeBiz);
                activeBiz = activeBiz.getNextBiz();
            }
            int size = activeBizList.size();
            boolean isBizAuth = currentBiz.isAuthBiz();
            // size counts currentBiz itself, so size > 2 means at least two steps follow it. An
            // example is current, next and tail.
            if (size > 2 && isBizAuth) {
                // 下一个业务的页面到达栈顶后关闭当前业务的页面，3秒内未到达则直接关闭
                final Biz checkedBiz = currentBiz;
                Biz nextBiz = currentBiz.getNextBiz();
                if (BizStream.isValid(nextBiz)) {
                    // Uses the calling thread's Looper rather than the main one, so the timeout
                    // runs on the thread that delivered the result.
                    final Handler handler = new Handler(Looper.myLooper());
                    final Biz pendingBiz = nextBiz;
                    // A one-element array lets the observer, created before the runnable, read
                    // that runnable later and cancel it.
                    final Runnable[] ownTask = new Runnable[1];
                    ActivityLifecycleListener observer = new ActivityLifecycleListener() {
                        @Override
                        public void onTopActivity(@NonNull Activity topActivity) {
                            // Matches on the exact class, so a subclass of one of the next step's
                            // activities does not count.
                            for (Class<?> clazz : pendingBiz.getCode().getClasses()) {
                                if (clazz == topActivity.getClass()) {
                                    ObjectX.safeRun(ownTask[0],
                                            (Consumer<Runnable>) handler::removeCallbacks);
                                    ActivityContextManager manager = ActivityContextManager.Holder.INSTANCE;
                                    manager.removeTopObserver(this);
                                    manager.finishActivities(ObjectX.safeRun(checkedBiz,
                                            current -> current.getCode().getClasses(),
                                            FenretixBizCode.UNKNOWN.getClasses()
                                    ));
                                    break;
                                }
                            }
                        }
                    };
                    // Whichever fires first tears down the other: the observer removes this task,
                    // and the task removes the observer.
                    ownTask[0] = () -> finishBizActivities(checkedBiz, observer);
                    timeoutTask = ownTask[0];
                    handler.postDelayed(ownTask[0], 3000L);
                    ActivityContextManager.Holder.INSTANCE.addTopObserver(observer);
                } else {
                    // There is no valid next step to wait for, so the current step's pages are
                    // closed at once.
                    ActivityContextManager.Holder.INSTANCE.finishActivities(
                            ObjectX.safeRun(currentBiz, biz -> biz.getCode().getClasses(), FenretixBizCode.UNKNOWN.getClasses())
                    );
                }
            } else if (size == 1 && isBizAuth) {
                // 流程未登记令牌时关闭加载动画
                int id = 0;
                String name = null;

                BizStreamRegistry registry = (BizStreamRegistry) BizRegistry.Holder.INSTANCE;
                BizStream streamObject = this.stream;
                // Finds this stream's id by identity in a copy of the registry entries taken under
                // its read lock. id stays 0 when the stream is not found, and the name search
                // below then looks for an entry whose id is 0; each value is unboxed for that
                // comparison.
                for (Map.Entry<Integer, BizStream> entry : LockX.read(registry.lock, () -> new ArrayList<>(registry.streamsById.entrySet()))) {
                    if (entry.getValue() == streamObject) {
                        id = entry.getKey();
                        break;
                    }
                }
                for (Map.Entry<String, Integer> entry : LockX.read(registry.lock, () -> new ArrayList<>(registry.idsByName.entrySet()))) {
                    if (entry.getValue() == id) {
                        name = entry.getKey();
                        break;
                    }
                }

                // The loading tip is hidden only when no name maps to this stream's id.
                if (TextUtils.isEmpty(name)) {
                    LoadingTip.getInstance().hide();
                }
            }

            // Advances in every successful case, including past the tail. There currentBiz becomes
            // whatever the tail's next is, and dispatch then falls back to primary or finishes.
            Biz current = currentBiz;
            currentBiz = current.getNextBiz();
            // 下一个业务是流程的最后一个业务时，关闭当前认证业务的页面
            if (stream.findTail() == currentBiz
                    && BizStream.isValid(current) && current.isAuthBiz()) {
                // Reached e.g. with size == 2 (current and tail). The step that is now current is
                // the tail, so the old auth step's pages close immediately instead of through the
                // deferred path.
                ActivityContextManager.Holder.INSTANCE.finishActivities(
                        current.getCode().getClasses()
                );
            }
        } else if (result instanceof BizFailure.WrappedFailure
                || result instanceof BizFailure.UnknownFailure) {
            // Only wrapped and unknown failures move currentBiz. Any other failure leaves it in
            // place, so the dispatch that follows in reportResult finds it already dispatched and
            // does nothing.
            if (result instanceof BizFailure.UnknownFailure) {
                // When currentBiz's code is UNKNOWN, the head's pages are closed instead.
                Biz unknownBiz = currentBiz.getCode()
                        != FenretixBizCode.UNKNOWN ? currentBiz : stream.findHead();
                // finish unknown biz activities
                Class[] unknownClasses = unknownBiz.getCode().getClasses();
                ActivityContextManager.Holder.INSTANCE.finishActivities(unknownClasses);
            }
            Biz next;
            // next is read after the link is cut, so it is whatever getNextBiz returns for a cut
            // link. When that is not valid, dispatch falls back to stream.primary; because
            // secondary is already cleared, finishing the flow does not start it.
            if (currentBiz.isAuthBiz()) {
                // 在认证过程中，清空二级流程
                stream.secondary = BizStream.EMPTY;
                // 断开当前Biz与下一个Biz间的链接
                currentBiz.setNextBiz(null);
                // 获取下一个Biz
                next = currentBiz.getNextBiz();
            } else {
                // The flag is cleared so this step can be dispatched again once the flow returns
                // to it. currentBiz steps back to the previous step, which keeps its own flag.
                currentBiz.setDispatched(false);
                // 获取上一个Biz
                next = currentBiz.getPrevBiz();
            }
            currentBiz = next;
        }
    }

    /**
     * The returned function captures code and tag. Each call tracks under whatever currentBiz is
     * at call time, not at creation time.
     */
    @NonNull
    public final Function1<Status, String, Integer> statusCallback(
            @NonNull FenretixBizCode code, @NonNull String tag) {
        return (status, cause) -> reportStatus(tag, code, status, cause);
    }

    /**
     * Each invocation of the returned function runs reportResult, which tracks, applies the
     * consumer and dispatches the next step, and returns dispatch's Boolean.
     */
    @NonNull
    public final Function1<HandlerType, Failure, Boolean> resultCallback(
            @NonNull String point, @NonNull Consumer1<HandlerType, Failure> consumer) {
        return (type, failure) -> reportResult(point, consumer, type, failure);
    }

    public void handleAutoDownloadCert(@NonNull AutoCertGenerator generator) {
        generator.resultHandler = resultCallback("ServiceCallback:自动下载证书", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起自动下载证书");
        generator.start(stream.hashCode(), currentBiz);
    }

    /**
     * Callbacks are assigned before start() so they are in place from the moment the service runs.
     */
    public void handleConfirmPassword(@NonNull PasswordPageStep handler) {
        handler.resultHandler = resultCallback("ServiceCallback:确认密码", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起确认密码");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleSmsVerify(@NonNull SmsPageStep handler) {
        handler.resultHandler = resultCallback("ServiceCallback:短信验证", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起短信验证");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleManualDownloadCert(@NonNull CertDownloadPage handler) {
        handler.resultHandler = resultCallback("ServiceCallback:手动下载证书", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起手动下载证书");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleCardList(@NonNull BankCardListPage handler) {
        handler.resultHandler = resultCallback("ServiceCallback:卡列表页面", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起卡列表页面");
        handler.start(stream.hashCode(), currentBiz);
    }

    /**
     * Uses the same tracking point texts as handleConfirmPassword, so tracked events cannot tell
     * the two services apart.
     */
    public void handleConfirmPasswordPage(@NonNull PasswordVerifyPage handler) {
        handler.resultHandler = resultCallback("ServiceCallback:确认密码", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起确认密码");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleCashierResult(@NonNull CashierResultPage handler) {
        handler.resultHandler = resultCallback("ServiceCallback:收银台支付结果", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起收银台支付结果");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleMyPaymentCode(@NonNull OwnPaycodePage handler) {
        handler.resultHandler = resultCallback("ServiceCallback:我的付款码页面", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起我的付款码页面");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleSecuritySettings(@NonNull SecuritySettingsPage handler) {
        handler.resultHandler = resultCallback("ServiceCallback:安全设置", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起安全设置");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleAddBankCard(@NonNull AddBankCardRoute handler) {
        handler.resultHandler = resultCallback("ServiceCallback:添加银行卡", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起添加银行卡");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleRecoverPayPassword(@NonNull RetrievePayPwdRoute handler) {
        handler.resultHandler = resultCallback("ServiceCallback:找回支付密码", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起找回支付密码");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleCertVerify(@NonNull InstallCertRoute handler) {
        handler.resultHandler = resultCallback("ServiceCallback:校验数字证书校验", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起校验数字证书校验");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleSetPayPassword(@NonNull SetupPwdRoute handler) {
        handler.resultHandler = resultCallback("ServiceCallback:设置支付密码", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起设置支付密码");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleUserInfo(@NonNull UserInfoRoute handler) {
        handler.resultHandler = resultCallback("ServiceCallback:用户信息", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起用户信息");
        handler.start(stream.hashCode(), currentBiz);
    }

    /**
     * Shares its tracking point texts with handleCertVerify.
     */
    public void handleCertVerifyAgain(@NonNull CertVerifyHandler handler) {
        handler.resultHandler = resultCallback("ServiceCallback:校验数字证书校验", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起校验数字证书校验");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleUploadId(@NonNull OcrIdCardHandler handler) {
        handler.resultHandler = resultCallback("ServiceCallback:上传身份证", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起上传身份证");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleLivenessCheck(@NonNull AuthPersonHandler handler) {
        handler.resultHandler = resultCallback("ServiceCallback:活体验证", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起活体验证");
        handler.start(stream.hashCode(), currentBiz);
    }

    public void handleIdentityVerify(@NonNull AuthenticationBizHandler handler) {
        handler.resultHandler = resultCallback("ServiceCallback:身份验证", this::onBizResult);
        UserBehaviorTrackService.point(currentBiz.getCode().name(), "Processor:唤起身份验证");
        handler.start(stream.hashCode(), currentBiz);
    }
}
