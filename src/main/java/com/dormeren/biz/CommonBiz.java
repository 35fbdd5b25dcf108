/*
 * Forwards account, login, profile, group, favourites and wallet-help requests to the HttpApi
 * endpoints, returning each call's RxJava Single unchanged. Login and profile methods assemble
 * request bodies such as RegisterReq, SmsLoginReq and ModifyPersonInfoReq from plain arguments,
 * while most other methods pass their arguments straight through. creatGroup is the one method
 * that transforms data, Base64-encoding the group name and joining member ids into a single
 * string. The only state is the API proxy created once in the private constructor. Each method
 * makes one independent request, so the order of sending an SMS, checking its code and submitting
 * a change is left to callers.
 */
package com.dormeren.biz;

import com.dormeren.data.HttpApi;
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
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.data.response.ConfigureResponse;
import com.ralnoria.common.data.response.GroupInfoResponse;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.data.response.QuitGroupResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.GroupInvateWayDto;
import com.ralnoria.common.data.response.wallet.UserInfoByWalleIdResponse;
import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.ralnoria.common.util.Base64Util;
import com.tencent.qcloud.tim.uikit.modules.message.CollectMessageDto;
import com.tencent.qcloud.tim.uikit.modules.message.ReBackOtherChatInfoDto;

import io.reactivex.Single;

import java.util.List;

public class CommonBiz {
    /**
     * Eager singleton: the instance and its proxy are built during class initialization, so a
     * failure in ApiClient appears as a class-initialization error rather than at a later call.
     */
    private static final CommonBiz ourInstance = new CommonBiz();
    /**
     * Retrofit proxy for HttpApi, set once in the constructor and shared by all methods.
     */
    private HttpApi httpApi;

    private CommonBiz() {
        httpApi = ApiClient.getInstance().getRetrofit().create(HttpApi.class);
    }

    public static CommonBiz getInstance() {
        return ourInstance;
    }

    /**
     * 注册发送验证码
     */
    public Single<DataResponse<Object>> smsRegister(String mobile) {
        return httpApi.smsRegister(mobile);
    }

    public Single<DataResponse<Object>> register(String phone, String pass, String code) {
        // Registration sends phone, password and SMS code together in one body.
        RegisterReq register = new RegisterReq();
        register.setMobile(phone);
        register.setPwd(pass);
        register.setSmsCode(code);
        return httpApi.register(register);
    }

    /**
     * This one-argument overload only asks the server to send a code; the two-argument overload
     * further down submits mobile and code and yields a LoginResponse.
     */
    public Single<DataResponse<Object>> smsLogin(String mobile) {
        return httpApi.smsLogin(mobile);
    }

    public Single<DataResponse<String>> smsFindPwd(String mobile) {
        return httpApi.smsFindPwd(mobile);
    }

    public Single<DataResponse<String>> yzFindPwd(String mobile, String code) {
        return httpApi.yzFindPwd(mobile, code);
    }

    public Single<DataResponse<LoginResponse>> smsLogin(String mobile, String code) {
        SmsLoginReq smsLoginReq = new SmsLoginReq();
        smsLoginReq.setMobile(mobile);
        smsLoginReq.setSmsCode(code);
        return httpApi.smsLogin(smsLoginReq);
    }

    public Single<DataResponse<Object>> smsBindphoe(String mobile) {
        return httpApi.smsbidphone(mobile);
    }

    public Single<DataResponse<Object>> modifyPassSendSMS(String mobile) {
        return httpApi.modifyPassSendSms(mobile);
    }

    public Single<DataResponse<Object>> changePhoenOldRz(String mobile) {
        return httpApi.changePhoneOlsedSMS(mobile);
    }

    public Single<DataResponse<Object>> examOldPhoneCode(String mobile, String code) {
        return httpApi.eaxmOldCode(mobile, code);
    }

    /**
     * The new password, mobile and code go in one ModifyPersonInfoReq; eaxmChangPass checks a code
     * through a separate endpoint, and its result does not feed into this call.
     */
    public Single<DataResponse<String>> ModifyPass(String mobile, String pass, String code) {
        ModifyPersonInfoReq req = new ModifyPersonInfoReq();
        req.setPwd(pass);
        req.setMobile(mobile);
        req.setSmsCode(code);
        return httpApi.changePass(req);
    }


    public Single<DataResponse<Object>> eaxmChangPass(String mobile, String code) {
        return httpApi.eaxmModifyPassCode(mobile, code);
    }

    public Single<DataResponse<Object>> changePhoennewRz(String mobile) {
        return httpApi.changePhoneNewsendSms(mobile);
    }

