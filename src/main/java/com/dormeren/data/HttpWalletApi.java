/*
 * Declares the Retrofit endpoints for wallet work: account and wallet creation, recharge and
 * withholding, bill records, pay-password checks, red packets and transfers. As with HttpApi, each
 * call yields a Single of DataResponse that sends its request when subscribed, with inputs given
 * as @Query values or one serialized @Body. Several operations come as a create path paired with a
 * query path, and the query side takes a requestId or serialNumber string.
 */
package com.dormeren.data;

import com.dormeren.data.request.wallet.PassOrderReq;
import com.dormeren.data.request.wallet.RechargeReq;
import com.dormeren.data.request.wallet.RedPackInfoReq;
import com.dormeren.data.request.wallet.RedPackQueryReq;
import com.dormeren.data.request.wallet.SendRedPagkReq;
import com.dormeren.data.request.wallet.TrantReq;
import com.dormeren.data.request.wallet.WalletBillReq;
import com.dormeren.data.request.wallet.WalletResisterReq;
import com.dormeren.data.request.wallet.WalletTokenReq;
import com.dormeren.data.wallet.BillDelationDto;
import com.dormeren.data.wallet.RechargeDto;
import com.dormeren.data.wallet.RedPackStatisticsDto;
import com.dormeren.data.wallet.WalletDelationDto;
import com.dormeren.data.wallet.WalletRedpackDto;
import com.dormeren.data.wallet.WithDrawingDto;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.ralnoria.common.data.response.wallet.RedPackReceiveResponse;
import com.ralnoria.common.data.response.wallet.RedPackResponse;
import com.ralnoria.common.data.response.wallet.TrantResponse;
import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpWalletApi {

    /**
     * 创建钱包账户 生成token
     */
    @POST("client/create")
    Single<DataResponse<WalletTokenResponse>> creatToken(@Body WalletTokenReq reg);


    /**
     * Sends no arguments, and the reply is a plain String.
     */
    @POST("wallet/isCreate")
    Single<DataResponse<String>> walletRegister();

    /**
     * 创建钱包
     */
    @POST("wallet/create")
    Single<DataResponse<WalletTokenResponse>> walletCreat(@Body WalletResisterReq reg);

    /**
     * 获取钱包信息
     */
    @POST("wallet/info")
    Single<DataResponse<WalletInfoResponse>> walletinfo();

    /**
     * Sends neither body nor query, and the payload is untyped, so only the DataResponse wrapper
     * carries information.
     */
    @POST("wallet/agreePromise")
    Single<DataResponse<Object>> confirm();

    /**
     * 充值申请
     */

    @POST("recharge/create")
    Single<DataResponse<RechargeDto>> recharge(@Body RechargeReq reg);


    /**
     * Shares RechargeReq and RechargeDto with recharge and differs only in path. withholdingQuery
     * below looks up by requestId and maps its reply to WithDrawingDto.
     */
    @POST("withholding/create")
    Single<DataResponse<RechargeDto>> withholding(@Body RechargeReq reg);


    @POST("withholding/query")
    Single<DataResponse<WithDrawingDto>> withholdingQuery(@Query("requestId") String id);

    @POST("record/statistics/redPackage")
    Single<DataResponse<RedPackStatisticsDto>> getReadPackInfo(@Body RedPackInfoReq reg);


    /**
     * Takes the same WalletBillReq as getBillList but posts to a different record path and returns
     * WalletRedpackDto.
     */
    @POST("record/bill/redPackage")
    Single<DataResponse<WalletRedpackDto>> getRedPagk(@Body WalletBillReq reg);



    /**
     * This is the only GET in either interface, and it uses the same relative path as HttpApi's
     * getWalletHelp, with the payload left as Object.
     */
    @GET("help/pay-message/list")
    Single<DataResponse<Object>> getWalletHelp();

    @POST("record/bill/trade")
    Single<DataResponse<WalletDelationDto>> getBillList(@Body WalletBillReq reg);


    @POST("record/detail/trade")
    Single<DataResponse<BillDelationDto>> tradeInfo(@Query("tradeRecordId") String tradeRecordId);


    /**
     * passOrder and passOrderquery both take a PassOrderReq: the create path returns
     * WalletTokenResponse, and the query path returns an untyped Object.
     */
    @POST("wallet/payPasswordValidateCreate")
    Single<DataResponse<WalletTokenResponse>> passOrder(@Body PassOrderReq reg);

    @POST("wallet/payPasswordValidateQuery")
    Single<DataResponse<Object>> passOrderquery(@Body PassOrderReq reg);

    @POST("redpackage/create")
    Single<DataResponse<RedPackResponse>> sendredpack(@Body SendRedPagkReq reg);

    /**
     * queryRedPack and redpackageGrab send the same RedPackQueryReq body to different paths.
     */
    @POST("redpackage/query")
    Single<DataResponse<RedPackReceiveResponse>> queryRedPack(@Body RedPackQueryReq reg);

    @POST("redpackage/grab")
    Single<DataResponse<Object>> redpackageGrab(@Body RedPackQueryReq reg);


    /**
     * pageIndex is an int and pageSize a String, and both become query text, so 1 and "20" give
     * pageIndex=1&pageSize=20. A null pageSize is left out by Retrofit.
     */
    @POST("record/packet/group/noGetList")
    Single<DataResponse<OneKeyReceiveDto>> getOneKeyReceive(@Query("groupId") String groupId, @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize);

    //转账
    @POST("transfer/create")
    Single<DataResponse<TrantResponse>> trant(@Body TrantReq reg);

    /**
     * Takes the same TrantReq as trant but posts to transfer/confirm, and its result is untyped.
     */
    @POST("transfer/confirm")
    Single<DataResponse<Object>> trantconfirm(@Body TrantReq reg);

    @POST("transfer/query")
    Single<DataResponse<TrantResponse>> transferQuery(@Query("requestId") String id);



    /**
     * Unlike transferQuery, this needs both requestId and serialNumber, and it returns a String.
     */
    @POST("transfer/queryState")
    Single<DataResponse<String>> getAccountInfo(@Query("requestId") String id,@Query("serialNumber") String serialNumber);

    /**
     * The single argument is sent as serialNumber.
     */
    @POST("transfer/refuse")
    Single<DataResponse<Object>> trantconrefuse(@Query("serialNumber") String id);

}
