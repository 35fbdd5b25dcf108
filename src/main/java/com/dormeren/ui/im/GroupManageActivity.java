/*
 * Shows and edits a group chat's management settings on top of the Tencent IM SDK. At start it
 * reads the group ID and the caller's role from the intent, hides most rows for the admin role,
 * counts admins page by page, and loads the group's custom "Config" JSON into a GroupSetDto whose
 * flags set the selected state of the toggle icons. Each toggle or frequency change goes through
 * setGroupManage, which flips the icon, updates the DTO, writes the whole DTO back as the "Config"
 * custom field, and rolls back on failure. Global mute first changes the SDK's all-muted flag and
 * only then records it in the config. If any save succeeded, leaving the screen posts refresh
 * events on EventBus.
 */
package com.dormeren.ui.im;

import android.Manifest;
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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;
import com.dormeren.biz.CommonBiz;
import com.dormeren.data.im.GroupSetDto;
import com.dormeren.ui.WebActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyGroupSetEvent;
import com.ralnoria.common.data.response.GroupInfoResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.message.CustomPvDto;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.CoutomChooseListener;
import com.ralnoria.common.util.TimeChooseDialogUtil;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.melsavik.goodluck.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManageActivity extends BaseActivity {
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * The ImageView rows below act as toggles: each icon's selected state is the visible on/off
     * value, and setGroupManage reads it back as the new setting.
     */
    @BindView(R.id.ivautoreceivepack)
    ImageView ivAutoReceivePack;
    @BindView(R.id.llauto)
    LinearLayout llauto;
    @BindView(R.id.layshowManagewatchred)
    LinearLayout layshowmanagewat;
    @BindView(R.id.iv_pay)
    ImageView ivPay;
    @BindView(R.id.iv_sp)
    ImageView ivSp;
    @BindView(R.id.tv_member_count)
    TextView tvMemberCount;
    @BindView(R.id.lay_group_manage)
    LinearLayout laygroupmanage;
    @BindView(R.id.lay_group_set)
    LinearLayout laygroupset;
    @BindView(R.id.layhelp)
    LinearLayout layhelp;
    @BindView(R.id.layshowalljy)
    LinearLayout layshowallshutup;
    @BindView(R.id.laytrantset)
    LinearLayout laytrantset;
    @BindView(R.id.layredpack_set)
    LinearLayout layredpackset;
    @BindView(R.id.ivbiddall)
    ImageView ivBiddAll;
    @BindView(R.id.ivmemberprotece)
    ImageView ivmemberprotect;
    @BindView(R.id.ivallowinvate)
    ImageView ivallowinvate;
    @BindView(R.id.layreceivepl)
    LinearLayout layreceivepl;
    @BindView(R.id.tvReceivepv)
    TextView tvReceivepv;
    @BindView(R.id.tvredpacktips)
    ImageView tvredpacktips;
    @BindView(R.id.tvtranttips)
    ImageView tvtranttips;
    @BindView(R.id.layshowManagewatchtrant)
    LinearLayout layshowmanagewatchtrant;

    /**
     * initView reads "id" as the group ID and "type" as the caller's role. A missing "type"
     * defaults to -1, which never equals the admin role constant, so every row stays visible.
     */
    public static Intent newIntent(Context context, String cId, int type) {
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra("id", cId);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Group whose settings are shown; every SDK and server call on this screen uses it.
     */
    private String mGroupId;
    /**
     * Parsed copy of the group's "Config" custom field. It stays null until loadGroupsInfo finds
     * that field, and setGroupManage refuses to save while it is null because it serializes the
     * whole object.
     */
    private GroupSetDto groupSetDto;

    /**
     * Paging cursor for getMembers: 0 asks for the first page, and each nonzero cursor returned by
     * the SDK is stored here before the next page is fetched.
     */
    long nextSeq = 0;
    /**
     * Running count of admins summed over all pages; it is shown only after the last page arrives.
     */
    private int allManages=0;
    private int myRole;
    private UserResponse userResponse;
    /**
     * Last frequency picked in the dialog. setGroupManage reads it for the "setpv" case, so it
     * must be assigned before that call.
     */
    private CustomPvDto customPvDto;
    /**
     * Created on first use by the frequency row and reused for later taps.
     */
    private TimeChooseDialogUtil timeChooseDialogUtil;
    private int memberCount;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_groupmanage;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mGroupId = getIntent().getStringExtra("id");
        myRole = getIntent().getIntExtra("type",-1);
        // The container, divider, title text and back icon are styled together with the fixed
        // title.
        Utils.setTitleStyle(GroupManageActivity.this,llContain,viewLine,tvTitleName,"群管理",ivBack);

        // Fetched only when not already set. If it is still null, setGroupManage later saves
        // settings but skips the tips message.
        if (userResponse==null){
            userResponse =  UserManager.getInstance().getUserResponse(GroupManageActivity.this);
        }
        // For the admin role, the management, settings, mute, auto-open, tips, frequency, helper,
        // red-packet, transfer and one-key rows are hidden. Any other role value leaves them all
        // shown.
        if (myRole==V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN){
            laygroupmanage.setVisibility(View.GONE);
            laygroupset.setVisibility(View.GONE);
            layshowallshutup.setVisibility(View.GONE);
            llauto.setVisibility(View.GONE);
            layshowmanagewat.setVisibility(View.GONE);
            layshowmanagewatchtrant.setVisibility(View.GONE);
            layreceivepl.setVisibility(View.GONE);
            layhelp.setVisibility(View.GONE);
            layredpackset.setVisibility(View.GONE);
            laytrantset.setVisibility(View.GONE);
            findViewById(R.id.layonekeyreceive).setVisibility(View.GONE);
        }
        // Wired here rather than in the @OnClick list; it opens the one-key receive screen for
        // this group.
        findViewById(R.id.layonekeyreceive).setOnClickListener(v ->
                ActivityUtils.startActivity(OneKeyReceiveRedPackActivity.newIntent(GroupManageActivity.this, mGroupId)));
        // The member count from the server result is kept, and only a non-null result starts the
        // admin paging, so an empty reply leaves the admin count label untouched.
        startTask(CommonBiz.getInstance().getGroupInfo(mGroupId), response -> {
            GroupInfoResponse groupResponse = response.data;
            if (groupResponse!=null){
               memberCount = groupResponse.getMemberNum();
                getMembers();
            }
        });
        // Runs alongside the server request above; its SDK callback fills the toggles
        // independently of the member count.
        loadGroupsInfo();
        // On Android 11 and above READ_PHONE_NUMBERS is requested; below that, READ_PHONE_STATE.
        // The storage pair is the same in both branches. FileUtil.initPath runs only once the
        // permissions are granted, and denial does nothing here.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            AndPermission.with(GroupManageActivity.this).runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_NUMBERS)
                    .onGranted(permissions -> {
                        try {
                            FileUtil.initPath();
                        } catch (Exception e) {

                        }
                    })
                    .onDenied(permissions -> {

                    })
                    .start();
        }else {
            AndPermission.with(GroupManageActivity.this).runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE)
                    .onGranted(permissions -> {
                        try {
                            FileUtil.initPath();
                        } catch (Exception e) {

                        }
                    })
                    .onDenied(permissions -> {

                    })
                    .start();
        }


    }

    /**
     * Dispatches row taps. Toggle rows go straight to setGroupManage with their icon and a type
     * key, navigation rows open other screens with the group ID, and global mute and the frequency
     * row take extra steps first.
     */
    @OnClick({R.id.layout_group_manager,R.id.layout_group_bidd_chat,R.id.lay_forbidd_redpack, R.id.laygrouphelper, R.id.layredpacktips,
            com.ralnoria.common.R.id.llback, R.id.layout_zf, R.id.layout_member, R.id.layout_bidd_all, R.id.layout_invate, R.id.layout_sp
    ,R.id.llauto,R.id.lay_outgroup_record,R.id.laychangowner,R.id.laytranttips,R.id.laytrantset,R.id.layredpack_set,R.id.layreceivepl})
    public void click(View v) {
        switch (v.getId()){
            case R.id.layreceivepl:
                if (timeChooseDialogUtil ==null){
                    timeChooseDialogUtil = new TimeChooseDialogUtil(GroupManageActivity.this);
                }
                // The picked result is shown as minutes plus count. For example, time 5 and pv 3
                // show "5分3次", and setGroupManage then saves "5&3" with no icon to flip.
                timeChooseDialogUtil.showRate(new CoutomChooseListener() {
                    @Override
                    public void getTime(CustomPvDto customPvDto) {
                        if (customPvDto !=null){
                            GroupManageActivity.this.customPvDto = customPvDto;
                            tvReceivepv.setText(customPvDto.getTime()+"分"+customPvDto.getPv()+"次");
                            setGroupManage(null,"setpv");
                        }
                    }

                    @Override
                    public void cancel() {
                        timeChooseDialogUtil.dissDialog();
                    }
                });
                break;
            case R.id.laytrantset:
                // The redpack_set row passes 1 and this transfer row passes 2 to the same settings
                // screen.
                ActivityUtils.startActivity(RedPackOrTrantSetActivity.newIntent(GroupManageActivity.this,mGroupId,2));
                break;
            case R.id.layredpack_set:
                ActivityUtils.startActivity(RedPackOrTrantSetActivity.newIntent(GroupManageActivity.this,mGroupId,1));
                break;
            case R.id.laytranttips:
                setGroupManage(tvtranttips,"tranttips");
                break;
            case R.id.llauto:
                setGroupManage(ivAutoReceivePack,"autoreceivepack");
                break;
            case R.id.layout_member:
                setGroupManage(ivmemberprotect,"member");
                break;
            case R.id.layredpacktips:
                setGroupManage(tvredpacktips,"redpacktips");
                break;
            case R.id.layout_zf:
                setGroupManage(ivPay,"pay");
                break;
            case R.id.layout_bidd_all:
                // The new mute value is the opposite of the icon's current state. The SDK's
                // all-muted flag is changed first. Only on success does setGroupManage flip the
                // icon and store globalForbidden in the config, so a failed SDK call leaves both
                // unchanged.
                boolean isChecked = !ivBiddAll.isSelected();
                V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                v2TIMGroupInfo.setGroupID(mGroupId);
                v2TIMGroupInfo.setAllMuted(isChecked);
                V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        setGroupManage(ivBiddAll,"GlobalForbidden");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastHelper.show(GroupManageActivity.this,desc);
                        Log.e("msg","设置全员禁言失败"+code+"desc="+desc);
                    }
                });
                break;
            case R.id.layout_invate:
                setGroupManage(ivallowinvate,"invate");
                break;
            case R.id.layout_sp:
                setGroupManage(ivSp,"sp");
                break;
            case R.id.laygrouphelper:
                // Opens the group helper web page with the group ID as a query parameter.
                ActivityUtils.startActivity(WebActivity.newIntent(GroupManageActivity.this,"群助手","https://wap.app.example/#/pages/group/helper/robot?groupId="+mGroupId));
                break;
            case R.id.laychangowner:
                // GroupManageSetActivity is reused with a mode string for owner change, red-packet
                // bans and chat bans; the manager row below uses the two-argument form.
                ActivityUtils.startActivity(GroupManageSetActivity.newIntent(GroupManageActivity.this,mGroupId,"changeOwner"));

                break;
            case R.id.lay_outgroup_record://查看退群记录
              ActivityUtils.startActivity(QuitGroupListActivity.newIntent(GroupManageActivity.this,mGroupId));
                break;
            case R.id.lay_forbidd_redpack://查看禁止领取红包成员
             ActivityUtils.startActivity(GroupManageSetActivity.newIntent(GroupManageActivity.this,mGroupId,"forbiddredpack"));
                break;
            case R.id.layout_group_bidd_chat://查看禁言列表
                ActivityUtils.startActivity(GroupManageSetActivity.newIntent(GroupManageActivity.this,mGroupId,"forbiddchat"));
                break;
            case R.id.layout_group_manager://修改群管理
                ActivityUtils.startActivity(GroupManageSetActivity.newIntent(GroupManageActivity.this,mGroupId));
                break;
            case com.ralnoria.common.R.id.llback:
                finish();
                break;
        }

    }
    /**
     * Counts group admins by asking the SDK for members filtered to the admin role, one page at a
     * time. Each page adds its size to allManages. A nonzero next cursor is saved and the method
     * calls itself for the next page; a zero cursor ends the walk and writes the total over 10.
     * For example, pages of 3 and 1 show "4/10".
     */
    private void getMembers() {
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                // Callbacks can arrive after the screen closes, so CommonUtils.isDestroy is
                // checked before touching fields or views.
                if (CommonUtils.isDestroy(GroupManageActivity.this)) return;
                List<V2TIMGroupMemberFullInfo> infoResults = v2TIMGroupMemberInfoResult.getMemberInfoList();
                // An empty page stops the walk without updating the label.
                if (CommonUtils.isEmpty(infoResults)) return;
                for (int i = 0; i < infoResults.size(); i++) {
                    V2TIMGroupMemberFullInfo data = infoResults.get(i);
                    allManages++;
                }

                if (v2TIMGroupMemberInfoResult.getNextSeq()!=0){
                    nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                    getMembers();
                }else {
                    tvMemberCount.setText(allManages+"/10");
                }



            }

            @Override
            public void onError(int i, String s) {
                // A failing page stops the walk, and the count label keeps whatever it showed
                // before.
                dismissRunningDialog();
            }
        });
    }

    /**
     * Reads the group's profile from the SDK and fills the toggles from its "Config" custom field.
     * Only the first result is used, since the request holds a single ID.
     */
    private void loadGroupsInfo() {
        final List<String> groupIDList = CommonUtils.singletonToList(mGroupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) return;
                V2TIMGroupInfoResult data = v2TIMGroupInfoResults.get(0);
                if (data == null) return;
                V2TIMGroupInfo groupInfo = data.getGroupInfo();
                // Custom values arrive as raw bytes; "Config" is decoded with the platform default
                // charset and parsed as JSON. A missing map or key leaves groupSetDto null, which
                // blocks later saves.
                Map<String, byte[]> contain = groupInfo.getCustomInfo();
                if (contain!=null){
                    if (contain.get("Config")!=null){
                        String result = new String(contain.get("Config"));
                        Log.e("msg","返回群员保护"+result);
                        // A fresh DTO replaces any earlier one on every successful load.
                        groupSetDto = new GroupSetDto();
                        if (!TextUtils.isEmpty(result)){
                            try {
                                // Each known key is copied when present; when absent it is set to
                                // false, or "" for grabFrequency. This lets configs that lack
                                // newer keys still load.
                                JSONObject object = new JSONObject(result);
                                if (object.has("screenshot")){
                                    groupSetDto.setScreenshot(object.getBoolean("screenshot"));
                                }else {
                                    groupSetDto.setScreenshot(false);
                                }

                                if (object.has("joinApply")){
                                    groupSetDto.setJoinApply(object.getBoolean("joinApply"));
                                }else {
                                    groupSetDto.setJoinApply(false);
                                }

                                if (object.has("memberInvite")){
                                    groupSetDto.setMemberInvite(object.getBoolean("memberInvite"));
                                }else {
                                    groupSetDto.setMemberInvite(false);
                                }

                                if (object.has("memberProtect")) {
                                    Log.e("msg","存在成员保护模式");
                                    groupSetDto.setMemberProtect(object.getBoolean("memberProtect"));
                                }else {
                                    groupSetDto.setMemberProtect(false);
                                    Log.e("msg","不存在成员保护模式");
                                }

                                if (object.has("paymentProtect")) {
                                    groupSetDto.setPaymentProtect(object.getBoolean("paymentProtect"));
                                }else {
                                    groupSetDto.setPaymentProtect(false);
                                }
                                if (object.has("globalForbidden")) {
                                    groupSetDto.setGlobalForbidden(object.getBoolean("globalForbidden"));
                                }else {
                                    groupSetDto.setGlobalForbidden(false);
                                }

                                if (object.has("autoReceiveRedPacket")) {
                                    groupSetDto.setAutoReceiveRedPacket(object.getBoolean("autoReceiveRedPacket"));
                                }else {
                                    groupSetDto.setAutoReceiveRedPacket(false);
                                }

                                if (object.has("showGrabTips")) {
                                    groupSetDto.setShowGrabTips(object.getBoolean("showGrabTips"));
                                }else {
                                    groupSetDto.setShowGrabTips(false);
                                }

                                if (object.has("grabFrequency")) {
                                    groupSetDto.setGrabFrequency(object.getString("grabFrequency"));
                                }else {
                                    groupSetDto.setGrabFrequency("");
                                }

                                if (object.has("showTransferTips")) {
                                    groupSetDto.setShowTransferTips(object.getBoolean("showTransferTips"));
                                }else {
                                    groupSetDto.setShowTransferTips(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            groupSetDto.setScreenshot(false);//截屏提醒
                            groupSetDto.setJoinApply(false);//加群申请
                            groupSetDto.setMemberInvite(false);//允许邀请
                            groupSetDto.setMemberProtect(false);//群员保护
                            groupSetDto.setPaymentProtect(false);//付款保护
                            groupSetDto.setGlobalForbidden(false);//全员禁言
                            groupSetDto.setAutoReceiveRedPacket(false);//自动拆开
                            groupSetDto.setShowGrabTips(false);//抢包显示提示
                            groupSetDto.setShowTransferTips(false);//大额转账显示
                            groupSetDto.setGrabFrequency("");//红包领取频率
                        }

                        // The icons mirror the parsed flags, and setGroupManage later reads these
                        // selected states as the new values.
                        ivmemberprotect.setSelected(groupSetDto.isMemberProtect());
                        ivallowinvate.setSelected(groupSetDto.isMemberInvite());
                        ivPay.setSelected(groupSetDto.isPaymentProtect());
                        ivSp.setSelected(groupSetDto.isJoinApply());
                        ivBiddAll.setSelected(groupSetDto.isGlobalForbidden());
                        ivAutoReceivePack.setSelected(groupSetDto.isAutoReceiveRedPacket());
                        tvredpacktips.setSelected(groupSetDto.isShowGrabTips());
                        tvtranttips.setSelected(groupSetDto.isShowTransferTips());
                        // grabFrequency is stored as "minutes&count"
                        if (TextUtils.isEmpty(groupSetDto.getGrabFrequency())){
                            tvReceivepv.setText("无限制");
                        }else {
                            if (groupSetDto.getGrabFrequency().equals("0")){
                                tvReceivepv.setText("无限制");
                            }else {
                                String jj = groupSetDto.getGrabFrequency();
                                // For example, "10&2" splits into 10 minutes and 2 times and shows
                                // "10分2次". A value without "&" leaves the label unchanged.
                                if (jj.contains("&")){
                                    String [] jl = groupSetDto.getGrabFrequency().split("&");
                                    int mins = Integer.parseInt(jl[0]);
                                    int pvs = Integer.parseInt(jl[1]);
                                    tvReceivepv.setText(mins+"分"+pvs+"次");
                                }

                            }
                        }
                        Log.e("msg","群设置"+groupSetDto.toString());

                    }

                }
            }

            @Override
            public void onError(int i, String s) {
                // After a failed load only the SDK message is shown; groupSetDto stays null, so
                // the toggles cannot be saved.
                if (CommonUtils.isDestroy(GroupManageActivity.this)) return;
                ToastHelper.show(GroupManageActivity.this,s);
            }
        });
    }

    /**
     * Set after any successful save and read in onDestroy to decide whether other screens are told
     * to refresh.
     */
    boolean isModifySet = false;
    /**
     * Persists one setting change. imageView is the toggle icon whose flipped state becomes the
     * new value, or null for "setpv", which takes its value from customPvDto instead; type picks
     * the DTO field. Global mute arrives here only after the SDK has already applied it.
     */
    private void setGroupManage(ImageView imageView,String type){
        // The icon is flipped before the server call and is reverted when the save fails.
        if (imageView!=null){
            if (imageView.isSelected()){
                imageView.setSelected(false);
            }else {
                imageView.setSelected(true);
            }
        }

        // Without a loaded config nothing is saved; the flip is undone except for global mute,
        // which the SDK has already applied.
        if (groupSetDto==null){
            if (imageView!=null && !type.equals("GlobalForbidden")) imageView.setSelected(!imageView.isSelected());
            ToastHelper.show(GroupManageActivity.this,"群设置未加载，保存失败");
            return;
        }
        // Snapshot of the DTO before the change, restored on failure so the in-memory config
        // matches the server again.
        final String previous = new Gson().toJson(groupSetDto);
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(mGroupId);
        // The whole DTO is written each time, so every flag is re-sent, not just the one that
        // changed. The map holds only the "Config" key.
        Map<String,byte[]> customMap = new HashMap<>();
        // Worked case: tapping an unselected member-protect icon selects it above, so
        // setMemberProtect(true) runs here and the saved JSON carries memberProtect true. An
        // unknown type changes nothing but still re-saves the current DTO.
        if (type.equals("member")){
            groupSetDto.setMemberProtect(imageView.isSelected());
        }else if (type.equals("invate")){
            groupSetDto.setMemberInvite(imageView.isSelected());
        }else if (type.equals("sp")){
            groupSetDto.setJoinApply(imageView.isSelected());
        }else if (type.equals("pay")){
            groupSetDto.setPaymentProtect(imageView.isSelected());
        }else if (type.equals("GlobalForbidden")){
            groupSetDto.setGlobalForbidden(imageView.isSelected());
        }else if (type.equals("autoreceivepack")){
            groupSetDto.setAutoReceiveRedPacket(imageView.isSelected());
        }else if (type.equals("redpacktips")){
            groupSetDto.setShowGrabTips(imageView.isSelected());
        }else if (type.equals("setpv")) {
            // For example, time 15 and pv 4 give "15&4".
            groupSetDto.setGrabFrequency(customPvDto.getTime()+"&"+customPvDto.getPv());
        }else if (type.equals("tranttips")){
            groupSetDto.setShowTransferTips(imageView.isSelected());
        }
        String json = new Gson().toJson(groupSetDto);
        customMap.put("Config",json.getBytes());
        v2TIMGroupInfo.setCustomInfo(customMap);
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                isModifySet = true;
                // Only the auto-open change triggers a server notification, and its result is
                // ignored.
                if (type.equals("autoreceivepack")){//通知群员更新
                    startTask(CommonBiz.getInstance().groupConfigUpdateNotify(mGroupId), response -> {

                    });
                }

                // Without a cached user the tips message cannot name who made the change, so the
                // rest is skipped.
                if (userResponse==null) return;

                // Member protect, payment protect and global mute also announce the change in the
                // group as a custom tips message. It carries the type, the acting user's ID and
                // nickname, and the new on/off state read from the icon.
                if (type.equals("member")||type.equals("pay")||type.equals("GlobalForbidden")){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (type.equals("member")){
                            jsonObject.put("MsgType","MemberProtect");
                        }else if (type.equals("pay")){
                            jsonObject.put("MsgType","PayProtect");
                        }else {
                            jsonObject.put("MsgType","GlobalForbidden");
                        }

                        jsonObject.put("userId",userResponse.getUnid());
                        jsonObject.put("userName",userResponse.getNick());
                        jsonObject.put("status",imageView.isSelected());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    V2TIMMessage tmpV2Message = MessageInfoUtil.buildGroupCustomMessage(jsonObject.toString());
                    GroupChatManagerKit.getInstance();
                    // Send failures are only logged; the setting itself is already saved by this
                    // point.
                    GroupChatManagerKit.sendTipsMessage(mGroupId, tmpV2Message, 9, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("msg","发送自定义消息"+errMsg);
                        }
                    });
                }


            }

            @Override
            public void onError(int i, String s) {
                Log.e("msg","修改自定义字段"+s);
                // Nothing is touched once the activity is reported destroyed.
                if (CommonUtils.isDestroy(GroupManageActivity.this)) return;
                ToastHelper.show(GroupManageActivity.this,s);
                // For toggles, the icon and the DTO are rolled back together. Global mute keeps
                // its flipped icon because the SDK mute already succeeded. setpv has no icon, so
                // this block does not run for it.
                if (imageView!=null && !type.equals("GlobalForbidden")){
                    imageView.setSelected(!imageView.isSelected());
                    groupSetDto = new Gson().fromJson(previous, GroupSetDto.class);
                }
            }
        });


    }

    /**
     * Posts a ModifyGroupSetEvent and the string "reshchat" on EventBus only if at least one save
     * succeeded while the screen was open.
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
