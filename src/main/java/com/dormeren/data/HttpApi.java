/*
 * Declares the Retrofit endpoints for login, registration, groups, collections and profile
 * changes. Each path is relative and resolves against the base URL of the Retrofit instance that
 * builds this interface. Every method returns an RxJava Single wrapping a DataResponse, so with
 * the usual RxJava call adapter nothing is sent until the Single is subscribed, and each
 * subscription issues its own request. Inputs go either as @Query values appended to the URL or as
 * one @Body object serialized by the configured converter. Several names are overloaded, so the
 * argument types a caller passes decide which path is hit.
 */
package com.dormeren.data;

import com.dormeren.data.im.InviteReg;
import com.dormeren.data.request.FindPassReq;
import com.dormeren.data.request.ModifyPersonInfoReq;
import com.dormeren.data.request.OnekeyLoginReq;
import com.dormeren.data.request.PwdLoginReq;
import com.dormeren.data.request.RegisterReq;
import com.dormeren.data.request.RemarkReq;
import com.dormeren.data.request.SmsLoginReq;
import com.dormeren.data.response.CosTempTokenResponse;
import com.dormeren.data.response.SearchResponse;
import com.dormeren.data.response.WorkBenchInfoResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.CreatGroupReg;
import com.ralnoria.common.data.event.NoticePushReg;
import com.ralnoria.common.data.event.WxloginReg;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.data.response.ConfigureResponse;
import com.ralnoria.common.data.response.GroupInfoResponse;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.data.response.QuitGroupResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.GroupInvateWayDto;
import com.ralnoria.common.data.response.wallet.UserInfoByWalleIdResponse;
import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.tencent.qcloud.tim.uikit.modules.message.CollectMessageDto;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * All methods here use POST, even those that send only a query string or nothing at all, such as
 * configure and workbenchInfo.
 */
public interface HttpApi {

    //登录

    /**
     * 手机密码登录
     *
     * @param reg 登录请求body
     */
    @POST("user/pwd/login")
    Single<DataResponse<LoginResponse>> pwdLogin(@Body PwdLoginReq reg);

    /**
     * 验证验证码是否正确
     */
    @POST("user/sms/code/validate/findPwd")
    Single<DataResponse<String>> yzFindPwd(@Query("mobile") String mobile, @Query("smsCode") String code);

    /**
     * 发送手机验证码找回密码
     */
    @POST("user/sms/code/findPwd")
    Single<DataResponse<String>> smsFindPwd(@Query("mobile") String mobile);

    /**
     * 通过验证码找回密码
     */
    @POST("user/findPwd")
    Single<DataResponse<LoginResponse>> findpass(@Body FindPassReq body);

    /**
     * 一键登录
     *
     * @param reg 登录请求body
     */

    @POST("user/rapid/mobile")
    Single<DataResponse<LoginResponse>> oneKeyLogin(@Body OnekeyLoginReq reg);

    /**
     * Sends an empty POST, and the reply body is mapped to WorkBenchInfoResponse.
     */
    @POST("workbench/info")
    Single<DataResponse<WorkBenchInfoResponse>> workbenchInfo();

    @POST("public/configure")
    Single<DataResponse<ConfigureResponse>> configure();

    /**
     * This overload of getGropupInfo takes three query values and posts to
     * group/getMemberChangeList rather than group/info. The ints go out as decimal text, so type 1
     * and pageIndex 2 give groupId=…&type=1&pageIndex=2.
     */
    @POST("group/getMemberChangeList")
    Single<DataResponse<List<QuitGroupResponse>>> getGropupInfo(@Query("groupId") String groupId, @Query("type") int type, @Query("pageIndex") int pageIndex);

    /**
     * Passing only a groupId selects this overload, which returns a single GroupInfoResponse
     * instead of a list.
     */
    @POST("group/info")
    Single<DataResponse<GroupInfoResponse>> getGropupInfo(@Query("groupId") String groupId);


    /**
     * Sends no arguments, and the reply carries a group id as a String.
     */
    @POST("group/nextGroupId")
    Single<DataResponse<String>> nextGroupId();

    @POST("group/createConversation")
    Single<DataResponse<String>> creatGroup(@Body CreatGroupReg reg);

    @POST("group/inviteGroupMember")
    Single<DataResponse<String>> inviteGroupMember(@Body InviteReg reg);

