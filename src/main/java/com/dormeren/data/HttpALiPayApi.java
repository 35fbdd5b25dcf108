/*
 * Retrofit declarations for the wallet backend: each method is a POST to a path relative to the
 * client's base URL and returns an RxJava Single that emits one parsed response or an error. @Body
 * objects become the request body, while @Query values are appended to the URL even on POST, and
 * Retrofit leaves out a query parameter whose value is null. Every call except getOneKeyReceive
 * uses the DataAliResponse envelope. The billRecord and withholding/order paths are each declared
 * twice with different result types, so the caller chooses how the same reply is parsed.
 */
package com.dormeren.data;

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
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 鹅钱包（支付宝）服务Api<br/>
 */
public interface HttpALiPayApi {

//------------------------------支付宝转账-------------------------

    /**
     * 启动鹅钱包
     */
    @POST("goose-pay/wallet/create")
    Single<DataAliResponse<Object>> WalletOpenReq(@Body WalletOpenReq walletOpenReq);

    /**
     * 在鹅钱包中新增支付宝账户
     */
    @POST("goose-pay/alipay/account/bind")
    Single<DataAliResponse<Object>> bindUser(@Query("code") String code);

    /**
     * 查询钱包是否开通
     */
    @POST("goose-pay/wallet/isCreate")
    Single<DataAliResponse<String>> AliPayIscreat();

    /**
     * 同意协议
     */
    @POST("goose-pay/wallet/agreePromise")
    Single<DataAliResponse<Object>> confirm();

    /**
     * 查询钱包信息
     */
    @POST("goose-pay/wallet/query")
    Single<DataAliResponse<AliAccountInfoDto>> queryWallet();

    /**
     * 查询支付宝
     */
    @POST("goose-pay/alipay/account/list")
    Single<DataAliResponse<List<AliPayAccountDto>>> getAliAccountList();

    /**
     * 设置默认支付宝
     */
    @POST("goose-pay/alipay/account/setDefault")
    Single<DataAliResponse<Object>> setDefaultAccount(@Query("accountId") String accountId);

    /**
     * 解绑支付宝
     */
    @POST("goose-pay/alipay/account/unbind")
    Single<DataAliResponse<Object>> setUnbind(@Query("accountId") String accountId);

    /**
     * 从支付宝往鹅钱包中充值
     */
    @POST("goose-pay/wallet/alipay/recharge")
    Single<DataAliResponse<Object>> recharge(@Body WalletRechargeReq walletOpenReq);

    /**
     * 查询转入转出历史
     */
    @POST("goose-pay/record/billRecord")
    Single<DataAliResponse<WalletAlipayRedpackDto>> getRedPagk(@Query("bizCode") String bizCode, @Query("direction") String direction, @Query("queryMonth") String queryMonth, @Query("pageIndex") int pageIndex,
                                                               @Query("pageSize") int pageSize);

    /**
     * 查询转入转出历史
     */
    @POST("goose-pay/record/billRecord")
    Single<DataAliResponse<WalletDelationDto>> getRedPagk1(@Query("bizCode") String bizCode, @Query("direction") String direction, @Query("queryMonth") String queryMonth, @Query("pageIndex") int pageIndex,
                                                           @Query("pageSize") int pageSize);


    /**
     * 查询交易记录详情
     */
    @POST("goose-pay/record/recordDetail")
    Single<DataAliResponse<BillDelationAliPayDto>> tradeInfo(@Query("tradeRecordId") String tradeRecordId);

    /**
     * 从鹅钱包中现金提现到支付宝
     */
    @POST("goose-pay/wallet/alipay/withholding")
    Single<DataAliResponse<Object>> withholding(@Body WithholdingReq withholdingReq);

    /**
     * First step of the set-payment-password paths: asks for an SMS code and takes no arguments.
     */
    @POST("goose-pay/wallet/smsCode/setPaymentPassword")
    Single<DataAliResponse<Object>> sendSms();

    /**
     * Submits the received SMS code to the matching verify path of the set-password flow.
     */
    @POST("goose-pay/wallet/smsCode/verify/setPaymentPassword")
    Single<DataAliResponse<Object>> yzSETPassSms(@Query("smsCode") String smsCode);

    /**
     * Final step of the set flow, sending the new password in a PassWordReq body, the same body
     * type that the verify, reset and edit calls use.
     */
    @POST("goose-pay/wallet/setPaymentPassword")
    Single<DataAliResponse<Object>> setPayPassWord(@Body PassWordReq walletOpenReq);

    @POST("goose-pay/wallet/verifyPaymentPassword")
    Single<DataAliResponse<Object>> examPass(@Body PassWordReq walletOpenReq);

    /**
     * Here the paging values are Strings while getRedPagk takes ints; Retrofit sends both as text,
     * so "1" and 1 produce the same query.
     */
    @POST("goose-pay/record/redPacketBillRecord")
    Single<DataAliResponse<AlipayRedPackTotalDto>> getReadPackInfo(@Query("direction") String direction, @Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);


    /**
     * The reset flow mirrors the set flow: request an SMS code here, check it with yzResetPassSms,
     * then post the new password with resetPayPassWord.
     */
    @POST("goose-pay/wallet/smsCode/resetPaymentPassword")
    Single<DataAliResponse<Object>> sendResetPassSms();

    @POST("goose-pay/wallet/smsCode/verify/resetPaymentPassword")
    Single<DataAliResponse<Object>> yzResetPassSms(@Query("smsCode") String smsCode);

    @POST("goose-pay/wallet/resetPaymentPassword")
    Single<DataAliResponse<Object>> resetPayPassWord(@Body PassWordReq walletOpenReq);

    /**
     * Edits an existing password with the same body type; this interface declares no SMS call for
     * the edit path.
     */
    @POST("goose-pay/wallet/editPaymentPassword")
    Single<DataAliResponse<Object>> modifyPayPassWord(@Body PassWordReq walletOpenReq);

    /**
     * Returns OtherResponse rather than DataAliResponse, so its result is read through a different
     * envelope; pageIndex is an int while pageSize is a String.
     */
    @POST("goose-pay/record/group/noGetList")
    Single<OtherResponse<OneKeyReceiveDto>> getOneKeyReceive(@Query("groupId") String groupId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize);

    /**
     * All four red-packet calls take a RedPackOrderReq body; order and query return typed data,
     * while send and grab leave the payload as Object.
     */
    @POST("goose-pay/packet/order")
    Single<DataAliResponse<RedPackOrderResponse>> orderRedPack(@Body RedPackOrderReq redPackOrderReq);

    @POST("goose-pay/packet/send")
    Single<DataAliResponse<Object>> sendRedPack(@Body RedPackOrderReq redPackOrderReq);

    @POST("goose-pay/packet/grab")
    Single<DataAliResponse<Object>> receiveRedPack(@Body RedPackOrderReq redPackOrderReq);

    @POST("goose-pay/packet/query")
    Single<DataAliResponse<AliPayRedPackDelationDto>> queryRedPackDelation(@Body RedPackOrderReq redPackOrderReq);


    /**
     * Shares its path with withholdingorder; this declaration parses the payload as
     * MoneyRateResponse, while the other leaves it as Object.
     */
    @POST("goose-pay/wallet/alipay/withholding/order")
    Single<DataAliResponse<MoneyRateResponse>> getRate(@Body WithholdingReq withholdingReq);

    @POST("goose-pay/wallet/alipay/withholding/order")
    Single<DataAliResponse<Object>> withholdingorder(@Body WithholdingReq withholdingReq);

}
