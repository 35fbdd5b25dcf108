/*
 * Wraps the wallet, payment-password, SMS, transfer and red-packet endpoints of HttpALiPayApi,
 * each as a method that returns the RxJava Single the API proxy produces, so callers subscribe and
 * check the DataAliResponse themselves. Methods that take loose arguments first copy them into a
 * request object such as PassWordReq, WithholdingReq or RedPackOrderReq. Every method then makes
 * exactly one API call; none keeps results, retries or combines calls. The only shared state is
 * the API proxy built once in the private constructor. Nothing here enforces an order among
 * sending an SMS, verifying a code and submitting a change.
 */
package com.dormeren.biz;

import com.dormeren.data.HttpALiPayApi;
import com.dormeren.data.request.alipay.MoneyRateResponse;
import com.dormeren.data.request.alipay.PassWordReq;
import com.dormeren.data.request.alipay.RedPackOrderReq;
import com.dormeren.data.request.alipay.RedPackOrderResponse;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.data.request.alipay.WalletRechargeReq;
import com.dormeren.data.request.alipay.WithholdingReq;
import com.dormeren.data.wallet.AliPayRedPackDelationDto;
import com.dormeren.data.wallet.AlipayRedPackTotalDto;
import com.dormeren.data.wallet.BillDelationAliPayDto;
import com.dormeren.data.wallet.WalletAlipayRedpackDto;
import com.dormeren.data.wallet.WalletDelationDto;
import com.dormeren.ui.alipay.data.AliAccountInfoDto;
import com.dormeren.ui.alipay.data.AliPayAccountDto;
import com.ralnoria.common.data.entity.DataAliResponse;
import com.ralnoria.common.data.entity.OtherResponse;
import com.ralnoria.common.data.remote.AliPayApiClient;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.ralnoria.common.util.hawk.Hawk;

import io.reactivex.Single;

import java.util.List;

public class AliPayBiz {
    /**
     * Eager singleton created during class initialization, so the proxy exists before the first
     * getInstance call returns, and a failure inside AliPayApiClient surfaces as a
     * class-initialization error.
     */
    private static final AliPayBiz ourInstance = new AliPayBiz();
    /**
     * Retrofit-generated implementation of HttpALiPayApi, assigned once in the constructor and
     * used by every method.
     */
    private HttpALiPayApi httpApi;

    private AliPayBiz() {
        // Retrofit's create returns a proxy whose methods turn the interface's annotations into
        // HTTP calls, using the client configuration held by AliPayApiClient.
        httpApi = AliPayApiClient.getInstance().getRetrofit().create(HttpALiPayApi.class);
    }

    public static AliPayBiz  getInstance() {
        return ourInstance;
    }


    //钱包绑定或者注册
    public Single<DataAliResponse<Object>> walletRegister(String unid) {
        return httpApi.bindUser(unid);
    }

    public Single<DataAliResponse<List<AliPayAccountDto>>> getAliAccountList() {
        return httpApi.getAliAccountList();
    }

    public Single<DataAliResponse<Object>> setDelafultZfzAccount(String accountId) {
        return httpApi.setDefaultAccount(accountId);
    }

    public Single<DataAliResponse<Object>> setUnbind(String accountId) {
        return httpApi.setUnbind(accountId);
    }

    public Single<DataAliResponse<Object>> WalletOpenReq(WalletOpenReq openReq){
        return httpApi.WalletOpenReq(openReq);
    }

    public Single<DataAliResponse<String>> AliPayIscreat(){
        return httpApi.AliPayIscreat();
    }

    public Single<DataAliResponse<AliAccountInfoDto>> queryWalletZh(){
        return httpApi.queryWallet();
    }

    public Single<DataAliResponse<Object>> setPayPassWord(String pass, String code) {
        // Bundles the new password with the SMS code; resetPayPassWord builds the same body but
        // sends it to the reset endpoint.
        PassWordReq req = new PassWordReq();
        req.setPassword(pass);
        req.setSmsCode(code);
        return httpApi.setPayPassWord(req);
    }

    public Single<DataAliResponse<Object>> resetPayPassWord(String pass, String code) {
        PassWordReq req = new PassWordReq();
        req.setPassword(pass);
        req.setSmsCode(code);
        return httpApi.resetPayPassWord(req);
    }

    public Single<DataAliResponse<Object>> modifyPayPassWord(String pass, String code) {
        PassWordReq req = new PassWordReq();
        req.setPassword(pass);
        req.setSmsCode(code);
        // The old password is not a parameter: it comes from Hawk under key old_pass, so it must
        // have been stored there before this call, otherwise the fallback passed here is sent.
        req.setOldPassword(Hawk.get("old_pass", ""));
        return httpApi.modifyPayPassWord(req);
    }

    public Single<DataAliResponse<Object>> modifyPayPassWord(String pass) {
        // Same as the overload above but without the SMS code, so the body's code field stays
        // unset.
        PassWordReq req = new PassWordReq();
        req.setPassword(pass);
        req.setOldPassword(Hawk.get("old_pass", ""));
        return httpApi.modifyPayPassWord(req);
    }

    public Single<DataAliResponse<Object>> examOldPassWord(String pass) {
        // Only the candidate password is sent, and the server's verdict arrives in the response.
        PassWordReq req = new PassWordReq();
        req.setPassword(pass);
        return httpApi.examPass(req);
    }

    public Single<DataAliResponse<Object>> sendSMS() {
        return httpApi.sendSms();
    }

    public Single<DataAliResponse<Object>> sendSMSReset() {
        return httpApi.sendResetPassSms();
    }


    public Single<DataAliResponse<Object>> yzSMSReset(String sms) {
        return httpApi.yzResetPassSms(sms);
    }

