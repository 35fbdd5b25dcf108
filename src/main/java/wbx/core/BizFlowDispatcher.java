/*
 * Drives one business stream from an observed update to a running BizProcessor. update takes a
 * BizStream from an Observable, clears pending work-handler tasks, and posts
 * requestRuntimePermissions to the work handler. That method either asks for storage, location and
 * phone permissions on the main thread, or goes straight to runBizIfNetworkReady.
 * runBizIfNetworkReady settles the evoke's wallet pair and cert status through bindWalletAndEvoke,
 * then calls dispatchBiz. dispatchBiz rewrites the chain into a certificate stream, a
 * pass-through, or server-supplied auth bizs ahead of the requested one, and merges the server
 * result into the evoke. Failures at each step go to the abort callback, normally abortBiz.
 */
package wbx.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.fenretix.sdk.wepay.core.permission.PermissionGroup;
import com.fenretix.common.permission.GrantPermissionStatus;
import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Consumer1;
import com.fenretix.common.utils.function.Function;
import com.fenretix.common.utils.function.Function1;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.tracker.NetworkBehaviorTrackService;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.domain.bean.AvailBankCardType;
import com.fenretix.sdk.wepay.domain.bean.AuthResultBean;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.domain.bean.PaycodeAuthItemsResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaymentModel;
import com.fenretix.sdk.wepay.domain.bean.ResponseBeanKt;
import com.fenretix.sdk.wepay.domain.bean.TransferPayType;
import com.fenretix.sdk.wepay.domain.bean.ValidateAndQueryInfoResultBean;
import com.fenretix.sdk.wepay.domain.bean.ValidateToken;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.core.biz.BindCardStatus;
import com.fenretix.sdk.wepay.core.meta.CertStatus;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.PaymentAccountBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.UserBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.WalletPairBO;
import com.fenretix.sdk.wepay.kernel.installer.WbxInstaller;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.NetUtils;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as an Observer; the only state kept across streams is the dialog flag, the lazy API and the
 * main-thread handler.
 */
public final class BizFlowDispatcher implements Observer {
    /**
     * Built on the first getValue call, so the API object exists only once dispatchBiz reaches a
     * token or paycode request.
     */
    public final Lazy<WePayApi> wePayApi = new Lazy<>(() -> new WePayApi(BizFlowDispatcher.class));
    /**
     * Read without a lock in getInstance; volatile ensures a thread that sees it non-null also
     * sees a fully constructed object.
     */
    public static volatile BizFlowDispatcher instance;
    /**
     * Shared by all permission requests: it is set when the denial hint dialog is shown and
     * cleared on a grant or a permanent denial, so the dialog appears at most once between those
     * events.
     */
    public final AtomicBoolean dialogHadShow = new AtomicBoolean(false);
    /**
     * Bound to the main looper so permission requests can be posted from the work handler onto the
     * UI thread.
     */
    public final Handler mainThreadHandler;

