/*
 * Declares the wallet's HTTP endpoints as methods of one interface, each pairing a relative path
 * with a request body type and a typed Call for its response entity. Every method is a POST with
 * the same vendor JSON media type. All paths sit under wallet/ except two under clientToken/. Many
 * endpoints share body types; IsEncryption alone is the body of list queries, status queries and
 * several close actions. The body therefore rarely identifies an operation, and the annotated
 * path, not the method name, decides which endpoint a call reaches.
 */
package wbx.core;

import com.fenretix.common.volley.oio.Call;
import com.fenretix.common.volley.oio.http.Body;
import com.fenretix.common.volley.oio.http.MediaType;
import com.fenretix.common.volley.oio.http.POST;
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
import com.fenretix.sdk.wepay.domain.entity.PaycodeAuthItemsResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PaycodeGenerateResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PaycodeOpenResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PaycodePayListResultEntity;
import com.fenretix.sdk.wepay.domain.PaycodeTokenEntity;
import com.fenretix.sdk.wepay.domain.entity.PaymentResultEntity;
import com.fenretix.sdk.wepay.domain.entity.PersonAuthEntity;
import com.fenretix.sdk.wepay.domain.entity.QueryBindCardByTokenEntity;
import com.fenretix.sdk.wepay.domain.entity.SubmitKaptchaEntity;
import com.fenretix.sdk.wepay.domain.entity.UserInfoResultEntity;
import com.fenretix.sdk.wepay.domain.entity.ValidateAndQueryInfoResultEntity;
import com.fenretix.sdk.wepay.domain.entity.WalletResultEntity;

