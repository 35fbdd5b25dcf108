/*
 * Sends wallet, card, payment, certificate, password and paycode requests to the backend and hands
 * each result back as a typed bean or a Failure. A WePayApi gets a WalletApi proxy from the shared
 * WbxNetwork OIO and builds one Call per public method. It passes each Call through run, where a
 * lazily built OIORun first checks the private key, walletId and merchantId held by the
 * PrivateKeyStore singleton. Only then does ApiHandler send the request, and the response entity
 * is converted to its bean before success or fail is called. Two methods instead return an Either
 * directly on the calling thread. The proxy is rebuilt whenever WbxNetwork's OIO changes. dispose
 * ends this instance's runner, cancels its tagged requests and clears the thread traffic tag set
 * by the constructor.
 */
package com.fenretix.sdk.wepay.network;

import android.net.TrafficStats;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.function.Function;
import com.fenretix.common.utils.function.Supplier;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.base.processor.Either;
import com.fenretix.common.volley.oio.Call;
import com.fenretix.common.volley.oio.OIO;
import com.fenretix.common.volley.oio.OIORun;
import com.fenretix.common.volley.toolbox.CancelError;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.domain.bean.AuthSmsResultBean;
import com.fenretix.sdk.wepay.domain.bean.AuthUserBean;
import com.fenretix.sdk.wepay.domain.bean.BindCardBean;
import com.fenretix.sdk.wepay.domain.bean.BindListBean;
import com.fenretix.sdk.wepay.domain.bean.BindQueryResultInfoBean;
import com.fenretix.sdk.wepay.domain.bean.CaptchaBean;
import com.fenretix.sdk.wepay.domain.bean.CertListResultBean;
import com.fenretix.sdk.wepay.domain.bean.CheckPasswordBean;
import com.fenretix.sdk.wepay.domain.bean.CheckPwdResultBean;
import com.fenretix.sdk.wepay.domain.bean.FaceSwitchResultInfoBean;
import com.fenretix.sdk.wepay.domain.bean.FreePasswordResultBean;
import com.fenretix.sdk.wepay.domain.bean.GenerateCertResultBean;
import com.fenretix.sdk.wepay.domain.bean.IdCardPicSubmitResultBean;
import com.fenretix.sdk.wepay.domain.bean.OcrResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodeAuthItemsResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodeGenerateResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodeOpenResultBean;
import com.fenretix.sdk.wepay.domain.bean.PaycodePayListResultBean;
import com.fenretix.sdk.wepay.domain.PaycodeTokenBean;
import com.fenretix.sdk.wepay.domain.bean.PaymentResultBean;
import com.fenretix.sdk.wepay.domain.bean.PersonAuthBean;
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardByTokenBean;
import com.fenretix.sdk.wepay.domain.bean.SubmitKaptchaBean;
import com.fenretix.sdk.wepay.domain.bean.UserInfoResultBean;
import com.fenretix.sdk.wepay.domain.bean.ValidateAndQueryInfoResultBean;
import com.fenretix.sdk.wepay.domain.bean.WalletResultBean;
import com.fenretix.sdk.wepay.domain.bean.AllCardList;
import com.fenretix.sdk.wepay.domain.bean.AuthPerson;
import com.fenretix.sdk.wepay.domain.bean.AuthenticationIdNum;
import com.fenretix.sdk.wepay.domain.bean.AuthenticationModel;
import com.fenretix.sdk.wepay.domain.bo.AutoGenerateCertBySecretKeyBO;
import com.fenretix.sdk.wepay.domain.bean.BindCardConfirm;
import com.fenretix.sdk.wepay.domain.bean.BindCardPhoneSms;
import com.fenretix.sdk.wepay.domain.bean.BindCardSubmit;
import com.fenretix.sdk.wepay.domain.bean.BindQueryResult;
import com.fenretix.sdk.wepay.domain.bean.BindSendSms;
import com.fenretix.sdk.wepay.domain.bo.CheckoutCounterBO;
import com.fenretix.sdk.wepay.domain.bean.DeleteCardRequest;
import com.fenretix.sdk.wepay.domain.bo.DeleteCertBO;
import com.fenretix.sdk.wepay.domain.bean.IsEncryption;
import com.fenretix.sdk.wepay.domain.bean.FaceSwitch;
import com.fenretix.sdk.wepay.domain.bo.GenerateCertBO;
import com.fenretix.sdk.wepay.domain.bean.IdCardPicSubmit;
import com.fenretix.sdk.wepay.domain.bean.KaptchaReq;
import com.fenretix.sdk.wepay.domain.bo.OcrIdentifyBO;
import com.fenretix.sdk.wepay.domain.bo.PageRequestBO;
import com.fenretix.sdk.wepay.domain.bo.PasswordBO;
import com.fenretix.sdk.wepay.domain.bo.PaycodeGenerateBO;
import com.fenretix.sdk.wepay.domain.bo.PaycodeOpenBO;
import com.fenretix.sdk.wepay.domain.bo.PaycodeQueryOrderTokenBO;
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardReq;
import com.fenretix.sdk.wepay.domain.bean.SendSms;
import com.fenretix.sdk.wepay.domain.bean.UserInfoRequest;
import com.fenretix.sdk.wepay.domain.bo.ValidatePasswordBO;
import com.fenretix.sdk.wepay.domain.bean.ValidateToken;
import com.fenretix.sdk.wepay.domain.entity.AuthSmsResultEntity;
import com.fenretix.sdk.wepay.domain.entity.AuthUserEntity;
import com.fenretix.sdk.wepay.domain.entity.BindCardEntity;
import com.fenretix.sdk.wepay.domain.entity.BindListEntity;
import com.fenretix.sdk.wepay.domain.entity.BindQueryResultInfoEntity;
import com.fenretix.sdk.wepay.domain.entity.CaptchaEntity;
import com.fenretix.sdk.wepay.domain.entity.CertListResultEntity;
import com.fenretix.sdk.wepay.domain.entity.CheckPasswordEntity;
import com.fenretix.sdk.wepay.domain.entity.CheckPwdResultEntity;
import com.fenretix.sdk.wepay.domain.entity.FaceSwitchResultInfoEntity;
import com.fenretix.sdk.wepay.domain.entity.FreePasswordResultEntity;
import com.fenretix.sdk.wepay.domain.entity.GenerateCertResultEntity;
import com.fenretix.sdk.wepay.domain.entity.IdCardPicSubmitResultEntity;
import com.fenretix.sdk.wepay.domain.entity.OcrResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PaycodeGenerateResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PaycodeOpenResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PaycodePayListResultEntity;
import com.fenretix.sdk.wepay.domain.PaycodeTokenEntity;
import com.fenretix.sdk.wepay.domain.entity.PaymentResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PersonAuthEntity;
import com.fenretix.sdk.wepay.domain.entity.QueryBindCardByTokenEntity;
import com.fenretix.sdk.wepay.domain.entity.SubmitKaptchaEntity;
import com.fenretix.sdk.wepay.domain.entity.UserInfoResultEntity;
import com.fenretix.sdk.wepay.domain.entity.WalletResultEntity;
import com.fenretix.sdk.wepay.platform.exception.Failure;

