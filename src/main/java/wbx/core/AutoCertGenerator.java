/*
 * Obtains a signing certificate for the current wallet, either by reusing a key file already on
 * the device or by having the server generate one from the evoking token. start first tries the
 * local store, and only when that yields nothing does it show a loading tip and call
 * generateCertBySecretKey. On a successful server answer the chain of business steps may be cut
 * before the ID-card step. The returned PFX is then stored on the task handler while the loader
 * handler waits for it, and a stored key leads to tryStoreLocalCert(true) producing the final
 * result. Each server or storage outcome hides the loading tip and reports through resultHandler
 * with SUCCESSFUL or FAILURE.
 */
package wbx.core;

import android.text.TextUtils;
import android.util.Pair;

import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.base.processor.Either;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.domain.bean.GenerateCertResultBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bo.AutoGenerateCertBySecretKeyBO;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.core.biz.kernel.HandlerType;
import com.fenretix.sdk.wepay.network.WePayApi;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.PLogUtil;
import com.fenretix.sdk.wepay.widget.LoadingTip;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class AutoCertGenerator extends BaseBizHandler {

    public void start(int streamId, Biz biz) {
        biz.setRefBorrowOnBizHandleResultListener(this);

        // With failIfMissing false, a missing local cert is silent, so the code falls through to
        // the network request instead of reporting failure.
        if (tryStoreLocalCert(false)) {
            return;
        }

        LoadingTip.getInstance().show();
        WePayApi api = wePayApi.getValue();
        // The evoke token is what the server receives as the secret key, together with the device
        // name and SDK-level session id.
        String secretKey = biz.getEvoke().getToken();
        AutoGenerateCertBySecretKeyBO bo = new AutoGenerateCertBySecretKeyBO(secretKey,
                PrivateKeyStore.InstanceHolder.instance.getDeviceId(),
                PrivateKeyStore.InstanceHolder.instance.getSessionId());
        api.generateCertBySecretKey(bo,
                bean -> onCertResult(streamId, bean),
                this::onGenerateFailure);
    }

    /**
     * Succeeds only when getPrivateKeyCerFile is Right, meaning the key file exists and a private
     * key is already cached for the current wallet. The pair is then saved again and SUCCESSFUL is
     * reported. When failIfMissing is true, a miss reports a CertInstallFailure with an unknown
     * cause; otherwise nothing is reported and false tells the caller to continue.
     */
    public final boolean tryStoreLocalCert(boolean failIfMissing) {
        WalletSessionManager manager = PrivateKeyStore.InstanceHolder.instance;
        if (manager.getPrivateKeyCerFile().isRight()) {
            manager.savePair(manager.getPair());
            UserBehaviorTrackService.point(bizCode.name(), "自动下载证书存储成功");
            resultHandler.apply(HandlerType.SUCCESSFUL, Failure.NullFailure.getInstance());
            return true;
        } else if (failIfMissing) {
            UserBehaviorTrackService.point(bizCode.name(), "自动下载证书存储出现失败", null, null,
                    MapX.toMap(new Pair[]{new Pair("cause", "未知")}));
            resultHandler.apply(HandlerType.FAILURE,
                    new BizFailure.WrappedFailure(new BizFailure.CertInstallFailure()));
        }
        return false;
    }

    /**
     * Network failure path: the server's cause is both tracked and carried inside the
     * CertInstallFailure handed to resultHandler.
     */
    private void onGenerateFailure(Failure failure) {
        LoadingTip.getInstance().hide();
        UserBehaviorTrackService.point(bizCode.name(), "自动下载证书失败", null, null,
                MapX.toMap(new Pair[]{new Pair("cause", failure.getCause())}));
        resultHandler.apply(HandlerType.FAILURE, new BizFailure.WrappedFailure(
                new BizFailure.CertInstallFailure(failure.getCause())
        ));
    }

    private void onCertResult(int streamId, GenerateCertResultBean bean) {
        if (bean.getStatus() == MerchantStatus.SUCCESS) {
            if (!bean.isNeedUploadIdCard()) {
                // Cut the stream off before the ID card upload step
                BizStream stream = BizStreamRegistry.Holder.instance.getStreamById(streamId);
                // prevBiz ends as the step just before AUTH_IDCARD_PIC, e.g. A→B→IDCARD→C leaves
                // B.next = null, dropping IDCARD and C. If the head itself is the ID-card step,
                // prevBiz stays null and nothing is cut. If no step matches, the last valid step's
                // next is cleared.
                Biz biz = stream.findHead(), prevBiz = null;
                while (BizStream.isValid(biz)) {
                    if (biz.getCode() == FenretixBizCode.AUTH_IDCARD_PIC) {
                        break;
                    }
                    prevBiz = biz;
                    biz = biz.getNextBiz();
                }
                ObjectX.safeRun(prevBiz, (Consumer<Biz>) it -> it.setNextBiz(null));
            }

            // Storing runs as a FutureTask on the task handler while the loader handler blocks on
            // its result, so the two handlers must run on different threads or get() would never
            // return.
            Callable<Either> proxy = () -> storeCert(bean);
            FutureTask<Either> asyncTask = new FutureTask<>(proxy);
            ActivityContextManager.Holder.instance.getTaskHandler().post(asyncTask);
            ActivityContextManager.Holder.instance.getLoaderHandler().post(() -> awaitStoreTask(asyncTask));
        } else {
            LoadingTip.getInstance().hide();
            resultHandler.apply(HandlerType.FAILURE, new BizFailure.WrappedFailure(
                    new BizFailure.CertInstallFailure(bean.getCause())));
        }
    }

    /**
     * Any exception from storeCert arrives wrapped by get(); the task is cancelled and a generic
     * failure reported. The finally block hides the loading tip on every path.
     */
    private void awaitStoreTask(FutureTask<Either> asyncTask) {
        try {
            Either e = asyncTask.get();
            e.either(failure -> onStoreFailure((Failure) failure), aVoid -> onStored((Void) aVoid));
        } catch (Exception e) {
            asyncTask.cancel(true);
            resultHandler.apply(HandlerType.FAILURE,
                    new BizFailure.WrappedFailure(new BizFailure.CertInstallFailure("异步存储数字证书失败")));
            PLogUtil.e("异步存储数字证书失败", e);
        } finally {
            LoadingTip.getInstance().hide();
        }
    }

    private Either storeCert(GenerateCertResultBean bean) throws Exception {
        return PrivateKeyStore.InstanceHolder.instance.saveCert(bean.getPfx());
    }

    /**
     * saveCert has already cached the key, so the tryStoreLocalCert(true) call here normally
     * reports SUCCESSFUL. The null return only satisfies the Either callback's Object type.
     */
    private Object onStored(Void aVoid) {
        UserBehaviorTrackService.point(bizCode.name(), "自动下载证书存储成功");
        PrivateKeyStore.InstanceHolder.instance.setCertEnabled(true);
        tryStoreLocalCert(true);
        return null;
    }

    private Object onStoreFailure(Failure failure) {
        // An empty cause from the store falls back to a fixed default text so the tracked event
        // and the reported failure always carry a message.
        String cause = !TextUtils.isEmpty(failure.getCause())
                ? failure.getCause()
                : "存储密钥发生未知错误";

        UserBehaviorTrackService.point(bizCode.name(), "自动下载证书存储失败", null, null,
                MapX.toMap(new Pair[]{new Pair("cause", cause)}));
        PLogUtil.e(cause);
        resultHandler.apply(HandlerType.FAILURE, new BizFailure.WrappedFailure(
                new BizFailure.CertInstallFailure(cause)));
        return null;
    }

    /**
     * Visitor dispatch: the binder target must be a BizProcessor, which then handles this
     * generator.
     */
    @Override
    public void accept(BinderTarget binderTarget) {
        ((BizProcessor) binderTarget).handleAutoDownloadCert(this);
    }
}