    public Single<DataResponse<Object>> changePhone(String oldmobile, String newmobile, String smscode) {
        // oldMobile carries the current number and mobile the new one, together with the SMS code
        // for the change.
        ModifyPersonInfoReq req = new ModifyPersonInfoReq();
        req.setOldMobile(oldmobile);
        req.setMobile(newmobile);
        req.setSmsCode(smscode);
        return httpApi.changeMobile(req);
    }

    public Single<DataResponse<Object>> smsBindphoe(String mobile, String code) {
        // Submits mobile and code in an SmsLoginReq, the same body type used by SMS login, but to
        // the phone-binding endpoint.
        SmsLoginReq smsLoginReq = new SmsLoginReq();
        smsLoginReq.setMobile(mobile);
        smsLoginReq.setSmsCode(code);
        return httpApi.smsbidphone(smsLoginReq);
    }

    public Single<DataResponse<LoginResponse>> wxLogin(WxloginReg wxloginReq) {
        return httpApi.wxLogin(wxloginReq);
    }

    public Single<DataResponse<Object>> bindWx(WxloginReg loginReq) {
        return httpApi.bindWx(loginReq);
    }

    public Single<DataResponse<Object>> unbindWx() {
        return httpApi.unbindWx();
    }

    public Single<DataResponse<LoginResponse>> findPass(String phone, String code, String pass) {
        // Password recovery replies with a LoginResponse, like the login methods.
        FindPassReq findPassReq = new FindPassReq();
        findPassReq.setMobile(phone);
        findPassReq.setSmsCode(code);
        findPassReq.setPwd(pass);
        return httpApi.findpass(findPassReq);
    }


    public Single<DataResponse<LoginResponse>> AuthLogin(String vertoken, String operator) {
        // One-click login: the token and carrier come from the caller, while mpt is always the
        // fixed string "0".
        OnekeyLoginReq onekeyLoginReq = new OnekeyLoginReq();
        onekeyLoginReq.setCarrier(operator);
        onekeyLoginReq.setToken(vertoken);
        onekeyLoginReq.setMpt("0");
        return httpApi.oneKeyLogin(onekeyLoginReq);
    }

    public Single<DataResponse<LoginResponse>> pwdLogin(String phone, String pwd) {

        PwdLoginReq loginReq = new PwdLoginReq();
        loginReq.setMobile(phone);
        loginReq.setPwd(pwd);
        return httpApi.pwdLogin(loginReq);
    }

    public Single<DataResponse<UserResponse>> my() {
        return httpApi.my();
    }

    public Single<DataResponse<WorkBenchInfoResponse>> workbenchInfo() {
        return httpApi.workbenchInfo();
    }

    public Single<DataResponse<UserInfoByWalleIdResponse>> getInfoByWalletId(String walleId) {
        return httpApi.getInfoByWalletId(walleId);
    }


    public Single<DataResponse<SearchResponse>> search(String keyword) {
        return httpApi.search(keyword);
    }

    public Single<DataResponse<Object>> setRemark(RemarkReq remarkReq) {
        return httpApi.setRemark(remarkReq);
    }


    public Single<DataResponse<Object>> modigyName(String name) {
        // Each profile setter here fills exactly one field of a fresh ModifyPersonInfoReq, leaving
        // the others unset, and targets its own endpoint.
        ModifyPersonInfoReq personInfoReq = new ModifyPersonInfoReq();
        personInfoReq.setNickname(name);
        return httpApi.modifyName(personInfoReq);
    }

    public Single<DataResponse<Object>> setSex(String sex) {
        ModifyPersonInfoReq personInfoReq = new ModifyPersonInfoReq();
        personInfoReq.setSex(sex);
        return httpApi.modifySex(personInfoReq);
    }

    public Single<DataResponse<Object>> setCity(String city) {
        ModifyPersonInfoReq personInfoReq = new ModifyPersonInfoReq();
        personInfoReq.setCity(city);
        return httpApi.modifCity(personInfoReq);
    }

    public Single<DataResponse<Object>> modigyeHao(String xiaoeHao) {
        ModifyPersonInfoReq personInfoReq = new ModifyPersonInfoReq();
        personInfoReq.setXiaoehao(xiaoeHao);
        return httpApi.seteHao(personInfoReq);
    }

    public Single<DataResponse<Object>> setHeadpic(String headPic) {
        ModifyPersonInfoReq personInfoReq = new ModifyPersonInfoReq();
        personInfoReq.setAvatar(headPic);
        return httpApi.setHeadpic(personInfoReq);
    }

    @Deprecated
    public Single<DataResponse<List<UserResponse>>> getFriendExtendInfoList() {
        return httpApi.getFriendExtendInfoList();
    }

    /**
     * 二维码名片
     */
    public Single<DataResponse<byte[]>> QRCodeCard() {
        // The literal "image/jpeg" is passed as the first argument, and the image comes back as a
        // byte array in the response data; groupQRCode does the same, adding a group id.
        return httpApi.QRCodeCard("image/jpeg");
    }