import java.util.concurrent.atomic.AtomicBoolean;

import wbx.core.DnsFallbackResolver;
import wbx.core.PrivateKeyStore;
import wbx.core.WalletApi;
import wbx.core.WalletSessionManager;

/**
 * Each instance owns its own OIORun, tag and cached proxy, but all instances draw on the one OIO
 * that WbxNetwork supplies. Every public request method here differs only in the endpoint, the
 * request body type and the entity-to-bean converter it passes to run.
 */
public class WePayApi {

    /**
     * Holds the OIO that the current proxy was built from. It is not final because the delegate
     * below swaps it when WbxNetwork starts returning a different OIO; dispose also reads it to
     * cancel requests.
     */
    private OIO mOurIO = WbxNetwork.getInstance().getOIO();

    /**
     * Caches one WalletApi proxy. getValue revalidates it on every access, so each request is
     * built on the OIO that WbxNetwork currently returns rather than a stale one.
     */
    private final Delegates<WalletApi> mServiceDelegate =
            new Delegates<WalletApi>(mOurIO.create(WalletApi.class)) {
                @Override
                public WalletApi getValue() {
                    // This is a reference comparison. Any new OIO instance counts as a change,
                    // even one configured the same way, and leads to a rebuilt proxy.
                    if (WbxNetwork.getInstance().getOIO() == mOurIO) {
                        return super.getValue();
                    } else {
                        // dispose has to run before mOurIO is reassigned on the next line, because
                        // it cancels requests under mTag on whatever mOurIO holds at that moment.
                        // Reversed, the cancel would reach the new OIO and leave the old one's
                        // requests running. dispose also disposes this instance's runner and
                        // clears the current thread's traffic tag.
                        WePayApi.this.dispose();

                        mOurIO = WbxNetwork.getInstance().getOIO();
                        WalletApi webApi = mOurIO.create(WalletApi.class);
                        // Stores the new proxy so that later calls take the fast path again until
                        // the OIO changes once more.
                        mServiceDelegate.setValue(webApi);

                        return webApi;
                    }
                }
            };