public interface WalletApi {
    /**
     * authPerson, authSingleIdCardNo and authUser share the AuthUserEntity response, as
     * authBindCardPhoneSms further down does, but each takes a different body type.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/authPerson")
    Call<AuthUserEntity> authPerson(@Body AuthPerson authPersonBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/authSingleIdCardNo")
    Call<AuthUserEntity> authSingleIdCardNo(@Body AuthenticationIdNum authenticationIdNumBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/authUser")
    Call<AuthUserEntity> authUser(@Body AuthenticationModel authenticationModelBO);

    /**
     * The six payment confirmations (apppay, onlinepay, recharge, redpacket, transfer,
     * withholding) all take CheckoutCounterBO and return PaymentResultEntity. Only the path
     * selects the flow, so calling the wrong method posts the same body to another flow with no
     * compile error.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/apppay/confirm")
    Call<PaymentResultEntity> confirmAppPay(@Body CheckoutCounterBO checkoutCounterBO);

    /**
     * Unlike the payment confirmations around it, this takes BindCardConfirm and returns
     * BindCardEntity, the response type also used by unbindCard and submitOrder.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/bindcard/confirm")
    Call<BindCardEntity> confirmBindCard(@Body BindCardConfirm bindCardConfirmBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/onlinepay/confirm")
    Call<PaymentResultEntity> confirmOnlinePay(@Body CheckoutCounterBO checkoutCounterBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/recharge/confirm")
    Call<PaymentResultEntity> confirmRecharge(@Body CheckoutCounterBO checkoutCounterBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/redpacket/confirm")
    Call<PaymentResultEntity> confirmRedPacket(@Body CheckoutCounterBO checkoutCounterBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/transfer/confirmTransfer")
    Call<PaymentResultEntity> confirmTransfer(@Body CheckoutCounterBO checkoutCounterBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/withholding/confirm")
    Call<PaymentResultEntity> confirmWithholding(@Body CheckoutCounterBO checkoutCounterBO);

    /**
     * Both certificate deletions take DeleteCertBO and differ only in path; the response is typed
     * Object, so neither declares a result entity.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/cert/deleteCert")
    Call<Object> deleteCert(@Body DeleteCertBO deleteCertBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/cert/deleteCertLogic")
    Call<Object> deleteCertLogic(@Body DeleteCertBO deleteCertBO);

    /**
     * Named unbindCard, but its body type is DeleteCardRequest.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/bindcard/unbind")
    Call<BindCardEntity> unbindCard(@Body DeleteCardRequest deleteCardBO);

    /**
     * The close endpoints take only an IsEncryption, while the matching open endpoints take
     * FaceSwitch or PaycodeOpenBO.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/faceScanConfig/close")
    Call<FaceSwitchResultInfoEntity> closeFaceScanConfig(@Body IsEncryption encryptionBO);

    /**
     * Returns PaycodeOpenResultEntity, the same response type as openPaycode, so closing and
     * opening are read with one entity.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/close")
    Call<PaycodeOpenResultEntity> closePaycode(@Body IsEncryption encryptionBO);

    /**
     * Returns FreePasswordResultEntity, the same as openPaycodeWithoutCode.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/withoutCode/close")
    Call<FreePasswordResultEntity> closePaycodeWithoutCode(@Body IsEncryption encryptionBO);

    /**
     * Both certificate generators return GenerateCertResultEntity and differ in body:
     * GenerateCertBO here, AutoGenerateCertBySecretKeyBO in generateCertBySecretKey.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/cert/generateCert")
    Call<GenerateCertResultEntity> generateCert(@Body GenerateCertBO generateCertBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/cert/generateCertBySecretKey")
    Call<GenerateCertResultEntity> generateCertBySecretKey(@Body AutoGenerateCertBySecretKeyBO autoGenerateCertBySecretKeyBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/generatePayCode")
    Call<PaycodeGenerateResultEntity> generatePaycode(@Body PaycodeGenerateBO paycodeGenerateBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/idCardPicSubmit")
    Call<IdCardPicSubmitResultEntity> idCardPicSubmit(@Body IdCardPicSubmit idCardPicSubmitBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/ocr/identify")
    Call<OcrResultEntity> ocrIdentify(@Body OcrIdentifyBO ocrIdentifyBO);

    /**
     * Named openCertAuth, but it posts to cert/authSms and returns AuthSmsResultEntity.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/cert/authSms")
    Call<AuthSmsResultEntity> openCertAuth(@Body IsEncryption encryptionBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/faceScanConfig/open")
    Call<FaceSwitchResultInfoEntity> openFaceScanConfig(@Body FaceSwitch faceSwitchBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/open")
    Call<PaycodeOpenResultEntity> openPaycode(@Body PaycodeOpenBO paycodeOpenBO);

    /**
     * Opening the without-code mode takes a FaceSwitch, the same body type as
     * openFaceScanConfig.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/withoutCode/open")
    Call<FreePasswordResultEntity> openPaycodeWithoutCode(@Body FaceSwitch faceSwitchBO);

    /**
     * One of the two endpoints under clientToken/ rather than wallet/; validateAndQueryInfo is the
     * other.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("clientToken/queryBindCardByToken")
    Call<QueryBindCardByTokenEntity> queryBindCardByToken(@Body QueryBindCardReq queryBindCardBO);

    /**
     * Takes PageRequestBO, the same type that CertListPresenterApi returns from getPageRequest.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/cert/queryCertList")
    Call<CertListResultEntity> queryCertList(@Body PageRequestBO pageRequestBO);

    /**
     * Returns BindListEntity from nothing more than an IsEncryption body, the same response type
     * that rpfQueryPaymentModelList returns.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/bindcard/queryList")
    Call<BindListEntity> queryList(@Body IsEncryption encryptionBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/queryPersonAuthStatus")
    Call<PersonAuthEntity> queryPersonAuthStatus(@Body IsEncryption encryptionBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/bindcard/queryResult")
    Call<BindQueryResultInfoEntity> queryResult(@Body BindQueryResult bindQueryResultBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/realNameInfo")
    Call<UserInfoResultEntity> realNameInfo(@Body UserInfoRequest userInfoBO);

    /**
     * Takes AllCardList, the request type BindCardListLoader builds from a merchant number and the
     * normalized auth type's enum name.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/bindcard/queryPaymentModelList")
    Call<BindListEntity> rpfQueryPaymentModelList(@Body AllCardList allCardListBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/authBindCardPhoneSms")
    Call<AuthUserEntity> authBindCardPhoneSms(@Body BindCardPhoneSms bindCardPhoneSmsBO);

    /**
     * sendBindCardPhoneSms and sendCaptcha both return CaptchaEntity but take BindSendSms and
     * SendSms respectively, while authBindCardPhoneSms above returns AuthUserEntity.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/sendBindCardPhoneSms")
    Call<CaptchaEntity> sendBindCardPhoneSms(@Body BindSendSms bindSendSmsBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/auth/sendCaptcha")
    Call<CaptchaEntity> sendCaptcha(@Body SendSms sendSmsBO);

    /**
     * The three setPayPassWord variants and validatePassWord all take PasswordBO and return
     * CheckPasswordEntity, so only the path tells them apart.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/safe/setPayPassWord")
    Call<CheckPasswordEntity> setPayPassWord(@Body PasswordBO passwordBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/safe/setPayPassWordForForgetPassword")
    Call<CheckPasswordEntity> setPayPassWordForForgetPassword(@Body PasswordBO passwordBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/safe/setPayPassWordValidOriginal")
    Call<CheckPasswordEntity> setPayPassWordValidOriginal(@Body PasswordBO passwordBO);

    /**
     * The four kaptcha submissions (apppay, recharge, transfer, redpacket) all take KaptchaReq and
     * return SubmitKaptchaEntity; this plain-named one posts under apppay/.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/apppay/submitKaptcha")
    Call<SubmitKaptchaEntity> submitKaptcha(@Body KaptchaReq kaptchaPaymentBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/recharge/submitKaptcha")
    Call<SubmitKaptchaEntity> submitRechargeKaptcha(@Body KaptchaReq kaptchaPaymentBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/transfer/submitKaptcha")
    Call<SubmitKaptchaEntity> submitTransferKaptcha(@Body KaptchaReq kaptchaPaymentBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/redpacket/submitKaptcha")
    Call<SubmitKaptchaEntity> submitRedPacketKaptcha(@Body KaptchaReq kaptchaPaymentBO);

    /**
     * Named submitOrder, but it posts to bindcard/submit with a BindCardSubmit.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/bindcard/submit")
    Call<BindCardEntity> submitOrder(@Body BindCardSubmit bindCardSubmitBO);

    /**
     * Posts to paycode/queryPaymentModelList, which has the same last segment as
     * rpfQueryPaymentModelList under bindcard/, but with an IsEncryption body and a
     * PaycodePayListResultEntity response.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/queryPaymentModelList")
    Call<PaycodePayListResultEntity> syQueryPaymentModelList(@Body IsEncryption encryptionBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/authSource")
    Call<PaycodeAuthItemsResultEntity> queryAuthSource(@Body IsEncryption encryptionBO);

    /**
     * Unlike the paycode queries just above, which take IsEncryption, this takes its own
     * PaycodeQueryOrderTokenBO and returns PaycodeTokenEntity.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/paycode/getUnpayOrder")
    Call<PaycodeTokenEntity> getUnpayOrder(@Body PaycodeQueryOrderTokenBO paycodeQueryOrderTokenBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("clientToken/validateAndQueryInfo")
    Call<ValidateAndQueryInfoResultEntity> validateAndQueryInfo(@Body ValidateToken validateTokenBO);

    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/safe/validatePassWord")
    Call<CheckPasswordEntity> validatePassWord(@Body PasswordBO passwordBO);

    /**
     * Sits under payPassword/ rather than safe/, with its own ValidatePasswordBO body and
     * CheckPwdResultEntity response, so it cannot stand in for validatePassWord.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/payPassword/validateForMerchant")
    Call<CheckPwdResultEntity> validatePayPassword(@Body ValidatePasswordBO validatePasswordBO);

    /**
     * The body is declared as Object, so the compiler accepts any value and only the callers fix
     * the request's shape.
     */
    @MediaType("application/vnd.fenretix-v1.0+json")
    @POST("wallet/query")
    Call<WalletResultEntity> walletQuery(@Body Object obj);
}