    public Single<DataResponse<ConfigureResponse>> configure() {
        return httpApi.configure();
    }


    public Single<DataResponse<CosTempTokenResponse>> getCosTempToken() {
        return httpApi.getCosTempToken();
    }

    public Single<DataResponse<String>> nextGroupId() {
        return httpApi.nextGroupId();
    }

    /**
     * 群二维码
     */
    public Single<DataResponse<byte[]>> groupQRCode(String groupId) {
        return httpApi.groupQRCode("image/jpeg", groupId);
    }

    /**
     * 群邀请链接
     */
    public Single<DataResponse<String>> inviteLink(String groupId) {
        return httpApi.inviteLink(groupId);
    }

    /**
     * 邀请好友入群
     */
    public Single<DataResponse<String>> inviteGroup(String groupId, List<String> members) {
        // The group id and member list are sent together as one InviteReg.
        InviteReg restartgroup = new InviteReg();
        restartgroup.setGroupId(groupId);
        restartgroup.setMemberList(members);
        return httpApi.inviteGroupMember(restartgroup);
    }

    public Single<DataResponse<String>> sendNotice(NoticePushReg rReg) {
        // The tag read from the request is also passed as a separate argument, so rReg must not be
        // null.
        return httpApi.sendNoticePush(rReg.getTag(), rReg);
    }

    public Single<DataResponse<String>> creatGroup(String faceurl, List<String> members, String name) {
        CreatGroupReg creatGroupReg = new CreatGroupReg();
        creatGroupReg.setFaceUrl(faceurl);
        // String.getBytes() uses the platform default charset before Base64 encoding, and a null
        // name throws NullPointerException here.
        String base64Name = Base64Util.encode(name.getBytes());
        creatGroupReg.setName(base64Name);
        // Joins member ids with commas and no trailing comma: ["a","b","c"] becomes "a,b,c", a
        // single id stays "a", and an empty list sends no ids.
        String memberList = "";
        for (int i = 0; i < members.size(); i++) {
            // Only the last index skips the comma; every earlier id is followed by one.
            if (i == members.size() - 1) {
                memberList = memberList + members.get(i);
            } else {
                memberList = memberList + members.get(i) + ",";
            }
        }
        creatGroupReg.setMemberList(memberList);
        return httpApi.creatGroup(creatGroupReg);
    }

    /**
     * 收藏功能
     */
    public Single<DataResponse<String>> collect(CollectMessageDto basebean) {
        return httpApi.collect(basebean);
    }

    public Single<DataResponse<Object>> reBackOtherInfo(ReBackOtherChatInfoDto basebean) {
        // Only the group id and the message sequence number are sent, the number turned into a
        // String by concatenation; message info and its TIM message must be non-null, or a
        // NullPointerException is thrown.
        return httpApi.recallGroupMsg(basebean.getGroupId(), basebean.getMessageInfo().getTimMessage().getSeq() + "");
    }

    public Single<DataResponse<List<CollectResponse>>> getCollectList(int page) {
        // Page-number overload; the overload below queries by type string instead, through a
        // different endpoint overload.
        return httpApi.getCollectList(page);
    }

    public Single<DataResponse<List<CollectResponse>>> getCollectList(String type) {
        return httpApi.getCollectList(type);
    }

    public Single<DataResponse<Object>> delCollects(List<String> refIds) {
        return httpApi.delCollects(refIds);
    }

    public Single<DataResponse<List<WalletHelpDto>>> getWalletHelp() {
        return httpApi.getWalletHelp();
    }

    public Single<DataResponse<List<WalletHelpDto>>> getReCharge() {
        return httpApi.getRechar();
    }


    public Single<DataResponse<Object>> setForbiddRedPack(String groupId, String userId, boolean isture) {
        // The boolean is forwarded unchanged, together with the group and user ids.
        return httpApi.forBiddRedpack(groupId, userId, isture);
    }

    public Single<DataResponse<Object>> groupConfigUpdateNotify(String groupId) {
        return httpApi.groupConfigUpdateNotify(groupId);
    }

    public Single<DataResponse<GroupInvateWayDto>> getGroupWay(String groupId, String identifier) {
        return httpApi.getGroupWay(groupId, identifier);
    }

    public Single<DataResponse<GroupInfoResponse>> getGroupInfo(String groupId) {
        return httpApi.getGropupInfo(groupId);
    }

    public Single<DataResponse<List<QuitGroupResponse>>> getQuitMember(String groupId,int page,int pageSize) {
        // Calls a different getGropupInfo overload from getGroupInfo above, adding page and
        // pageSize and returning a list of QuitGroupResponse.
        return httpApi.getGropupInfo(groupId,page,pageSize);
    }


    public Single<DataResponse<Object>> isResisterCode(String uid) {
        return httpApi.registerCode(uid);
    }

}