    /**
     * The runner is built on first use, with a timeout of WbxSdkConstants.Http.getTimeoutSeconds()
     * narrowed to int by the cast. For example, a configured 30 gives OIORun(30).
     */
    private final Lazy<OIORun> mOIORunLazy =
            new Lazy<>(() -> new OIORun((int) WbxSdkConstants.Http.getTimeoutSeconds()));

    /**
     * Identifies this instance's work to the OIO. dispose passes it to cancelAll, so two instances
     * built with different tags cancel independently.
     */
    private final Object mTag;

    public WePayApi(Object tag) {
        mTag = tag;
        // On Android P and later, socket traffic from the constructing thread is attributed to
        // this process's uid. On older releases it is tagged with the thread id narrowed to int.
        // Either way it applies only to the thread that runs the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TrafficStats.setThreadStatsUid(Os.getuid());
        } else {
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
        }
    }

    /**
     * This checks the ids a request needs, in a fixed order, and returns the first failure. When a
     * check fails, the callback is never invoked and no request is sent. The private key may be empty only
     * when willUseSecretKey is true. walletId and merchantId are always required.
     */
    private <T> Either<Failure, T> checkInitialInfo(boolean willUseSecretKey, Supplier<Either<Failure, T>> callback) {
        // The store is read on every check, not cached. A key or id saved after this object is
        // built is therefore seen by the next request.
        WalletSessionManager privateKeyStore = PrivateKeyStore.InstanceHolder.instance;
        // Passing willUseSecretKey true lets an empty private key through. authSms, generateCert and
        // generateCertBySecretKey use this.
        if (TextUtils.isEmpty(privateKeyStore.getPrivateKey()) && !willUseSecretKey) {
            //无法进行签名
            return new Either.Left<>(new Failure.NotFoundPrivateKeyError());
        }
        // This check still runs when an empty key was let through. For example, willUseSecretKey
        // true with an empty key and an empty walletId yields NotFoundWalletIdError.
        if (TextUtils.isEmpty(privateKeyStore.getPair().getWalletId())) {
            //无法定位唯一用户
            return new Either.Left<>(new Failure.NotFoundWalletIdError());
        }
        // This is reached only when both the key rule and walletId pass. With only merchantId
        // empty, the result is NotFoundMerchantIdError.
        if (TextUtils.isEmpty(privateKeyStore.getPair().getMerchantId())) {
            //无法定位唯一商户
            return new Either.Left<>(new Failure.NotFoundMerchantIdError());
        }
        // The supplier runs only after every check passes, and its Either is returned unchanged,
        // whether it is a Left from the network layer or a Right with the bean.
        return callback.get();
    }


    /**
     * The default form: a non-empty private key is required.
     */
    private <T> Either<Failure, T> checkInitialInfo(Supplier<Either<Failure, T>> callback) {
        return checkInitialInfo(false, callback);
    }

    /**
     * Requires a non-empty private key, as willUseSecretKey is false.
     */
    private <T, E> void run(Function<WalletApi, Call<T>> wrapper, Function<T, E> converter,
                            Consumer<E> success, Consumer<Failure> fail) {
        run(false, wrapper, converter, success, fail);
    }

    /**
     * Shared path for every callback-style request. willUseSecretKey is passed to
     * checkInitialInfo, wrapper picks the endpoint from the proxy, converter turns the raw
     * response entity into the bean that success receives, and fail receives every kind of
     * Failure.
     */
    private <T, E> void run(boolean willUseSecretKey, Function<WalletApi, Call<T>> wrapper, Function<T, E> converter,
                            Consumer<E> success, Consumer<Failure> fail) {
        // The Call is built here on the caller's thread, before any id check, using the proxy of
        // the current OIO. When the checks fail, this Call exists but is never sent. The request's
        // uri is handed to fetchAndUse with the supplier.
        Call<T> call = wrapper.apply(mServiceDelegate.getValue());

        // The id checks run inside the supplier handed to fetchAndUse, so ApiHandler.request is
        // reached only when they pass. A missing private key, walletId or merchantId comes back as a
        // Left and is passed to fail through the either branch, not the exception branch.
        mOIORunLazy.getValue().fetchAndUse(call.request().uri(), () -> checkInitialInfo(willUseSecretKey, () -> {
            // flatMap passes a Left from ApiHandler.request straight through. Only a Right entity
            // reaches the converter, so converter never sees a failed response.
            return Either.flatMap(
                    ApiHandler.request(call),
                    apiJson -> new Either.Right<>(converter.apply(apiJson))
            );
        }), either -> {
            // Routes the outcome: a Left Failure, whether from the id checks or from ApiHandler,
            // goes to fail, and a Right goes to success. Both lambdas return their input only to
            // fit either's signature, and the overall result is discarded.
            either.either(l -> {
                fail.accept(l);
                return l;
            }, r -> {
                // The cast to E is unchecked. r is the value that converter produced inside the
                // supplier, so it already has the type success expects.
                success.accept((E) r);
                return r;
            });
        }, e -> {


            // The exception branch maps a thrown error to a NetworkFailure, so a callback user
            // sees one Failure type both for failed checks and for transport errors.
            Failure failure;

            // A CancelError gives a NetworkFailure with an empty message. A cancelled request
            // still reaches fail, but it carries no user-facing text and is not counted as a DNS
            // failure.
            if (e instanceof CancelError) {
                failure = new Failure.NetworkFailure("");
            } else {
                // Every non-cancel error is reported to DnsFallbackResolver before fail is called,
                // and the user receives the localized network timeout string whatever the actual
                // cause was.
                DnsFallbackResolver.recordFailure();
                failure = new Failure.NetworkFailure(WbxNetwork.getInstance().getContext().getString(R.string.wbx_sdk_txt_error_network_timeout));
            }

            // Both failure cases meet here, so fail receives exactly the Failure chosen above.
            fail.accept(failure);


        });
    }


    /**
     * 银行卡绑卡接口
     *
     * @param source 绑卡实体
     */
    public void bindCardSubmit(BindCardSubmit source, Consumer<BindCardBean> success, Consumer<Failure> fail) {
        // submitOrder, confirmBindCard and unbindCard all convert with BindCardEntity::toBean. All
        // three methods therefore deliver a BindCardBean.
        run(wrapper -> wrapper.submitOrder(source), BindCardEntity::toBean, success, fail);
    }

    /**
     * 银行卡绑卡确认接口
     *
     * @param source 绑卡确认实体
     */
    public void bindCardConfirm(BindCardConfirm source, Consumer<BindCardBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.confirmBindCard(source), BindCardEntity::toBean, success, fail);
    }

    /**
     * 银行卡绑卡指定卡id解绑
     *
     * @param source 银行卡解绑定实体
     */
    public void unbind(DeleteCardRequest source, Consumer<BindCardBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.unbindCard(source), BindCardEntity::toBean, success, fail);
    }

    /**
     * 绑卡查询结果接口
     *
     * @param source 绑卡查询实体
     */
    public void bindQueryResult(BindQueryResult source, Consumer<BindQueryResultInfoBean> success, Consumer<Failure> fail) {
        // The body is the BindQueryResult given by the caller. The response goes through
        // BindQueryResultInfoEntity::toBean before success sees it.
        run(wrapper -> wrapper.queryResult(source), BindQueryResultInfoEntity::toBean, success, fail);
    }

    /**
     * 查询已绑卡列表和配置
     *
     * @param source 请求对象
     */
    public void getAllBankCards(IsEncryption source, Consumer<BindListBean> success, Consumer<Failure> fail) {
        // getAllBankCards and queryPaymentModelList both convert with BindListEntity::toBean, but
        // they call different endpoints and take different body types.
        run(wrapper -> wrapper.queryList(source), BindListEntity::toBean, success, fail);
    }

    /**
     * 根据token查询已绑卡列表
     *
     * @param source 请求对象
     */
    public void queryBindCardByToken(QueryBindCardReq source, Consumer<QueryBindCardByTokenBean> success, Consumer<Failure> fail) {
        // Goes through the default run, so the private key, walletId and merchantId must all be
        // present before the token lookup is sent.
        run(wrapper -> wrapper.queryBindCardByToken(source), QueryBindCardByTokenEntity::toBean, success, fail);
    }

    /**
     * 查询支持的支付方式列表
     *
     * @param source 请求对象
     */
    public void queryPaymentModelList(AllCardList source, Consumer<BindListBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.rpfQueryPaymentModelList(source), BindListEntity::toBean, success, fail);
    }

    /**
     * 短信认证操作
     *
     * @param source 认证短信请求体
     */
    public void authSms(IsEncryption source, Consumer<AuthSmsResultBean> success, Consumer<Failure> fail) {
        // Passes true, so this request is sent even when no private key is set.
        run(true, wrapper -> wrapper.openCertAuth(source), AuthSmsResultEntity::toBean, success, fail);
    }

    /**
     * 转账提交接口
     *
     * @param source 转账实体
     */
    public void transfer(CheckoutCounterBO source, Consumer<PaymentResultBean> success, Consumer<Failure> fail) {
        // transfer, onAppPayConfirm, withdraw, deposit, onlinePayConfirm and redEnvelope all take
        // a CheckoutCounterBO and convert with PaymentResultEntity::toBean. Only the WalletApi
        // endpoint differs among them.
        run(wrapper -> wrapper.confirmTransfer(source), PaymentResultEntity::toBean, success, fail);
    }

    /**
     * onAppPayConfirm
     *
     * @param source 收银台请求实体
     */
    public void onAppPayConfirm(CheckoutCounterBO source, Consumer<PaymentResultBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.confirmAppPay(source), PaymentResultEntity::toBean, success, fail);
    }

    /**
     * 提现提交接口
     *
     * @param source 提现提交实体
     */
    public void withdraw(CheckoutCounterBO source, Consumer<PaymentResultBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.confirmWithholding(source), PaymentResultEntity::toBean, success, fail);
    }

    /**
     * 充值接口
     *
     * @param source 充值实体
     */
    public void deposit(CheckoutCounterBO source, Consumer<PaymentResultBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.confirmRecharge(source), PaymentResultEntity::toBean, success, fail);
    }

    /**
     * 网银支付接口
     *
     * @param source 网银支付实体
     */
    public void onlinePayConfirm(CheckoutCounterBO source, Consumer<PaymentResultBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.confirmOnlinePay(source), PaymentResultEntity::toBean, success, fail);
    }

    /**
     * 红包接口回调
     *
     * @param source 红包接口实体
     */
    public void redEnvelope(CheckoutCounterBO source, Consumer<PaymentResultBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.confirmRedPacket(source), PaymentResultEntity::toBean, success, fail);
    }

    /**
     * 转账提交短信认证
     *
     * @param source 转账短信认证实体
     */
    public void transferSubmitKaptcha(KaptchaReq source, Consumer<SubmitKaptchaBean> success, Consumer<Failure> fail) {
        // The four kaptcha submit methods share KaptchaReq and SubmitKaptchaEntity::toBean, and
        // each targets its own endpoint on the proxy.
        run(wrapper -> wrapper.submitTransferKaptcha(source), SubmitKaptchaEntity::toBean, success, fail);
    }

    /**
     * 充值提交短信认证
     *
     * @param source 充值短信认证实体
     */
    public void rechargeSubmitKaptcha(KaptchaReq source, Consumer<SubmitKaptchaBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.submitRechargeKaptcha(source), SubmitKaptchaEntity::toBean, success, fail);
    }

    /**
     * 红包提交短信认证
     *
     * @param source 红包短信认证实体
     */
    public void redpacketSubmitKaptcha(KaptchaReq source, Consumer<SubmitKaptchaBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.submitRedPacketKaptcha(source), SubmitKaptchaEntity::toBean, success, fail);
    }

    /**
     * appPay提交短信认证
     *
     * @param source 短信认证实体
     */
    public void apppaySubmitKaptcha(KaptchaReq source, Consumer<SubmitKaptchaBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.submitKaptcha(source), SubmitKaptchaEntity::toBean, success, fail);
    }

    /**
     * 生成证书
     *
     * @param source 生成证书请求体
     */
    public void generateCert(GenerateCertBO source, Consumer<GenerateCertResultBean> success, Consumer<Failure> fail) {
        // Passes true, so a certificate can be requested before a private key is set.
        run(true, wrapper -> wrapper.generateCert(source), GenerateCertResultEntity::toBean, success, fail);
    }

    /**
     * 生成证书
     *
     * @param source 生成证书请求体
     */
    public void generateCertBySecretKey(AutoGenerateCertBySecretKeyBO source, Consumer<GenerateCertResultBean> success, Consumer<Failure> fail) {
        // Passes true, so an empty private key does not block this request.
        run(true, wrapper -> wrapper.generateCertBySecretKey(source), GenerateCertResultEntity::toBean, success, fail);
    }

    /**
     * 验证并查询证书信息
     *
     * @param source 验证请求体
     */
    public Either<Failure, ValidateAndQueryInfoResultBean> validateAndQueryInfo(ValidateToken source) {
        // Unlike the callback methods, this one runs on the calling thread and returns its result
        // directly. It bypasses OIORun, so run's error mapping and DNS failure recording do not
        // apply here. The private key is required.
        return checkInitialInfo(() -> Either.flatMap(
                ApiHandler.request(mServiceDelegate.getValue().validateAndQueryInfo(source)),
                apiJson -> new Either.Right<>(apiJson.toBean())
        ));
    }

    /**
     * 逻辑删除证书
     *
     * @param source 删除证书请求体
     */
    public void deleteCertLogic(DeleteCertBO source, Consumer<Object> success, Consumer<Failure> fail) {
        // The converter is the identity, so success receives the raw response value typed as
        // Object and no bean mapping takes place.
        run(wrapper -> wrapper.deleteCertLogic(source), obj -> obj, success, fail);
    }

    /**
     * 删除证书
     *
     * @param source 删除证书请求体
     */
    public void deleteCert(DeleteCertBO source, Consumer<Object> success, Consumer<Failure> fail) {
        // The identity converter is used here too. deleteCertLogic and deleteCert differ only in
        // the endpoint they call.
        run(wrapper -> wrapper.deleteCert(source), obj -> obj, success, fail);
    }

    /**
     * 查询证书列表
     *
     * @param source 查询证书列表请求体
     */
    public void queryCertList(PageRequestBO source, Consumer<CertListResultBean> success, Consumer<Failure> fail) {
        // The page request is forwarded as given. CertListResultEntity::toBean converts the
        // returned page for success.
        run(wrapper -> wrapper.queryCertList(source), CertListResultEntity::toBean, success, fail);
    }

    /**
     * 检查支付密码
     *
     * @param source 检查支付密码请求体
     */
    public void checkTradePassword(PasswordBO source, Consumer<CheckPasswordBean> success, Consumer<Failure> fail) {
        // checkTradePassword and the three setter methods that follow all take a PasswordBO and
        // return a CheckPasswordBean. Only the endpoint changes.
        run(wrapper -> wrapper.validatePassWord(source), CheckPasswordEntity::toBean, success, fail);
    }

    /**
     * 设置支付密码
     *
     * @param source 设置支付密码请求体
     */
    public void setTradePassword(PasswordBO source, Consumer<CheckPasswordBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.setPayPassWord(source), CheckPasswordEntity::toBean, success, fail);
    }

    /**
     * 验证旧密码复原支付密码
     *
     * @param source 验证旧密码复原支付密码请求体
     */
    public void setPayPassWordValidOriginal(PasswordBO source, Consumer<CheckPasswordBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.setPayPassWordValidOriginal(source), CheckPasswordEntity::toBean, success, fail);
    }

    /**
     * 重置支付密码
     *
     * @param source 修改支付密码请求体
     */
    public void setPayPassWordForForgetPassword(PasswordBO source, Consumer<CheckPasswordBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.setPayPassWordForForgetPassword(source), CheckPasswordEntity::toBean, success, fail);
    }

    /**
     * 验证支付密码
     *
     * @param source 验证支付密码请求体
     */
    public void validateForMerchant(ValidatePasswordBO source, Consumer<CheckPwdResultBean> success, Consumer<Failure> fail) {
        // This takes a ValidatePasswordBO and returns a CheckPwdResultBean, unlike the PasswordBO
        // methods above it.
        run(wrapper -> wrapper.validatePayPassword(source), CheckPwdResultEntity::toBean, success, fail);
    }

    /**
     * 绑卡发送短信
     *
     * @param source 绑卡发送短信请求体
     */
    public void sendBindCardPhoneSms(BindSendSms source, Consumer<CaptchaBean> success, Consumer<Failure> fail) {
        // sendBindCardPhoneSms and sendCaptcha both convert with CaptchaEntity::toBean, so both
        // deliver a CaptchaBean.
        run(wrapper -> wrapper.sendBindCardPhoneSms(source), CaptchaEntity::toBean, success, fail);
    }

    /**
     * 绑卡提交注册
     *
     * @param source 绑卡提交注册请求体
     */
    public void authBindCardPhoneSms(BindCardPhoneSms source, Consumer<AuthUserBean> success, Consumer<Failure> fail) {
        // authBindCardPhoneSms, authUser, authSingleIdCardNo and authPerson all convert with
        // AuthUserEntity::toBean. They differ in body type and endpoint.
        run(wrapper -> wrapper.authBindCardPhoneSms(source), AuthUserEntity::toBean, success, fail);
    }

    /**
     * 注册,登录操作
     *
     * @param source 注册,登录操作实体
     */
    public void authUser(AuthenticationModel source, Consumer<AuthUserBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.authUser(source), AuthUserEntity::toBean, success, fail);
    }

    /**
     * 根据身份证号查询用户
     *
     * @param idNumber 身份证
     */
    public void authSingleIdCardNo(AuthenticationIdNum idNumber, Consumer<AuthUserBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.authSingleIdCardNo(idNumber), AuthUserEntity::toBean, success, fail);
    }

    /**
     * 验证签名登录
     *
     * @param source 个人认证请求体
     */
    public void authPerson(AuthPerson source, Consumer<AuthUserBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.authPerson(source), AuthUserEntity::toBean, success, fail);
    }

    /**
     * 发送短信
     *
     * @param source 发送短信实体
     */
    public void sendCaptcha(SendSms source, Consumer<CaptchaBean> success, Consumer<Failure> fail) {
        // Uses the default run, so a missing private key fails here before any SMS request is
        // sent.
        run(wrapper -> wrapper.sendCaptcha(source), CaptchaEntity::toBean, success, fail);
    }

    /**
     * ocr身份证接口
     *
     * @param source  ocr实体
     */
    public void ocrIdentify(OcrIdentifyBO source,Consumer<OcrResultBean> success, Consumer<Failure> fail) {
        // The OCR body is sent as given. OcrResultEntity::toBean converts the result.
        run(wrapper -> wrapper.ocrIdentify(source), OcrResultEntity::toBean, success,fail);
    }

    /**
     * 设置人脸开关
     *
     * @param source 人脸开关实体
     */
    public void faceScanConfigOpen(FaceSwitch source,Consumer<FaceSwitchResultInfoBean> success, Consumer<Failure> fail) {
        // Opening takes a FaceSwitch body, while closing below takes an IsEncryption. Both deliver
        // a FaceSwitchResultInfoBean.
        run(wrapper -> wrapper.openFaceScanConfig(source), FaceSwitchResultInfoEntity::toBean, success,fail);
    }



    /**
     * 关闭人脸识别开关
     *
     * @param source 请求对象
     */
    public void faceScanConfigClose(IsEncryption source,Consumer<FaceSwitchResultInfoBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.closeFaceScanConfig(source), FaceSwitchResultInfoEntity::toBean, success,fail);
    }

    /**
     * 关闭免密
     *
     * @param source 请求对象
     */
    public void paycodeFreePasswordPayClose(IsEncryption source,Consumer<FreePasswordResultBean> success, Consumer<Failure> fail) {
        // Closing password-free pay takes an IsEncryption, while paycodeFreePasswordPayOpen takes
        // a FaceSwitch. Both convert through FreePasswordResultEntity::toBean.
        run(wrapper -> wrapper.closePaycodeWithoutCode(source), FreePasswordResultEntity::toBean, success,fail);
    }

    /**
     * 给人脸核验用的上传身份证接口
     *
     * @param source 身份证图片提交实体
     */
    public void idCardPicSubmit(IdCardPicSubmit source,Consumer<IdCardPicSubmitResultBean> success, Consumer<Failure> fail) {
        // The ID card picture body is forwarded as given. The response becomes an
        // IdCardPicSubmitResultBean.
        run(wrapper -> wrapper.idCardPicSubmit(source), IdCardPicSubmitResultEntity::toBean, success,fail);
    }

    /**
     * 付款码查询支持的支付方式列表
     *
     * @param source 请求对象
     */
    public void paycodeQueryPaymentModelList(IsEncryption source,Consumer<PaycodePayListResultBean> success, Consumer<Failure> fail) {
        // Uses the syQueryPaymentModelList endpoint and the PaycodePayListResultEntity converter,
        // unlike queryPaymentModelList, which uses a different endpoint and BindListEntity.
        run(wrapper -> wrapper.syQueryPaymentModelList(source), PaycodePayListResultEntity::toBean, success,fail);
    }

    /**
     * 付款码开通免密
     *
     * @param source 请求对象
     */
    public void paycodeFreePasswordPayOpen(FaceSwitch source,Consumer<FreePasswordResultBean> success, Consumer<Failure> fail) {
        run(wrapper -> wrapper.openPaycodeWithoutCode(source), FreePasswordResultEntity::toBean, success,fail);
    }

    /**
     * 付款码生成
     *
     * @param source 请求对象
     */
    public void paycodeGenerate(PaycodeGenerateBO source,Consumer<PaycodeGenerateResultBean> success, Consumer<Failure> fail) {
        // The paycode generate body is forwarded as given, and PaycodeGenerateResultEntity::toBean
        // produces the bean.
        run(wrapper -> wrapper.generatePaycode(source), PaycodeGenerateResultEntity::toBean, success,fail);
    }

    /**
     * 付款码通过token查询order信息
     *
     * @param source 请求对象
     */
    public void paycodeQueryOrderToken(PaycodeQueryOrderTokenBO source,Consumer<PaycodeTokenBean> success, Consumer<Failure> fail) {
        // Calls getUnpayOrder with the token body and maps the response through
        // PaycodeTokenEntity::toBean.
        run(wrapper -> wrapper.getUnpayOrder(source), PaycodeTokenEntity::toBean, success,fail);
    }

    /**
     * 付款码开启付款码支付
     *
     * @param source 请求对象
     */
    public void paycodeOpen(PaycodeOpenBO source,Consumer<PaycodeOpenResultBean> success, Consumer<Failure> fail) {
        // paycodeOpen and paycodeClose both convert with PaycodeOpenResultEntity::toBean.
        run(wrapper -> wrapper.openPaycode(source), PaycodeOpenResultEntity::toBean, success,fail);
    }

    /**
     * 付款码关闭付款码支付
     *
     */
    public void paycodeClose(Consumer<PaycodeOpenResultBean> success, Consumer<Failure> fail) {
        // The request body is always IsEncryption.enable(). Callers supply nothing.
        run(wrapper -> wrapper.closePaycode(IsEncryption.enable()), PaycodeOpenResultEntity::toBean, success,fail);
    }

    /**
     * 查询实名信息
     *
     * @param source 请求对象
     */
    public void realNameInfo(UserInfoRequest source,Consumer<UserInfoResultBean> success, Consumer<Failure> fail) {
        // The user info request passes through the default run, so all three ids are checked
        // first.
        run(wrapper -> wrapper.realNameInfo(source), UserInfoResultEntity::toBean, success,fail);
    }

    /**
     * 查询授权状态
     */
    public Either<Failure, PaycodeAuthItemsResultBean> paycodeAuthSource() {
        // This is synchronous like validateAndQueryInfo, with the same precondition checks. The
        // request body is always IsEncryption.enable(), with no caller input.
        return checkInitialInfo(() -> Either.flatMap(
                ApiHandler.request(mServiceDelegate.getValue().queryAuthSource(IsEncryption.enable())),
                apiJson -> new Either.Right<>(apiJson.toBean())
        ));
    }

    /**
     * 查询钱包
     */
    public void walletQuery(Object source,Consumer<WalletResultBean> success, Consumer<Failure> fail) {
        // The body is typed Object and handed to walletQuery as is, with no check on its type in
        // this method.
        run(wrapper -> wrapper.walletQuery(source), WalletResultEntity::toBean, success,fail);
    }

    /**
     * 查询个人认证状态
     */
    public void queryPersonAuthStatus(Consumer<PersonAuthBean> success, Consumer<Failure> fail) {
        // Uses IsEncryption.enable() as the request body.
        queryPersonAuthStatus(IsEncryption.enable(),success,fail);
    }

    /**
     * 查询个人认证状态
     *
     * @param source 请求对象
     */
    public void queryPersonAuthStatus(IsEncryption source,Consumer<PersonAuthBean> success, Consumer<Failure> fail) {
        // Both overloads end up here. The no-argument form only provides a default body.
        run(wrapper -> wrapper.queryPersonAuthStatus(source), PersonAuthEntity::toBean, success,fail);
    }

    /**
     * 取消请求与释放资源
     */
    public void dispose() {

        // The runner is disposed before its Lazy holder is. The isDispose guard avoids calling
        // getValue on a holder that an earlier dispose has already released.
        if (!mOIORunLazy.isDispose())
            mOIORunLazy.getValue().dispose();
        mOIORunLazy.dispose();

        // Cancels under mTag on the OIO that mOurIO holds now. After a swap inside the delegate,
        // that is the new OIO.
        ObjectX.safeRun(mOurIO, (OIO oio) -> oio.cancelAll(mTag));

        // Clears whichever thread tag matches this SDK level, using the same version check as the
        // constructor. It acts on the thread that calls dispose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TrafficStats.clearThreadStatsUid();
        } else {
            TrafficStats.clearThreadStatsTag();
        }
    }
}
