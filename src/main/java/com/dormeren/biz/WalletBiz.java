/*
 * Turns wallet, transfer and red-packet operations into calls on the HttpWalletApi Retrofit
 * interface, through one shared instance. Most methods copy their arguments into a request object
 * and return the interface's Single unchanged. Nothing here subscribes, so threading, error
 * handling and reading the DataResponse are left to the caller.
 */
package com.dormeren.biz;

import android.text.TextUtils;

import com.dormeren.data.HttpWalletApi;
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
import com.ralnoria.common.data.remote.WalletApiClient;
import com.ralnoria.common.data.response.wallet.OneKeyReceiveDto;
import com.ralnoria.common.data.response.wallet.RedPackReceiveResponse;
import com.ralnoria.common.data.response.wallet.RedPackResponse;
import com.ralnoria.common.data.response.wallet.TrantResponse;
import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;

import io.reactivex.Single;

public class WalletBiz {
    /**
     * Created once in the constructor and shared by every call.
     */
    private HttpWalletApi httpApi;

    private static final WalletBiz ourInstance = new WalletBiz();

    public static WalletBiz getInstance() {
        return ourInstance;
    }

    private WalletBiz() {
         // Builds the API from WalletApiClient's Retrofit instance when the class loads, because
         // the singleton is created eagerly.
         httpApi = WalletApiClient.getInstance().getRetrofit().create(HttpWalletApi.class);
    }

    /**
     * 注册/开通钱包
     * @return
     */
    public Single<DataResponse<String>> walletRegister(){
        return httpApi.walletRegister();
    }

    /**
     *钱包信息
     * @return
     */
    public Single<DataResponse<WalletInfoResponse>> getWalletInfo(){
        return httpApi.walletinfo();
    }

    /**
     *注册钱包
     * @return
     */
    public Single<DataResponse<WalletTokenResponse>> register(String idCardNo,String name,String nickname,String profession ){
        // The four identity fields are copied as given, with no validation here.
        WalletResisterReq  walletResisterReq = new WalletResisterReq();
        walletResisterReq.setIdCardNo(idCardNo);
        walletResisterReq.setName(name);
        walletResisterReq.setNickname(nickname);
        walletResisterReq.setProfession(profession);
        return httpApi.walletCreat(walletResisterReq);
    }

    /**
     *授权信息
     * @return
     */
    public Single<DataResponse<WalletTokenResponse>> getWalletToken(String businessType){
        // The businessType string is passed straight through to the token endpoint.
        WalletTokenReq walletTokenReq = new WalletTokenReq();
        walletTokenReq.setBusinessType(businessType);
        return httpApi.creatToken(walletTokenReq);
    }

    /**
     *
     * 账单列表
     * @param queryMonth
     */
    public Single<DataResponse<WalletDelationDto>> getBillList(int pageIndex,String queryMonth,String direction,String tradeType){
        // Builds the same WalletBill request that getRedPageList builds, but sends it to the
        // general bill endpoint. pageIndex selects the page, and the month, direction and trade
        // type narrow the query.
        WalletBillReq  countryReq = new WalletBillReq();
        countryReq.setPageIndex(pageIndex);
        countryReq.setDirection(direction);
        countryReq.setQueryMonth(queryMonth);
        countryReq.setTradeType(tradeType);
        return httpApi.getBillList(countryReq);
    }

    /**
     *红包账单列表
     * @param queryMonth
     */
    public Single<DataResponse<WalletRedpackDto>> getRedPageList(int pageIndex,String queryMonth,String direction,String tradeType){
        WalletBillReq  countryReq = new WalletBillReq();
        countryReq.setPageIndex(pageIndex);
        countryReq.setDirection(direction);
        countryReq.setQueryMonth(queryMonth);
        countryReq.setTradeType(tradeType);
        // The fields match getBillList; only the endpoint and the result type differ.
        return httpApi.getRedPagk(countryReq);
    }

    /**
     *红包列表统计查询
     * @param endQueryMonth
     * @param startQueryMonth
     */
    public Single<DataResponse<RedPackStatisticsDto>> getRedPackInfo(String endQueryMonth,String startQueryMonth,String tradeType){
        // The month range is given as two strings and passed through without checking their order
        // or format.
        RedPackInfoReq  countryReq = new RedPackInfoReq();
        countryReq.setEndQueryMonth(endQueryMonth);
        countryReq.setStartQueryMonth(startQueryMonth);
        countryReq.setTradeType(tradeType);
        return httpApi.getReadPackInfo(countryReq);
    }

    /**
     * 充值
     */
    public Single<DataResponse<RechargeDto>> reCharge(String amount,String  remark){
        // The amount stays a string, exactly as the caller formatted it.
        RechargeReq rechargeReq = new RechargeReq();
        rechargeReq.setAmount(amount);
        rechargeReq.setRemark(remark);
        return  httpApi.recharge(rechargeReq);
    }

    /**
     * 提现
     */
    public Single<DataResponse<RechargeDto>> withholding(String amount,String  remark){
        // Uses the same request type as reCharge but sends it to the withdrawal endpoint.
        RechargeReq rechargeReq = new RechargeReq();
        rechargeReq.setAmount(amount);
        rechargeReq.setRemark(remark);
        return  httpApi.withholding(rechargeReq);
    }

    /**
     * 交易详情
     */
    public Single<DataResponse<BillDelationDto>> tradeDelation(String tradeId){
        // Sends the trade id as a plain argument rather than inside a request object.
        return  httpApi.tradeInfo(tradeId);
    }