    /**
     * The payload is typed as Object, so callers get nothing typed back and can only inspect the
     * DataResponse wrapper.
     */
    @POST("group/settings/groupConfigUpdateNotify")
    Single<DataResponse<Object>> groupConfigUpdateNotify(@Query("groupId") String groupId);


    /**
     * The caller supplies the content-type header value on each call. The payload is declared as
     * byte[] inside DataResponse, so how it is read depends on the converter in use.
     */
    @POST("group/qrcode")
    Single<DataResponse<byte[]>> groupQRCode(@Header("content-type") String content, @Query("groupId") String groupId);

    /**
     * Has the same header-driven byte[] shape as groupQRCode, but takes no groupId and targets
     * info/QRCodeCard.
     */
    @POST("info/QRCodeCard")
    Single<DataResponse<byte[]>> QRCodeCard(@Header("content-type") String content);

    /**
     * 手机验证码登录
     *
     * @param reg 登录请求body
     */
    @POST("user/sms/login")
    Single<DataResponse<LoginResponse>> smsLogin(@Body SmsLoginReq reg);

    /**
     * 手机验证码登录-发送短信
     */
    @POST("user/sms/code/login")
    Single<DataResponse<Object>> smsLogin(@Query("mobile") String mobile);


    /**
     * The boolean is sent as the literal true or false, so this one method both sets and clears
     * the restriction for targetUnid within groupId.
     */
    @POST("group/settings/packetForbidden")
    Single<DataResponse<Object>> forBiddRedpack(@Query("groupId") String groupId, @Query("targetUnid") String targetUnid, @Query("forbidden") boolean forbidden);

    @POST("group/getCosTempToken")
    Single<DataResponse<CosTempTokenResponse>> getCosTempToken();

    /**
     * msgSeq is declared as a String, so a numeric sequence must be turned into text before
     * calling.
     */
    @POST("group/recallGroupMsg")
    Single<DataResponse<Object>> recallGroupMsg(@Query("groupId") String groupId, @Query("msgSeq") String msgSeq);


//=========================发送注册短信

    /**
     * 发送注册短信
     *
     * @param mobile 手机号
     */
    @POST("user/sms/code/register")
    Single<DataResponse<Object>> smsRegister(@Query("mobile") String mobile);

    /**
     * 注册
     *
     * @param reg 注册请求body
     */
    @POST("user/register")
    Single<DataResponse<Object>> register(@Body RegisterReq reg);

    /**
     * 修改邀请码
     *
     * @param code 邀请码
     */
    @POST("info/setRegisterCode")
    Single<DataResponse<Object>> registerCode(@Query("registerCode") String code);

    /**
     * text goes into the query string, where Retrofit URL-encodes it, and an empty string still
     * sends text=.
     */
    @POST("info/search")
    Single<DataResponse<SearchResponse>> search(@Query("text") String text);

    @Deprecated
    @POST("user/info/getFriendExtendInfoList")
    Single<DataResponse<List<UserResponse>>> getFriendExtendInfoList();

    @Deprecated
    @POST("user/info/setRemark")
    Single<DataResponse<Object>> setRemark(@Body RemarkReq reg);

    /**
     * The body is the CollectMessageDto from the chat UI module, serialized as a whole, and the
     * reply is a String.
     */
    @POST("collection/create")
    Single<DataResponse<String>> collect(@Body CollectMessageDto reg);

    /**
     * The overload is chosen by argument type: an int selects collection/list paged by pageIndex,
     * while the String overload below goes to collection/search.
     */
    @POST("collection/list")
    Single<DataResponse<List<CollectResponse>>> getCollectList(@Query("pageIndex") int pageIndex);

    /**
     * A List query parameter is repeated once per element, so ["a","b"] becomes ids=a&ids=b, and
     * an empty list sends no ids parameter at all.
     */
    @POST("collection/delete")
    Single<DataResponse<Object>> delCollects(@Query("ids") List<String> ids);

    /**
     * Whatever String is passed, despite the parameter's name, is sent as searchText.
     */
    @POST("collection/search")
    Single<DataResponse<List<CollectResponse>>> getCollectList(@Query("searchText") String pageIndex);

    // =================  用户信息

    /**
     * 获取自身用户信息
     */
    @POST("info")
    Single<DataResponse<UserResponse>> my();

    /**
     * 根据钱包ID查询用户信息
     */
    @POST("info/userInfo")
    Single<DataResponse<UserInfoByWalleIdResponse>> getInfoByWalletId(@Query("walletId") String walletId);