    public BizFlowDispatcher() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static BizFlowDispatcher getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (BizFlowDispatcher.class) {
                if (null == instance) {
                    instance = new BizFlowDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Called from:
     * {@link BizFlowDispatcher#runBizIfNetworkReady(BizStream, Consumer1)}
     *
     * @param stream   A wrapper containing the biz association
     * @param abortFun Abort biz in current stream
     */
    public final void dispatchBiz(BizStream stream,
                                  final Consumer1<BizStream, String> abortFun) {
        // The head biz carries the evoke that every later branch copies or checks.
        final Biz biz = stream.findHead();
        final EvokeBO evoke = biz.getEvoke();
        final FenretixBizCode code = stream.streamCode;

        // Token reuse check: a new token is recorded in the registry against this stream's
        // hashCode. A token already present aborts the stream unless the evoke is a none-token
        // biz, which carries on.
        if (!TextUtils.isEmpty(evoke.getToken())) {
//                如果非免Token验证的业务，Token重复使用则拦截并提示
            final BizStreamRegistry bizIds = BizStreamRegistry.Holder.INSTANCE;
            if (!bizIds.isIdAbsent(evoke.getToken())) {
                if (!evoke.isNoneTokenBiz()) {
                    PLogUtil.e("唤起业务被拦截, Token已被使用，请使用新Token, rootBiz = " + biz);
                    UserBehaviorTrackService.point(code.name(), "唤起业务被拦截",
                            MapX.toMap(new Pair[]{new Pair<>("cause", "Token已被使用，请使用新Token")}));
                    abortFun.accept(stream, "Token已被使用，请使用新Token");
                    return;
                }
            } else {
                bizIds.putId(evoke.getToken(), stream.hashCode());
            }
        }
        // Every branch below ends by handing a possibly rewritten stream to this processor and
        // returning, so at most one setStream call runs per dispatch.
        final BizProcessor processor = new BizProcessor();
        // The auto cert check is tested before any certificate state, so it replaces the chain
        // even when no key file is installed.
        if (code == FenretixBizCode.AUTO_CHECK_CER) {
            UserBehaviorTrackService.point(code.name(), "执行自动安装证书流程");
            final AutoCertCheckStream checkStream = new AutoCertCheckStream(evoke);
            //noinspection unchecked
            stream.head = checkStream.head;
            processor.setStream(stream);
            return;
        }
//        先检查证书是否有效，如果无效的证书下载并安装证书
        boolean hasInstallCer = PrivateKeyStore.Holder.INSTANCE.getPrivateKeyCerFile().isRight();
        if (!hasInstallCer) {
            UserBehaviorTrackService.point(code.name(), "需要执行手动安装证书流程");
            BizStreamRegistry.Holder.INSTANCE.removeStreamObject(stream);
            final VerifyCertStream verifyStream = new VerifyCertStream(evoke);
            //noinspection unchecked
            stream.head = verifyStream.head;
            // applyEvoke runs first, then the original head biz is passed to copyToSecondary, so
            // the requested business stays attached to the cert flow that replaced the head.
            processor.setStream(stream.applyEvoke().copyToSecondary(biz));
            return;
        }
//        证书已安装检查密码是否设置（状态来自有效性检查）
        if (code == FenretixBizCode.INSTALL_CERT) {
            BizStreamRegistry.Holder.INSTANCE.removeStreamObject(stream);
            final EvokeBO clone = evoke.copy(MapX.toMap(new Pair[]{new Pair<>("certStatus", CertStatus.INSTALL)}));
            final InstallCertStream certStream = new InstallCertStream(clone);
            //noinspection unchecked
            stream.head = certStream.head;
            stream.closed = true;//标识Stream应当关闭
            processor.setStream(stream.applyEvoke());
            return;
        }
        // The key file exists but the cert is not enabled, so the same install stream is used. The
        // requested biz is kept as secondary only if no valid secondary is set yet, so an earlier
        // one is not overwritten.
        if (!PrivateKeyStore.Holder.INSTANCE.isCertEnabled()) {
            BizStreamRegistry.Holder.INSTANCE.removeStreamObject(stream);
            final EvokeBO clone = evoke.copy(MapX.toMap(new Pair[]{new Pair<>("certStatus", CertStatus.INSTALL)}));
            final InstallCertStream certStream = new InstallCertStream(clone);
            //noinspection unchecked
            stream.head = certStream.head;
            final boolean validSecondary = BizStream.isValid(stream.secondary);
            if (!validSecondary) {
                stream.copyToSecondary(biz);
            }
            processor.setStream(stream.applyEvoke());
            return;
        }
        // This is reached only with an installed and enabled cert, so a manual check has nothing
        // left to do and a SkipBizStream runs instead.
        if (code == FenretixBizCode.MANUAL_CHECK_CER) {
            //安全中心检测证书无误，跳过流程
            processor.setStream(new SkipBizStream(code));
            return;
        }
//        证书已安装密码已设置，进入免密免验密逻辑
        if (evoke.isNoneTokenBiz() || code == FenretixBizCode.AUTH_PERSON) {
            biz.setAuthBiz(code == FenretixBizCode.AUTH_PERSON);
            processor.setStream(stream);
            return;
        }

//        Token验证逻辑

        final Function1<String, Failure, AuthResultBean> operationFailure = (msgTitle, failure) ->
                handleAuthFailure(code, abortFun, stream, msgTitle, failure);
//        网络请求获取用户身份信息、免密免验信息已经是否有密码信息
        final AuthResultBean resultBean;
        // Paycode access fetches its auth item set without a token; every other code validates the
        // evoke's token. The failure side goes through handleAuthFailure, which returns null on
        // every path, so a failed request leaves resultBean null.
        if (code == FenretixBizCode.ACCESS_OWN_PAYCODE) {
            UserBehaviorTrackService.point(code.name(), "准备发起我的付款码验证认证集请求");
            resultBean = (AuthResultBean) this.wePayApi.getValue().paycodeAuthSource()
                    .either(failure -> operationFailure.apply("获取我的付款码验证认证集失败", failure), bean -> bean);
        } else {
            UserBehaviorTrackService.point(code.name(), "准备发起验证Token请求");
            resultBean = (AuthResultBean) this.wePayApi.getValue().validateAndQueryInfo(new ValidateToken(evoke.getToken()))
                    .either(failure -> operationFailure.apply("验证Token请求失败", failure), bean -> bean);
        }
        // The certificate was enabled at the earlier isCertEnabled check, so this branch runs only if
        // the key store state changed during the request. In that case the flow is routed to cert
        // verification instead of aborting.
        if (resultBean == null && !PrivateKeyStore.Holder.INSTANCE.isCertEnabled()) {
            final EvokeBO clone = evoke.copy(MapX.toMap(new Pair[]{new Pair<>("certStatus", CertStatus.INSTALL)}));
            final BizStreamRegistry reg = BizStreamRegistry.Holder.INSTANCE;
            reg.removeStreamObject(stream);
            final CertVerifyStream certStream = new CertVerifyStream(clone);
            //noinspection unchecked
            stream.head = certStream.head;
            processor.setStream(stream.applyEvoke().copyToSecondary(biz));
            return;
        }
        // The cert is still enabled here. handleAuthFailure has already tracked and aborted the
        // failure, except for the two error codes it returns on silently; for those, this line
        // ends the dispatch with no abort.
        if (resultBean == null) {
            UserBehaviorTrackService.point(code.name(), "验证Token请求失败");
            return;
        }
        UserBehaviorTrackService.point(code.name(), "验证Token请求成功");
//        是否需要设定支付密码标识
        if (!resultBean.getHasPassword()) {
            final BizStream payPwStream = new EmptyBizStream(FenretixBizCode.SETUP_PAY_PASSWORD, evoke);
            payPwStream.findHead().setAuthBiz(true);
            stream.link(payPwStream, false);
        }
//        生成鉴权业务链表
        if (null != resultBean.getAuthItems() && !resultBean.getAuthItems().isEmpty()) {
            final List<FenretixBizCode> authItems = ListX.map(resultBean.getAuthItems(),
                    FenretixBizCode::toBizCode);
            if (!authItems.isEmpty()) {
//                追加筛选后的鉴权业务链表持有的业务代码
                final LinkedList<Biz> authBizLinkedList = new LinkedList<>();
                for (final FenretixBizCode ele : authItems) {
                    final Biz authBiz = new Biz(ele, evoke);
                    authBiz.setAuthBiz(true);
                    authBizLinkedList.add(authBiz);
                }
//                追加鉴权项流
                stream.link(new BizStream(authBizLinkedList.getFirst()) {
                    @Override
                    public void initBizs() {
                        Biz prev = findHead();
                        for (int i = 1; i < authBizLinkedList.size(); i++) {
                            prev.setNextBiz(authBizLinkedList.get(i));
                            prev = prev.getNextBiz();
                        }
                    }

                    @Override
                    public void initAdditional() {
                    }
                }, false);
//                如果追加鉴权项业务包含实名认证，则断开最后追加的业务（仅针对安全中心）
                final boolean containsAccessAuth = authItems.contains(FenretixBizCode.AUTH_PERSON);
                // For the safety center with person authentication among the items, the tail biz
                // is cut from its predecessor. The stream is then dispatched at once, with the
                // original head kept as secondary, skipping the duplicate and back-link steps
                // below.
                if (containsAccessAuth && code == FenretixBizCode.ACCESS_SAFETY) {
                    stream.findTail().getPrevBiz().setNextBiz(null);
                    final BizStream bizStream = attachAuthResult(stream.applyEvoke().copyToSecondary(biz), resultBean);
                    processor.setStream(bizStream);
                    return;
                }
            }
        }
//        检查链表重复的业务并削弱
        if (code == FenretixBizCode.ACCESS_SAFETY && BizStream.isValid(stream.findHead().getNextBiz()) && stream.findHead().isAuthBiz()) {
            stream.removeBiz(biz);
            stream.copyToSecondary(biz);
        } else if (code != FenretixBizCode.SETUP_PAY_PASSWORD && BizStream.isValid(stream.findHead().getNextBiz())) {
            final FenretixBizCode spp = FenretixBizCode.SETUP_PAY_PASSWORD;
            boolean contains = false;
            for (Biz item = stream.findHead(); BizStream.isValid(item); item = item.getNextBiz()) {
                if (spp == item.getCode() && item.isAuthBiz()) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                // 设置密码重复, 清除发起业务并削弱
                stream.removeBiz(biz);
                stream.copyToSecondary(biz);
            }
        }
//        断开最后一个鉴权业务之后业务的反向链接
        final ArrayList<FenretixBizCode> authItemsCodes = new ArrayList<>();
        for (Biz item = stream.findHead(); BizStream.isValid(item); item = item.getNextBiz()) {
            if (item.isAuthBiz()) {
                authItemsCodes.add(item.getCode());
            }
        }
        if (!authItemsCodes.isEmpty()) {
            // The biz found for that final code has its successor's prev link cleared, cutting the
            // backward link from the first business after the auth steps.
            final Biz last = stream.findByCode(authItemsCodes.get(authItemsCodes.size() - 1));
            last.getNextBiz().setPrevBiz(null);
        }
//        执行鉴权链表
        final BizStream bizStream = attachAuthResult(stream.applyEvoke(), resultBean);
        processor.setStream(bizStream);
    }

    /**
     * Assemble and update evoke which is a payment document.
     * Chain plus bo instance built from the auth result to it.
     *
     * @param stream Payment document
     * @param resultBean Result model
     * @return The updated stream
     */
    public final BizStream attachAuthResult(BizStream stream, AuthResultBean resultBean) {
        // The result type picks the merge: token validation results carry full payment data, and
        // any other result is cast as a paycode auth result.
        if (resultBean instanceof ValidateAndQueryInfoResultBean) {
            return attachPaymentInfo(stream, (ValidateAndQueryInfoResultBean) resultBean);
        }
        // Only wallet identity and the free-password safety settings come with this result, so the
        // payment account and current payment use their nullable instances.
        final PaycodeAuthItemsResultBean paycodeAuthItemsResultBean = (PaycodeAuthItemsResultBean) resultBean;
        final UserBO cloneUserBO = new UserBO(paycodeAuthItemsResultBean.getWallet().getNameDesc(),
                paycodeAuthItemsResultBean.getWallet().getMobileDesc(),
                paycodeAuthItemsResultBean.getWallet().getIdCardNoDesc(), "");
        final EvokePlusBO plusBO = new EvokePlusBO(PaymentAccountBO.nullable(), cloneUserBO,
                paycodeAuthItemsResultBean.toFreePasswordWalletSafety(), CurrentPaymentBO.nullable());
        // findWithEvoke supplies the evoke to copy; the copy with plusBO replaced is written back
        // at the head.
        final EvokeBO clonedEvoke = stream.findWithEvoke().getEvoke().copy(MapX.toMap(new Pair[]{new Pair<>("plusBO", plusBO)}));
        stream.fillEvoke(stream.findHead(), clonedEvoke);
        return stream;
    }

    /**
     * Assemble and update evoke which is a payment document.
     * Chain plus bo instance to it. The plus bo record the payment detail which is amount,
     * type of pay, type of cover and etc.
     *
     * @param stream 付款单据
     * @param resultBean 响应结果
     * @return 返回更新后的流
     */
    public final BizStream attachPaymentInfo(BizStream stream /*付款单据*/, ValidateAndQueryInfoResultBean resultBean) {
        // Each bound card is copied using the balance-type amount value, so paymentBO and the card
        // search below work on the same list.
        final List<CardBean> cardBeans = ListX.map(resultBean.getBindCards(), item ->
                ResponseBeanKt.copyBeanByBalanceType(item, ResponseBeanKt.toAmountValue(resultBean)));
        final PaymentAccountBO paymentBO = new PaymentAccountBO(resultBean.getAmount(), ResponseBeanKt.toAmountValue(resultBean),
                ResponseBeanKt.toBalance(resultBean), ResponseBeanKt.toBalanceValue(resultBean), PaymentModel.BALANCE == toPaymentModel(resultBean.getPaymentModel()),
                resultBean.getAvailBankCardType() == AvailBankCardType.ALL, ResponseBeanKt.toFeeAmount(resultBean),
                cardBeans, toPaymentModel(resultBean.getPaymentModel()));
        // The first usable card sets the current payment model: a BALANCE card gives BALANCE, any
        // other card gives BANK_CARD, and no usable card gives ALL with an empty card id.
        final CardBean cardBean = ListX.find(cardBeans, CardBean::isUsable);
        final PaymentModel paymentModel = null != cardBean ?
                cardBean.getBankCardType() == CardType.BALANCE ?
                    PaymentModel.BALANCE : PaymentModel.BANK_CARD
                : PaymentModel.ALL;
        final String cardId = ObjectX.safeRun(cardBean, CardBean::getId, "");
        final CurrentPaymentBO currentPayment =
                new CurrentPaymentBO(paymentModel, "", "", cardId,
                        "", "", "", resultBean.getOnlinePayOrder().getRemark(),
                        resultBean.getAppPayOrder().getRemark(), false, false,
                        BindCardStatus.UNKNOWN, resultBean.getAppPayOrder().getSubsidyTips());
        final UserBO userBO = new UserBO(resultBean.getWallet().getNameDesc(),
                resultBean.getWallet().getMobileDesc(), resultBean.getWallet().getIdCardNoDesc(), "");
        final EvokePlusBO evokePlusBO = new EvokePlusBO(paymentBO, userBO, resultBean.getWalletSafety(), currentPayment);
        final EvokeBO clonedEvoke = stream.findWithEvoke().getEvoke();
        // payMode becomes KAPTCHA_AUTH only for cash counter streams whose chosen card needs a
        // kaptcha; originPayMode always holds the server's auth type.
        final boolean kapcha = stream.streamCode.isCashCounterBiz();
        final EvokeBO clone = clonedEvoke.copy(MapX.toMap(new Pair[]{new Pair<>("originPayMode", PayAuthTypeBizProxy.toEnum(resultBean.getPayAuthType())),
//        收银台且卡需要验证码时使用验证码支付方式
                new Pair<>("payMode", null != cardBean && cardBean.isNeedKaptcha() && kapcha ? PayAuthTypeBizProxy.KAPTCHA_AUTH : PayAuthTypeBizProxy.toEnum(resultBean.getPayAuthType())),
                new Pair<>("plusBO", evokePlusBO)}));
        // The copied evoke replaces the one at the head, so later bizs read payMode and plusBO
        // from there.
        stream.fillEvoke(stream.findHead(), clone);
        return stream;
    }

    /**
     * The server's payment model as the Java layer names it; UNLIMITED (no restriction) is ALL.
     */
    private static PaymentModel toPaymentModel(TransferPayType type) {
        // Any value other than BALANCE or BANK_CARD, including null, maps to ALL.
        return type == TransferPayType.BALANCE ? PaymentModel.BALANCE
                : type == TransferPayType.BANK_CARD ? PaymentModel.BANK_CARD : PaymentModel.ALL;
    }

    /**
     * Called from:
     * {@link BizFlowDispatcher#runBizIfNetworkReady(BizStream, Consumer1)}
     *
     * @param stream   A wrapper containing the biz association
     * @param abortFun Abort biz in current stream
     */
    public final void bindWalletAndEvoke(BizStream stream,
                                         final Consumer1<BizStream, String> abortFun) {
        // A wallet pair that differs from the stored one triggers a reset before anything else
        // runs.
        final EvokeBO evoke = stream.findHead().getEvoke();
//        通知 Wallet 新用户ID并重置之前的Wallet
        if (!PrivateKeyStore.Holder.INSTANCE.getPair().equals(evoke.getWallet())) {
            // The reset runs on the task handler while this thread waits up to 10 seconds. A
            // timeout, an interruption or an exception from deleteWalletAndReset stores
            // WalletPairBO.NULLABLE, cancels the task and aborts the stream.
            final FutureTask<Boolean> task = new FutureTask<>(() -> deleteWalletAndReset(evoke));
            ActivityContextManager activityContextManager = ActivityContextManager.Holder.INSTANCE;
            final Handler taskHandler = activityContextManager.getTaskHandler();
            taskHandler.post(task);
            try {
//                等待10秒还没成功抛异常，业务执行已终止
                task.get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
//                重置wallet
                PrivateKeyStore.Holder.INSTANCE.savePair(WalletPairBO.NULLABLE);
                task.cancel(true);
                final String msg = "异步写入钱包ID失败";
                PLogUtil.e("业务实施已终止：" + msg);
                UserBehaviorTrackService.point(stream.streamCode.name(), "业务实施已终止：" + msg);
                abortFun.accept(stream, "钱包写入出现错误");
                return;
            }
        }
        // The request id and cert status are written after any wallet reset, so resolveCertStatus
        // sees the session state that reset left behind.
        PrivateKeyStore.Holder.INSTANCE.setRequestId(evoke.getRequestId());
        Function<EvokeBO, CertStatus> applyFun = item -> resolveCertStatus(stream, item);
        final EvokeBO findByCodeEvoke = evoke.copy(MapX.toMap(new Pair[]{new Pair<>("certStatus", applyFun.apply(evoke))}));
        stream.fillEvoke(stream.findHead(), findByCodeEvoke);
    }

    /**
     * Called from:
     * {@link BizFlowDispatcher#retryBiz(BizStream, Consumer1)}
     * {@link BizFlowDispatcher#retryBizAfterGrant(BizStream, Consumer1)}
     *
     * @param stream   A wrapper containing the biz association
     * @param abortFun Abort biz in current stream
     */
    public final void runBizIfNetworkReady(BizStream stream,
                                           final Consumer1<BizStream, String> abortFun) {
        // The tip is shown before the network check; the default abort callback, abortBiz, hides
        // it again on failure.
        LoadingTip.getInstance().show(ActivityContextManager.Holder.INSTANCE.getTopActivity());
        UserBehaviorTrackService.point(null, "运行时权限申请成功");
        final Biz biz = stream.findHead();
        final FenretixBizCode code = biz.getCode();
        final boolean networkAvailable = NetUtils.isNetworkAvailable(WbxInstaller.appContext);
        final WalletPairBO walletPair = biz.getEvoke().getWallet();
        final boolean pairSaved = PrivateKeyStore.Holder.INSTANCE.isPaired(walletPair);
        // Online, bindWalletAndEvoke runs first, so the wallet reset and cert status are in place
        // before dispatchBiz reads the head evoke.
        if (networkAvailable) {
            bindWalletAndEvoke(stream, abortFun);
            dispatchBiz(stream, abortFun);
        } else if (code == FenretixBizCode.ACCESS_OWN_PAYCODE && !TextUtils.isEmpty(walletPair.getWalletId()) && pairSaved) {
            final BizProcessor processor = new BizProcessor();
            processor.setStream(stream);
        } else {
            abortFun.accept(stream, WbxInstaller.appContext.getString(R.string.wbx_sdk_network_abnormal));
        }
    }

    /**
     * Called from:
     * {@link BizFlowDispatcher#onObservedUpdate(Object)}
     *
     * @param stream   A wrapper containing the biz association
     * @param abortFun Abort biz in current stream
     */
    public final void requestRuntimePermissions(BizStream stream,
                                                final Consumer1<BizStream, String> abortFun) {
        final ActivityContextManager activityContextManager = ActivityContextManager.Holder.INSTANCE;
        final Activity activity = activityContextManager.getTopActivity();
        // With no foreground activity nothing is requested and the stream is dropped without
        // calling abortFun.
        if (null == activity) {
            return;
        }
        // Storage, fine location and both phone permissions are requested as one list.
        final List<Permission> requestedPermissions = Arrays.asList(
                Permission.storage(),
                Permission.ACCESS_FINE_LOCATION,
                Permission.READ_PHONE_NUMBERS,
                Permission.READ_PHONE_STATE
        );
        // Inactive streams, and cases where the settings report no rationale to show, skip the
        // request and run the stream on the work handler.
        if (!stream.active || !FenretixPermissionSettings.INSTANCE.shouldShowRequestPermissionRationale(activity, requestedPermissions)) {
            activityContextManager.getWorkHandler().post(() -> retryBiz(stream, abortFun));
            return;
        }
        // The permission UI runs on the main thread; a GRANT result is posted back to the work
        // handler by onPermissionResult.
        mainThreadHandler.post(() -> requestPermissionsForStream(activity, requestedPermissions, stream, abortFun));
    }

    @Override
    public void update(Observable observable, Object o) {
        // Each guard returns silently: a null observable, no foreground activity, or an argument
        // that is not a BizStream with a valid head and an evoke.
        if (null == observable) {
            return;
        }
        final ActivityContextManager activityContextManager = ActivityContextManager.Holder.INSTANCE;
        if (null == activityContextManager.getTopActivity()) {
            return;
        }
        if (null == o) {
            return;
        }
        if (!(o instanceof BizStream)) {
            return;
        }
        final BizStream stream = (BizStream) o;
        final Biz biz = stream.findHead();
        if (!BizStream.isValid(biz)) {
            return;
        }
        if (null == biz.getEvoke()) {
            return;
        }
//        清除待执行的任务
        activityContextManager.getWorkHandler().removeCallbacksAndMessages(null);
        // All pending work was cleared just above, so a newer update replaces any queued retry or
        // dispatch of an earlier stream.
        activityContextManager.getWorkHandler().post(() -> onObservedUpdate(o));
    }

    /**
     * Locks on WalletSessionManager.class so two resets cannot interleave. It clears the session,
     * calls both trackers' deleteWallet with the evoke's wallet id, then saves the new pair. The
     * true return only gives the FutureTask a result.
     */
    public static Boolean deleteWalletAndReset(EvokeBO evoke) throws Exception {
        synchronized (WalletSessionManager.class) {
            final WalletSessionManager manager = PrivateKeyStore.Holder.INSTANCE;
            manager.clearSession();
            NetworkBehaviorTrackService.deleteWallet(evoke.getWallet().getWalletId(), false);
            UserBehaviorTrackService.deleteWallet(evoke.getWallet().getWalletId(), false);
            manager.savePair(evoke.getWallet());
        }
        return true;
    }

    /**
     * Gives INSTALL whenever the cert is disabled or the stream code is INSTALL_CERT. Otherwise a
     * VERIFY_CERT head gets UPDATE with a valid key file and INSTALL without one, and any other
     * head gets SAFE or INSTALL. Example: cert enabled, head ACCESS_SAFETY, key file present gives
     * SAFE.
     */
    public static CertStatus resolveCertStatus(BizStream stream, EvokeBO evoke) {
        final WalletSessionManager manager = PrivateKeyStore.Holder.INSTANCE;
        final boolean cerValid = manager.getPrivateKeyCerFile().isRight();
        final boolean certEnabled = manager.isCertEnabled();
        return certEnabled && stream.streamCode != FenretixBizCode.INSTALL_CERT ?
                stream.findHead().getCode() == FenretixBizCode.VERIFY_CERT ?
                        cerValid ? CertStatus.UPDATE : CertStatus.INSTALL :
                        cerValid ? CertStatus.SAFE : CertStatus.INSTALL :
                CertStatus.INSTALL;
    }

    /**
     * Returns null on every path, so dispatchBiz sees any failed request as a null result.
     */
    public static AuthResultBean handleAuthFailure(FenretixBizCode code, Consumer1 abortFun, BizStream stream, String msgTitle, Failure failure) {
        // Connection and unknown failures are recorded with DnsFallbackResolver first, and they
        // still abort below.
        if (failure instanceof Failure.NetworkConnectionError ||
                failure instanceof Failure.UnknownError) {
            //                    网络连接不上或者未处理的异常
            DnsFallbackResolver.recordFailure();
        }
        if (failure instanceof Failure.WbxResultError) {
            final Failure.WbxResultError resultError = (Failure.WbxResultError) failure;
            // These two result codes return with no tracking and no abort, leaving dispatchBiz to
            // act on the cert state.
            if (ErrorCode.EJ0000998 == resultError.getErrorEnum() ||
                    ErrorCode.EM0000998 == resultError.getErrorEnum()) {
                return null;
            }
        }
        // A missing private key clears the wallet session before the abort.
        if (failure instanceof Failure.NotFoundPrivateKeyError) {
            PrivateKeyStore.Holder.INSTANCE.clearSession();
        }
        UserBehaviorTrackService.point(code.name(),
                msgTitle, null, null,
                MapX.toMap(new String[]{String.format("cause:%s", failure.getCause())}));
        // failure.getCause() is both the tracked cause and the message passed to the abort
        // callback.
        abortFun.accept(stream, failure.getCause());
        return null;
    }

    /**
     * Default abort callback, bound in onObservedUpdate. The failure goes to AuthResultDispatcher
     * only when the head code maps to an auth type; the loading tip is then hidden and the message
     * shown as a long toast.
     */
    private void abortBiz(BizStream stream, String message) {
        FenretixBizCode code = stream.findHead().getCode();
        PLogUtil.e("业务实施已终止，Source Biz Code = " + code);
        UserBehaviorTrackService.point(code.name(), "分发器中业务实施已终止");
        AuthType authType = FenretixBizCode.toAuthType(code);
        if (authType != null) {
            AuthResultDispatcher.Holder.INSTANCE.onAuthResult(authType, Status.FAIL, message);
        }
        LoadingTip.getInstance().hide();
        AndroidX.showToast(ActivityContextManager.Holder.INSTANCE.getTopActivity(), message, Toast.LENGTH_LONG);
    }

    /**
     * Only GRANT continues; any other status leaves the stream unrun.
     */
    private void onPermissionResult(BizStream stream, Consumer1 abortFun, GrantPermissionStatus it) {
        if (it == GrantPermissionStatus.GRANT) {
            ActivityContextManager.Holder.INSTANCE.getWorkHandler().post(() -> retryBizAfterGrant(stream, abortFun));
        }
    }

    private void requestPermissionsForStream(Activity activity, List<Permission> requestedPermissions, BizStream stream, Consumer1 abortFun) {
        requestPermissions(activity, requestedPermissions, it -> onPermissionResult(stream, abortFun, it));
    }

    /**
     * 请求运行时权限，被拒绝时仅提示一次
     */
    public final void requestPermissions(Activity activity, List<Permission> requestedPermissions, Consumer<GrantPermissionStatus> consumer) {
        // Each of the three outcomes ends in the consumer; the denied branch may first show the
        // hint dialog and request again.
        FenretixPermissionSettings.INSTANCE.requestPermission(
            activity,
            requestedPermissions,
            () -> onPermissionsGranted(consumer),
            deniedList -> handleDeniedPermissions(consumer, activity, requestedPermissions, deniedList),
            neverAskAgain -> onPermissionPermanentlyDenied(consumer, neverAskAgain)
        );
    }

    /**
     * A permanent denial still reports GRANT and resets the dialog flag, so the stream runs
     * without those permissions.
     */
    private void onPermissionPermanentlyDenied(Consumer<GrantPermissionStatus> consumer, List<PermissionGroup> neverAskAgain) {
        dialogHadShow.set(false);
        consumer.accept(GrantPermissionStatus.GRANT);
    }

    private void onPermissionsGranted(Consumer<GrantPermissionStatus> consumer) {
        dialogHadShow.set(false);
        consumer.accept(GrantPermissionStatus.GRANT);
    }

    /**
     * A denial of storage alone counts as granted. Other denials show the hint dialog only if it
     * has not been shown since the last grant or permanent denial, and its confirm action requests
     * the same list again. A further denial after the dialog reports GRANT, so each flow prompts
     * at most once more.
     */
    private void handleDeniedPermissions(Consumer<GrantPermissionStatus> consumer, Activity activity, List<Permission> requestedPermissions, List<PermissionGroup> deniedList) {
        if ((deniedList.size() == 1 && deniedList.get(0) == PermissionGroup.STORAGE)) {
            consumer.accept(GrantPermissionStatus.GRANT);
        } else if (!dialogHadShow.getAndSet(true)) {
            FenretixPermissionSettings.INSTANCE.showAlertDialog(activity,
                WbxSdkConstants.WbxCustomPermission.toHintMessage(deniedList,
                    permission -> WalletPay.getCustomPermission().getDeniedHint(permission)),
                () -> requestPermissionsAgain(activity, requestedPermissions, consumer));
        } else {
            consumer.accept(GrantPermissionStatus.GRANT);
        }
    }

    /**
     * Goes back through requestPermissions with the same consumer while dialogHadShow is still
     * true, so a second denial reports GRANT instead of showing the dialog again.
     */
    private void requestPermissionsAgain(Activity activity, List<Permission> requestedPermissions, Consumer<GrantPermissionStatus> consumer) {
        requestPermissions(activity, requestedPermissions, consumer);
    }

    /**
     * Runs on the work handler and binds abortBiz as this stream's abort callback.
     */
    private void onObservedUpdate(Object o) {
        requestRuntimePermissions((BizStream) o, this::abortBiz);
    }

    /**
     * Path taken when no permission prompt is shown; it continues exactly as retryBizAfterGrant
     * does.
     */
    private void retryBiz(BizStream stream, Consumer1 abortFun) {
        runBizIfNetworkReady(stream, abortFun);
    }

    /**
     * Path taken after the permission flow reports GRANT, posted to the work handler by
     * onPermissionResult.
     */
    private void retryBizAfterGrant(BizStream stream, Consumer1 abortFun) {
        runBizIfNetworkReady(stream, abortFun);
    }
}
