/*
 * Screen for one group's red-packet or transfer settings; an int extra decides which of the two
 * sections is shown. At start it fetches the group's "Config" custom-info JSON through the IM
 * group manager, parses it into a GroupSetDto and shows the tips toggles and the grab frequency
 * from it. Each toggle or frequency choice changes that DTO, serializes the whole DTO back into
 * "Config" and writes it to the group. A successful write sets a flag, and onDestroy checks that
 * flag to decide whether to post refresh events. Until the load has produced a DTO, a change only
 * flips the toggle on screen and nothing is saved.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.im.GroupSetDto;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyGroupSetEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.message.CustomPvDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.CoutomChooseListener;
import com.ralnoria.common.util.TimeChooseDialogUtil;
import com.ralnoria.common.util.Utils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群转账，和群红包设置
 */
public class RedPackOrTrantSetActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;

    @BindView(R.id.layredpack)
    LinearLayout layRedPack;

    @BindView(R.id.laytrant)
    LinearLayout laytrant;

    /**
     * Comes from the "id" extra. It is used both for reading the group info and for every write
     * back.
     */
    private String mGroupId;
    private UserResponse userResponse;
    /**
     * Stays null until loadGroupsInfo finds a "Config" entry. setGroupManage returns early while
     * it is null.
     */
    private GroupSetDto groupSetDto;

    private TimeChooseDialogUtil timeChooseDialogUtil;

    /**
     * Holds the last frequency chosen in the dialog. A time of "-1" means no limit and is saved as
     * "0".
     */
    private CustomPvDto customPvDto;

    @BindView(R.id.tvredpacktips)
    ImageView ivRedPackTips;
    @BindView(R.id.tvtranttips)
    ImageView ivTrantTips;

    @BindView(R.id.tvReceivepv)
    TextView tvReceivePv;

    /**
     * Read from the "type" extra in initView. Only the value 1 selects the red-packet section, and
     * any other value selects the transfer section.
     */
    private int type=1;  //1为红包设置，2为传账设置

    @OnClick({R.id.layreceivepl, R.id.layredpacktips,R.id.laytranttips, com.ralnoria.common.R.id.llback})
    public void click(View view){
        switch (view.getId()){
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
            case R.id.layredpacktips:  //群红包提示
                // Tip toggles pass their ImageView, so setGroupManage flips its selected state and
                // saves the new state into the DTO.
                setGroupManage(ivRedPackTips,"redpacktips");
                break;
            case R.id.laytranttips:  //群传账提示
                setGroupManage(ivTrantTips,"tranttips");
                break;
            case R.id.layreceivepl: //群红包领取频率

                // The dialog helper is created on the first click and reused on later clicks.
                if (timeChooseDialogUtil == null) {
                    timeChooseDialogUtil = new TimeChooseDialogUtil(this);
                }
                timeChooseDialogUtil.showRate(new CoutomChooseListener() {
                    @Override
                    public void getTime(CustomPvDto customPvDto) {
                        // A chosen time "5" and pv "2" shows "5分2次" here; setGroupManage then
                        // stores "5&2".
                        if (customPvDto != null) {
                            RedPackOrTrantSetActivity.this.customPvDto=customPvDto;
                            tvReceivePv.setText(customPvDto.getTime()+"分"+customPvDto.getPv()+"次");
                            setGroupManage(null,"setpv");
                        }
                    }

                    @Override
                    public void cancel() {
                        if (customPvDto==null){
                            customPvDto=new CustomPvDto();
                        }
                        customPvDto.setPv("-1");
                        customPvDto.setTime("-1");
                        tvReceivePv.setText("无限制");
                        setGroupManage(null,"setpv");
                        timeChooseDialogUtil.dissDialog();
                    }
                });
                break;
        }
    }


    /**
     * Builds the launch intent. The "id" and "type" extras are read back in initView, where type 1
     * means red packet and any other value means transfer.
     */
    public  static Intent newIntent(Context context, String groupId,int type){
        Intent intent = new Intent(context, RedPackOrTrantSetActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("type",type);  //1为红包设置，2为传账设置
        return intent;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_redpack_ortrant_set;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mGroupId = getIntent().getStringExtra("id");
        // Defaults to 1 when the extra is absent, so this screen opens on the red-packet section.
        type=getIntent().getIntExtra("type",1);  //类型

        // Sets the title and hides the section that does not belong to this type, so only one
        // group of settings is visible.
        if (type==1){
            Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "群红包设置", ivBack);
            laytrant.setVisibility(View.GONE);
        }else{
            Utils.setTitleStyle(this, llContain, viewLine, tvTitleName, "群转账设置", ivBack);
            layRedPack.setVisibility(View.GONE);
        }



        // The current user supplies the userId and userName for the tips messages sent after some
        // successful writes.
        if (userResponse == null) {
            userResponse = UserManager.getInstance().getUserResponse(this);
        }

        // The load is asynchronous; the toggles show their defaults until its callback updates
        // them.
        loadGroupsInfo();

        // On Android 11 (API level R) and above the request asks for READ_PHONE_NUMBERS instead of
        // READ_PHONE_STATE. In both branches a grant calls FileUtil.initPath and a denial does
        // nothing.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE","android.permission.READ_PHONE_NUMBERS")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            try {
                                FileUtil.initPath();
                            } catch (Exception e) {

                            }
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action<java.util.List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    }).start();

        }else{
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            try {
                                FileUtil.initPath();
                            } catch (Exception e) {

                            }
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action<java.util.List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    }).start();

        }


    }

    /**
     * Asks the group manager for the info of this single group and fills groupSetDto and the UI
     * from the first result's "Config" custom field.
     */
    private void loadGroupsInfo() {
        final V2TIMValueCallback<List<V2TIMGroupInfoResult>> res = new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // An empty result list or a null first entry leaves groupSetDto null, so later
                // changes are not saved.
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
                    return;
                }
                final V2TIMGroupInfoResult groupInfoResult = v2TIMGroupInfoResults.get(0);
                if (groupInfoResult == null) {
                    return;
                }

                //读取自定义字段
                Map<String, byte[]> maps = groupInfoResult.getGroupInfo().getCustomInfo();
                // Without a "Config" entry nothing is parsed, groupSetDto stays null, and the
                // screen cannot save settings.
                if (maps == null || maps.get("Config") == null) {
                } else {
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    String config = new String(maps.get("Config"));
                    Log.e("msg", "返回群员保护" + config);
                    groupSetDto= new GroupSetDto();
                    // Every key that is missing defaults to false, or to "" for grabFrequency. A
                    // JSONException stops parsing at the failing key and leaves the keys after it
                    // unset on the new DTO.
                    if (!TextUtils.isEmpty(config)){  //系统配置
                        try {
                            JSONObject jsonObject=new JSONObject(config);

                            //是否是保护模式
                            if (jsonObject.has("screenshot")) {
                                groupSetDto.setScreenshot(jsonObject.getBoolean("screenshot"));
                            }else{
                                groupSetDto.setScreenshot(false);
                            }

                            //群主是否需要验证
                            if (jsonObject.has("joinApply")) {
                                groupSetDto.setJoinApply(jsonObject.getBoolean("joinApply"));
                            }else{
                                groupSetDto.setJoinApply(false);
                            }

                            //是否禁止群成员邀请
                            if (jsonObject.has("memberInvite")) {
                                groupSetDto.setMemberInvite(jsonObject.getBoolean("memberInvite"));
                            }else{
                                groupSetDto.setMemberInvite(false);
                            }

                            //是否是成员保护
                            if (jsonObject.has("memberProtect")) {
                                Log.e("msg","存在成员保护模式");
                                groupSetDto.setMemberProtect(jsonObject.getBoolean("memberProtect"));
                            }else{
                                groupSetDto.setMemberProtect(false);
                                Log.e("msg","不存在成员保护模式");
                            }

                            //是否是支付保护模式
                            if (jsonObject.has("paymentProtect")) {
                                groupSetDto.setPaymentProtect(jsonObject.getBoolean("paymentProtect"));
                            }else{
                                groupSetDto.setPaymentProtect(false);
                            }

                            //是否是群禁言模式
                            if (jsonObject.has("globalForbidden")) {
                                groupSetDto.setGlobalForbidden(jsonObject.getBoolean("globalForbidden"));
                            }else{
                                groupSetDto.setGlobalForbidden(false);
                            }

                            //自动接收红包
                            if (jsonObject.has("autoReceiveRedPacket")) {
                                groupSetDto.setAutoReceiveRedPacket(jsonObject.getBoolean("autoReceiveRedPacket"));
                            }else{
                                groupSetDto.setAutoReceiveRedPacket(false);
                            }

                            //群红包提示
                            if (jsonObject.has("showGrabTips")) {
                                groupSetDto.setShowGrabTips(jsonObject.getBoolean("showGrabTips"));
                            }else{
                                groupSetDto.setShowGrabTips(false);
                            }

                            //群员红包领取频率
                            if (jsonObject.has("grabFrequency")) {
                                // Holds either "time&pv", such as "10&3", or "0" for no limit. The
                                // same format is written back by setGroupManage.
                                groupSetDto.setGrabFrequency(jsonObject.getString("grabFrequency"));
                            }else{
                                groupSetDto.setGrabFrequency("");
                            }

                            //群传账提示
                            if (jsonObject.has("showTransferTips")) {
                                groupSetDto.setShowTransferTips(jsonObject.getBoolean("showTransferTips"));
                            }else{
                                groupSetDto.setShowTransferTips(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        groupSetDto.setScreenshot(false);
                        groupSetDto.setJoinApply(false);
                        groupSetDto.setMemberInvite(false);
                        groupSetDto.setMemberProtect(false);
                        groupSetDto.setPaymentProtect(false);
                        groupSetDto.setGlobalForbidden(false);
                        groupSetDto.setAutoReceiveRedPacket(false);
                        groupSetDto.setShowGrabTips(false);
                        groupSetDto.setShowTransferTips(false);
                        groupSetDto.setGrabFrequency("");
                    }
                    //初始化UI
                    ivRedPackTips.setSelected(groupSetDto.isShowGrabTips());
                    ivTrantTips.setSelected(groupSetDto.isShowTransferTips());
                    // An empty value or "0" shows unlimited. A value such as "10&3" shows "10分3次".
                    // A value without "&" leaves the label unchanged.
                    if (TextUtils.isEmpty(groupSetDto.getGrabFrequency())){
                        tvReceivePv.setText("无限制");
                    }else if ((groupSetDto.getGrabFrequency()).equals("0")){
                        tvReceivePv.setText("无限制");
                    }else if (groupSetDto.getGrabFrequency().contains("&")){
                        String c[] = (groupSetDto.getGrabFrequency()).split("&");
                        int time = Integer.parseInt(c[0]);
                        int pv = Integer.parseInt(c[1]);
                        tvReceivePv.setText(time + "分" + pv + "次");
                    }
                    Log.e("msg","群设置"+groupSetDto.toString());
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        };

        // The group manager takes a list, so the single group id is wrapped in a one-element list.
        List<String> groupIdList = CommonUtils.singletonToList(mGroupId);

        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, res);
    }

    /**
     * Set by any successful write and read only in onDestroy.
     */
    boolean isModifySet=false;

    /**
     * Flips the given toggle, copies its state or the chosen frequency into the DTO field picked
     * by type, then writes the whole DTO to the group's "Config" field.
     */
    private void setGroupManage(ImageView imageView, String type) {
        if (imageView != null) {
            // The flip happens before the null check on groupSetDto, so the toggle changes on
            // screen even when nothing is saved.
            if (imageView.isSelected()) {
                imageView.setSelected(false);
            } else {
                imageView.setSelected(true);
            }
        }

        if (groupSetDto == null) {
            return;
        }
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(mGroupId);
        // "Config" is the only key put in the map, so this write sends the complete settings JSON
        // in a single entry.
        Map<String, byte[]> maps = new HashMap<String, byte[]>();
        //更新自定义字段
        if (type.equals("member")) {
            groupSetDto.setMemberProtect(imageView.isSelected());
        } else if (type.equals("invate")) {
            groupSetDto.setMemberInvite(imageView.isSelected());
        } else if (type.equals("sp")) {
            groupSetDto.setJoinApply(imageView.isSelected());
        } else if (type.equals("pay")) {
            groupSetDto.setPaymentProtect(imageView.isSelected());
        } else if (type.equals("GlobalForbidden")) {
            groupSetDto.setGlobalForbidden(imageView.isSelected());
        } else if (type.equals("autoreceivepack")) {
            groupSetDto.setAutoReceiveRedPacket(imageView.isSelected());
        } else if (type.equals("redpacktips")) { //群红包提示
            groupSetDto.setShowGrabTips(imageView.isSelected());
        }else if (type.equals("setpv")){
            // For example, time "15" with pv "1" is stored as "15&1", and a time of "-1" from
            // cancel is stored as "0".
            if(customPvDto.getTime().equals("-1")){
                groupSetDto.setGrabFrequency("0");
            }else{
                groupSetDto.setGrabFrequency(customPvDto.getTime()+"&"+customPvDto.getPv());
            }
        }else if (type.equals("tranttips")){ //群传账提示
            groupSetDto.setShowTransferTips(imageView.isSelected());
        }
        // Gson serializes every DTO field, so each write resends all settings, not only the one
        // that changed.
        maps.put("Config", new Gson().toJson(groupSetDto).getBytes());
        v2TIMGroupInfo.setCustomInfo(maps);

        // The write is asynchronous. Success and failure are both handled only inside this
        // callback.
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Makes onDestroy post the refresh events once this screen closes.
                isModifySet=true;
                // For "autoreceivepack" a backend notify task runs for this group, and its
                // response is ignored.
                if (type.equals("autoreceivepack")) { //接口通知群聊刷新红包提升
                    startTask(CommonBiz.getInstance().groupConfigUpdateNotify(mGroupId), response -> {});
                }
                if (userResponse == null) {
                    return;
                }

                // A tips message goes to the group only for "member", "pay" and "GlobalForbidden".
                // It carries the MsgType, the current user's id and name, and the new toggle
                // state.
                if (type.equals("member") || type.equals("pay") || type.equals("GlobalForbidden")) {

                    //发送自定义消息
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (type.equals("member")) {
                            jsonObject.put("MsgType", "MemberProtect");
                        } else if (type.equals("pay")) {
                            jsonObject.put("MsgType", "PayProtect");
                        } else {
                            jsonObject.put("MsgType", "GlobalForbidden");
                        }
                        jsonObject.put("userId", userResponse.getUnid());
                        jsonObject.put("userName", userResponse.getNick());
                        jsonObject.put("status", imageView.isSelected());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    final V2TIMMessage v2TIMMessage =
                            MessageInfoUtil.buildGroupCustomMessage(jsonObject.toString());
                    // The custom JSON is sent as a group tips message. A failure to send is only
                    // logged.
                    GroupChatManagerKit.getInstance()
                            .sendTipsMessage(mGroupId, v2TIMMessage,
                                    9, new IUIKitCallBack() {
                                        @Override
                                        public void onSuccess(Object data) {

                                        }

                                        @Override
                                        public void onError(String module, int code, String desc) {
                                            Log.e("msg", "发送自定义消息" + desc);
                                        }
                                    });

                }

            }

            @Override
            public void onError(int code, String desc) {
                Log.e("msg", "修改自定义字段" + desc);
            }
        });

    }

    /**
     * Posts ModifyGroupSetEvent and the string "reshchat" on the default EventBus only when at
     * least one write succeeded while this screen was open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isModifySet){
            EventBus.getDefault().post(new ModifyGroupSetEvent());
            EventBus.getDefault().post("reshchat");
        }
    }
}