    /**
     * 修改头像
     */
    @Deprecated
    @POST("info/setAvatarUrl")
    Single<DataResponse<Object>> setHeadpic(@Body ModifyPersonInfoReq reg);

    /**
     * Returns a typed list of WalletHelpDto. HttpWalletApi declares the same relative path with
     * GET and an untyped payload.
     */
    @POST("help/pay-message/list")
    Single<DataResponse<List<WalletHelpDto>>> getWalletHelp();

    @POST("help/pocket-money/list")
    Single<DataResponse<List<WalletHelpDto>>> getRechar();

    /**
     * The paths under info/setPassword form a group: this one sends a code to mobile,
     * eaxmModifyPassCode checks a code against the same mobile, and changePass posts a
     * ModifyPersonInfoReq.
     */
    @POST("info/setPassword/sendSmsCode")
    Single<DataResponse<Object>> modifyPassSendSms(@Query("mobile") String mobile);

    @POST("info/setPassword/validateSmsCode")
    Single<DataResponse<Object>> eaxmModifyPassCode(@Query("mobile") String mobile, @Query("code") String code);

    @POST("info/setPassword")
    Single<DataResponse<String>> changePass(@Body ModifyPersonInfoReq reg);

    /**
     * Changing the mobile uses separate paths for the old number (this one, checked by
     * eaxmOldCode) and the new number, and changeMobile then posts a ModifyPersonInfoReq.
     */
    @POST("info/setMobile/old/sendSmsCode")
    Single<DataResponse<Object>> changePhoneOlsedSMS(@Query("mobile") String mobile);

    @POST("info/setMobile/new/sendSmsCode")
    Single<DataResponse<Object>> changePhoneNewsendSms(@Query("mobile") String mobile);

    @POST("info/setMobile/validateOldMobile")
    Single<DataResponse<Object>> eaxmOldCode(@Query("mobile") String mobile, @Query("code") String code);

    @POST("info/setMobile")
    Single<DataResponse<Object>> changeMobile(@Body ModifyPersonInfoReq reg);

    /**
     * 修改籍贯
     */
    @Deprecated
    @POST("info/setCity")
    Single<DataResponse<Object>> modifCity(@Body ModifyPersonInfoReq reg);

    @Deprecated
    @POST("info/setNickname")
    Single<DataResponse<Object>> modifyName(@Body ModifyPersonInfoReq reg);

    /**
     * 修改小鹅号
     */
    @Deprecated
    @POST("info/setXiaoehao")
    Single<DataResponse<Object>> seteHao(@Body ModifyPersonInfoReq reg);

    /**
     * 修改性别
     */
    @Deprecated
    @POST("info/setSex")
    Single<DataResponse<Object>> modifySex(@Body ModifyPersonInfoReq reg);

    /**
     * This overload takes only a mobile and posts to info/sms/code/bindMobile, while the
     * SmsLoginReq overload below posts to info/bindMobile.
     */
    @POST("info/sms/code/bindMobile")
    Single<DataResponse<Object>> smsbidphone(@Query("mobile") String mobile);

    @POST("info/bindMobile")
    Single<DataResponse<Object>> smsbidphone(@Body SmsLoginReq reg);

    /**
     * Uses both input styles at once: tag goes in the URL, while NoticePushReg is the serialized
     * body.
     */
    @POST("clientNotice/push")
    Single<DataResponse<String>> sendNoticePush(@Query("tag") String tag, @Body NoticePushReg reg);

    /**
     * bindWx and wxLogin take the same WxloginReg but differ in path and result: binding returns
     * an untyped Object, and login returns a LoginResponse.
     */
    @POST("info/bindWx")
    Single<DataResponse<Object>> bindWx(@Body WxloginReg reg);

    @POST("info/unBindWx")
    Single<DataResponse<Object>> unbindWx();

    @POST("user/wechat/login")
    Single<DataResponse<LoginResponse>> wxLogin(@Body WxloginReg reg);


    @POST("group/inviteLink")
    Single<DataResponse<String>> inviteLink(@Query("groupId") String groupId);

    /**
     * Needs both groupId and memberUnid, and the reply is mapped to GroupInvateWayDto.
     */
    @POST("group/memberJoinMode")
    Single<DataResponse<GroupInvateWayDto>> getGroupWay(@Query("groupId") String groupId, @Query("memberUnid") String memberUnid);
}