    /**
     * 账户信息
     */
    public Single<DataResponse<String>> getAccoutInfo(String accountId,String accountType){
        return  httpApi.getAccountInfo(accountId,accountType);
    }

    /**
     * 查询提现订单
     */
    public Single<DataResponse<WithDrawingDto>> withingquery(String orderId){
        return  httpApi.withholdingQuery(orderId);
    }

    /**
     * 通行证
     */
    public Single<DataResponse<WalletTokenResponse>> passKeyOrder(String authType){
        PassOrderReq passOrderReq  = new PassOrderReq();
        // Starts an authorisation order of the given type; passKeyQuery sends the same type with a
        // requestId to look it up.
        passOrderReq.setAuthType(authType);
        return  httpApi.passOrder(passOrderReq);
    }


    /**
     * 查询通行证
     */
    public Single<DataResponse<Object>> passKeyQuery(String authType,String requestId){
        PassOrderReq passOrderReq  = new PassOrderReq();
        passOrderReq.setAuthType(authType);
        passOrderReq.setRequestId(requestId);
        return  httpApi.passOrderquery(passOrderReq);
    }

    /**
     *转账
     * */
    public Single<DataResponse<TrantResponse>> trant(double amount,String reMark,String targetUnid,String  groupId){
        // Unlike the recharge and withdrawal calls, the amount here is a double.
        TrantReq trantReq = new TrantReq();
        trantReq.setAmount(amount);
        trantReq.setRemark(reMark);
        // A group id is set only when it is non-empty, so a person-to-person transfer leaves that
        // field unset.
        if (!TextUtils.isEmpty(groupId)) {
            trantReq.setGroupId(groupId);
        }
        trantReq.setTargetUnid(targetUnid);

        return  httpApi.trant(trantReq);
    }

    /**
     * 查询转账
     * @param orderId
     * @return
     */
    public Single<DataResponse<TrantResponse>> transferquery(String orderId){
        return  httpApi.transferQuery(orderId);
    }

    /**
     * 确认转账
     * @return
     */
    public Single<DataResponse<Object>> trantrective(double amount,String reMark,String targetUnid,String serialNumber){
        // Builds the same TrantReq as trant, with the serialNumber added and no group id.
        TrantReq trantReq = new TrantReq();
        trantReq.setAmount(amount);
        trantReq.setRemark(reMark);
        trantReq.setTargetUnid(targetUnid);
        trantReq.setSerialNumber(serialNumber);
        return  httpApi.trantconfirm(trantReq);
    }

    /**
     * 拒绝转账
     * @return
     */
    public Single<DataResponse<Object>> transrefusey(String orderId){
        return  httpApi.trantconrefuse(orderId);
    }

    /**
     * 发红包
     * @param amount
     * @param remark
     * @param packetType
     * @return
     */
    public Single<DataResponse<RedPackResponse>> sendredPack(double amount,String remark,String packetType,String target,int type) {
        // Always sends a single packet whose single amount equals the total. For example, amount
        // 5.0 goes out as one packet of 5.0.
        SendRedPagkReq sendRedPagkReq = new SendRedPagkReq();
        sendRedPagkReq.setAmount(amount);
        sendRedPagkReq.setRemark(remark);
        sendRedPagkReq.setPacketCount(1);
        sendRedPagkReq.setPacketType(packetType);
        sendRedPagkReq.setSingleAmount(amount);
        // 2 表示群聊，target 为群 id
        if(2 == type){
            sendRedPagkReq.setGroupId(target);
        }else {
            sendRedPagkReq.setTargetUnid(target);
        }
        return  httpApi.sendredpack(sendRedPagkReq);
    }

    /**
     * 查詢红包信息
     * @return
     */
    public Single<DataResponse<RedPackReceiveResponse>> redpackQuery(String queryType,String requestId,String serialNumber){
        // Builds the same request as redpackageGrab; only the endpoint differs, one querying the
        // packet and the other claiming it.
        RedPackQueryReq redPackQueryReq = new RedPackQueryReq();
        redPackQueryReq.setQueryType(queryType);
        redPackQueryReq.setRequestId(requestId);
        redPackQueryReq.setSerialNumber(serialNumber);
        return  httpApi.queryRedPack(redPackQueryReq);
    }

    /**
     * 抢红包
     * @return
     */
    public Single<DataResponse<Object>> redpackageGrab(String queryType,String requestId,String serialNumber) {
        RedPackQueryReq redPackQueryReq = new RedPackQueryReq();
        redPackQueryReq.setQueryType(queryType);
        redPackQueryReq.setRequestId(requestId);
        redPackQueryReq.setSerialNumber(serialNumber);
        return httpApi.redpackageGrab(redPackQueryReq);
    }

    /**
     * 一键抢红包信息
     * @return
     */
    public Single<DataResponse<OneKeyReceiveDto>> getOnekeyReceiveRedPack(String groupId,int pageIndex,String requestId){
        // The group id, page index and requestId are sent as separate arguments rather than in a
        // request object.
        return httpApi.getOneKeyReceive(groupId,pageIndex,requestId);
    }

    /**
     * 用户协议信息
     * @return
     */
    public Single<DataResponse<Object>> getWalletHelp() {
        return httpApi.getWalletHelp();
    }

    /**
     * 确认协议
     * @return
     */
    public Single<DataResponse<Object>> confirm() {
        return httpApi.confirm();
    }

}