    public Single<DataAliResponse<Object>> yzSETPassSms(String sms) {
        return httpApi.yzSETPassSms(sms);
    }

    /**
     * 钱包金额划帐
     */
    public Single<DataAliResponse<Object>> withholdind(String money, String accountID, String password) {
        // Carries the amount, the target account and the payment password, with the amount passed
        // through as an unparsed String; withholdindOrder sends the same body without the password
        // to a separate endpoint.
        WithholdingReq withholdingReq = new WithholdingReq();
        withholdingReq.setAmount(money);
        withholdingReq.setAccountId(accountID);
        withholdingReq.setPaymentPassword(password);
        return httpApi.withholding(withholdingReq);
    }

    public Single<DataAliResponse<Object>> withholdindOrder(String money, String accountID) {
        WithholdingReq withholdingReq = new WithholdingReq();
        withholdingReq.setAmount(money);
        withholdingReq.setAccountId(accountID);
        return httpApi.withholdingorder(withholdingReq);
    }

    /**
     * 钱包充值api
     */
    public Single<DataAliResponse<Object>> recharge(String money) {
        WalletRechargeReq walletRechargeReq = new WalletRechargeReq();
        // The amount is the only field set on the recharge body.
        walletRechargeReq.setAmount(money);
        return httpApi.recharge(walletRechargeReq);
    }

    public Single<DataAliResponse<Object>> confirm() {
        return httpApi.confirm();
    }

    /**
     * 获取费率
     */
    public Single<DataAliResponse<MoneyRateResponse>> getMoneyRate(String money, String type) {
        // The type argument travels in the accountId field, because the rate endpoint reuses the
        // WithholdingReq shape.
        WithholdingReq redPackireq = new WithholdingReq();
        redPackireq.setAmount(money);
        redPackireq.setAccountId(type);
        return httpApi.getRate(redPackireq);
    }


    /**
     * 红包的发起   type=1是 单聊  其他是群聊  toId
     */
    public Single<DataAliResponse<RedPackOrderResponse>> orderRedPack(String money, String redPackType, int type, String toId) {
        // Example: type 1 with toId "u1" fills only targetUnid, while any other type, such as 2,
        // puts "u1" in groupId instead; redPackType is carried in the remark field.
        RedPackOrderReq ipdate = new RedPackOrderReq();
        ipdate.setAmount(money);
        ipdate.setRemark(redPackType);
        if (type == 1) {
            ipdate.setTargetUnid(toId);
        } else {
            ipdate.setGroupId(toId);
        }
        return httpApi.orderRedPack(ipdate);
    }

    /**
     * 红包的发起
     */
    public Single<DataAliResponse<Object>> sendRedPack(String money, String reckName, String paypassword, String requestId) {
        // Pays for a red packet: requestId ties it to an earlier order, and reckName goes in the
        // remark field, as in orderRedPack.
        RedPackOrderReq register = new RedPackOrderReq();
        register.setAmount(money);
        register.setRemark(reckName);
        register.setPaymentPassword(paypassword);
        register.setRequestId(requestId);
        return httpApi.sendRedPack(register);
    }

    public Single<DataAliResponse<Object>> receiveredpack(String requestId, String serialNumber) {
        // A packet is identified by request id plus serial number; the two-argument tradeDelation
        // sends the same pair to fetch the packet's details.
        RedPackOrderReq queryRedPack = new RedPackOrderReq();
        queryRedPack.setSerialNumber(serialNumber);
        queryRedPack.setRequestId(requestId);
        return httpApi.receiveRedPack(queryRedPack);
    }


    /**
     * 收发单流水
     */
    public Single<DataAliResponse<WalletAlipayRedpackDto>> getRedPageList(int page, String targtType, String targetId, String startDate) {
        // The first argument is the constant RED_PACKET and the page size is fixed at 20; note
        // that targetId is placed before targtType in the call.
        return httpApi.getRedPagk("RED_PACKET", targetId, targtType, page, 20);
    }

    public Single<DataAliResponse<WalletDelationDto>> getZdPageList(int page, String type, String targetId, String startDate) {
        // Same query shape as getRedPageList, but with an empty first argument in place of
        // RED_PACKET, and the reply is read as a WalletDelationDto.
        return httpApi.getRedPagk1("", targetId, type, page, 20);
    }

    /**
     * 单流水详情
     */

    public Single<DataAliResponse<BillDelationAliPayDto>> tradeDelation(String serialNumber) {
        // Single-argument overload sends the serial number straight to tradeInfo, whereas the
        // overload below wraps its values in a RedPackOrderReq for a different endpoint.
        return httpApi.tradeInfo(serialNumber);
    }

    /**
     * 红包领取详情
     */
    public Single<DataAliResponse<AliPayRedPackDelationDto>> tradeDelation(String requestId, String serialNumber) {
        RedPackOrderReq queryRepackDelation = new RedPackOrderReq();
        queryRepackDelation.setSerialNumber(serialNumber);
        queryRepackDelation.setRequestId(requestId);
        return httpApi.queryRedPackDelation(queryRepackDelation);
    }

    /**
     * 红包领取详情
     */
    public Single<DataAliResponse<AlipayRedPackTotalDto>> getRedPackInfo(String redPackId) {
        // Sends the fixed strings "1" and "1000" along with the id; this method accepts no paging
        // parameters.
        return httpApi.getReadPackInfo(redPackId,"1","1000");
    }

    /**
     * 红包一键拆红包
     */
    public Single<OtherResponse<OneKeyReceiveDto>> getOnekeyReceiveRedPack(String groupId,int isMember,String selfid) {
        // Unlike the other methods, the reply is wrapped in OtherResponse rather than
        // DataAliResponse, so callers need a different success check.
        return httpApi.getOneKeyReceive(groupId,isMember,selfid);
    }
}
