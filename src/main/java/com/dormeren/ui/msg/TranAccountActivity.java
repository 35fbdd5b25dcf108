/*
 * Lets the user send a wallet transfer to one user, optionally inside a group, and then announces
 * it in the chat. initView reads the target id and an optional GroupInfo from the intent and loads
 * the target's profile. Tapping the transfer button validates the amount, fetches a risk-control
 * id, requests a transfer order from WalletBiz and passes its merchant, wallet and token to
 * WalletPay. The wallet result arrives in mEvokeListener, which builds a TransferSend custom IM
 * message from money, mark, dto, userId and groupInfo, sends it and navigates on success. The
 * remark is entered through a lazily built bottom-sheet dialog.
 */
package com.dormeren.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dormeren.biz.WalletBiz;
import com.ralnoria.common.R;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.TrantResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.util.LengthFilter;
import com.ralnoria.common.util.LogUtils.LogUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;

import java.util.List;

public class TranAccountActivity extends BaseActivity {

    /**
     * Target user id from the "id" extra. It is also the receiver of a one-to-one message and the
     * target unid in the payload.
     */
    private String userId;
    /**
     * Remark sheet, built on the first showDialog call and reused afterwards, so its text persists
     * between openings.
     */
    private BottomSheetDialog dialog;
    @BindView(R.id.edmark)
    EditText edMark;
    @BindView(com.melsavik.goodluck.R.id.edmoney)
    EditText edMoney;
    /**
     * Transfer order from the latest trant response; the result listener reads its request id and
     * serial number into the chat message.
     */
    private TrantResponse dto;
    /**
     * Remark captured when the transfer starts, so later edits to edMark do not change the message
     * that is sent.
     */
    private String mark;
    /**
     * Amount as Double text: an input of "5" is stored as "5.0". The result listener copies it
     * into the message and parses it again for the completion screen.
     */
    private String money;
    /**
     * Null for a one-to-one transfer. When set, the order carries the group id and the message
     * goes to the group.
     */
    private GroupInfo groupInfo;
    /**
     * Receives the wallet outcome. SUCCESS, PROCESS and SEND all count as sent and trigger the
     * chat message; any other status only shows resultMessage as a toast.
     */
    private final OnEvokeResultListenerAdapter mEvokeListener = new OnEvokeResultListenerAdapter() {
        @Override
        public void onTransferResult(Status result, String resultMessage) {
            WalletPay.removeOnEvokeResultListener(this);
            super.onTransferResult(result, resultMessage);
            //转账
            if (result==Status.SUCCESS||result==Status.PROCESS||result==Status.SEND){//转账成功
                Log.e("msg","转账成功");
                //1.先发送一个透传消息
                CustomSystemNoticeMessage customSystemNoticeMessage=new CustomSystemNoticeMessage();
                customSystemNoticeMessage.setMsgType("TransferSend");
                CustomSystemNoticeMessage.data datas=new CustomSystemNoticeMessage.data();
                datas.setTips("[转账]");
                datas.setAmount(money);
                // The transfer is marked as not yet received.
                datas.setReceive("0");
                // Without an order, only tips, amount and receive are filled, and the sender and
                // target fields stay unset.
                if (dto!=null){
                    UserResponse userResponse= UserManager.getInstance().getUserResponse(TranAccountActivity.this);
                    datas.setRemark(mark);
                    datas.setRequestId(dto.getRequestId());
                    datas.setSerialNumber(dto.getSerialNumber());
                    datas.setSendUnid(userResponse.getUnid());
                    datas.setSendNick(userResponse.getNick());
                    datas.setTargetUnid(userId);
                    if (groupInfo != null) {
                        datas.setGroupId(groupInfo.getId());
                    }
                    // Nickname currently shown on screen, filled by getUserInfo; it is empty if
                    // that lookup has not completed.
                    datas.setTargetNick(tvNick.getText().toString());
                }
                customSystemNoticeMessage.setPayload(datas);
                V2TIMMessage v2TIMMessage =
                        V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(customSystemNoticeMessage).getBytes());
                // Keeps the message eligible to appear as the conversation's last message.
                v2TIMMessage.setExcludedFromLastMessage(false);
                // The payload is appended to a per-user, per-day log file named
                // "<loginUser>_melsavik_<yyyy-MM-dd>.log".
                LogUtils.i(TranAccountActivity.this,V2TIMManager.getInstance().getLoginUser()+ "_melsavik_"+ DateTimeUtils.getNow("yyyy-MM-dd") +".log",DateTimeUtils.getNow()+new Gson().toJson(customSystemNoticeMessage));
                // With no groupInfo, the message goes to userId with no group id. Otherwise it has
                // no receiver and uses the group id.
                V2TIMManager.getMessageManager().sendMessage(v2TIMMessage,
                        groupInfo==null?userId:null, groupInfo==null?null:groupInfo.getId(), V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false,
                        null, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                                dismissRunningDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (groupInfo==null) {
                                            // Parses money again, so "5.0" is passed on as "5.0".
                                            // This activity is not finished on this path and stays
                                            // beneath the completion screen.
                                            ActivityUtils.startActivity(TranCocountCompleteActivity.newIntent(TranAccountActivity.this,userId,""+Double.parseDouble(money)));
                                        } else {
                                            //跳转到群聊天界面
                                            ChatInfo chatInfo = new ChatInfo();
                                            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                                            chatInfo.setId(groupInfo.getId());
                                            // The group id serves as the chat name unless the
                                            // group has a non-empty name.
                                            String name = groupInfo.getId();
                                            if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
                                                name = groupInfo.getGroupName();
                                            }
                                            chatInfo.setChatName(name);
                                            // Starting an activity from the application context
                                            // requires FLAG_ACTIVITY_NEW_TASK.
                                            Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
                                            intent.putExtra("chatInfo", chatInfo);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            DemoApplication.instance().startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onError(int i, String s) {
                                // On send failure the running dialog closes and the screen stays
                                // open, even though the wallet already reported the transfer as
                                // sent.
                                Log.e("msg","发送失败"+s);
                                dismissRunningDialog();
                            }

                            @Override
                            public void onProgress(int i) {

                            }
                        });
            }else{
                // Non-success statuses send no chat message.
                ToastHelper.show(TranAccountActivity.this,resultMessage);
            }
        }

    };
    @BindView(com.melsavik.goodluck.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(com.melsavik.goodluck.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.melsavik.goodluck.R.id.tvNick)
    TextView tvNick;
    @BindView(com.melsavik.goodluck.R.id.iv_avatar)
    CircleImageView ivAvatar;
    /**
     * Returns null for a null context, so callers must check the result before starting it.
     */
    public static Intent newIntent(Context context, String userId) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, TranAccountActivity.class);
        intent.putExtra("id", userId);
        return intent;
    }
    /**
     * Also stores the group under "type", which initView reads back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, String userId, GroupInfo info) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, TranAccountActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("type", info);
        return intent;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("转账");
        ivRight.setImageResource(com.melsavik.goodluck.R.mipmap.ic_three_dian);
        ivRight.setVisibility(View.GONE);
        try {
            // A missing extra leaves groupInfo null and a failed cast is swallowed, so either case
            // falls back to a one-to-one transfer.
            groupInfo = (GroupInfo)getIntent().getSerializableExtra("type");
        }
        catch (Exception e) {

        }
        edMoney.setFilters(new InputFilter[]{new LengthFilter(2)});
        userId = getIntent().getStringExtra("id");
        // Fills the avatar and nickname; a failed lookup closes the screen.
        getUserInfo(userId);
    }

    @Override
    protected int getLayoutResID() {
        return com.melsavik.goodluck.R.layout.activity_tran_account;
    }

    /**
     * iv_right is bound here but has no branch below, so clicks on it do nothing; initView also
     * hides it.
     */
    @OnClick({com.melsavik.goodluck.R.id.iv_back, R.id.iv_right, com.melsavik.goodluck.R.id.trant, com.melsavik.goodluck.R.id.tvmark})
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.melsavik.goodluck.R.id.iv_back) {
            finish();
        } else if (id == com.melsavik.goodluck.R.id.tvmark) {//添加备注
            showDialog();
        } else if (id == com.melsavik.goodluck.R.id.trant) {//发送转账消息
            if (TextUtils.isEmpty(edMoney.getText().toString())) {
                ToastHelper.show(TranAccountActivity.this, "请输入转账金额");
                return;
            }
            try {
                // Parsing runs before showRunningDialog, so invalid text reaches the catch without
                // leaving the dialog open.
                double amount = Double.parseDouble(edMoney.getText().toString());
                showRunningDialog();
                mark=edMark.getText().toString();
                money=""+amount;
                //获取风控id
                AqTdUtils.isExamTd(this, new Aqtdlisten() {
                    @Override
                    public void getResult(String blackbox) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Hawk.put("td_id",blackbox);
                                // Group transfers pass the group id; one-to-one transfers pass an
                                // empty string.
                                startTask(WalletBiz.getInstance().trant(amount, mark, userId, groupInfo==null?"":groupInfo.getId()), response -> {
                                    // The running dialog closes once the order returns. A null
                                    // order ends the flow with nothing further shown.
                                    dismissRunningDialog();
                                    dto = response.data;
                                    if (dto!=null){
                                        // Opens the wallet transfer with the order's credentials;
                                        // the outcome comes back through mEvokeListener.
                                        WalletPay.evoke(dto.getMerchantId(), dto.getWalletId(), dto.getToken(), AuthType.TRANSFER,mEvokeListener);
                                    }
                                });
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Catches a non-numeric amount, and also any exception thrown synchronously while
                // starting the risk-control lookup.
                ToastHelper.show(TranAccountActivity.this, "转账金额输入有误");
            }
        }
    }

    /**
     * Cancel only closes the sheet. Confirm requires non-empty text, copies it into edMark and
     * closes. Both hide the keyboard for the sheet field, the amount field and the focused view.
     */
    public void showDialog() {
        // Created once; later calls only show the existing sheet again.
        if (dialog == null) {
            dialog = new BottomSheetDialog(this, com.melsavik.goodluck.R.style.BottomSheetEdit);
            View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_inputmark, null);
            dialog.setContentView(sheetView);
            EditText editContent = sheetView.findViewById(R.id.edmark);
            sheetView.findViewById(com.taobao.weex.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    KeyboardUtils.hideSoftInput(editContent);
                    KeyboardUtils.hideSoftInput(edMoney);
                    hideKeyBoard();
                }
            });
            sheetView.findViewById(com.melsavik.goodluck.R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(editContent.getText().toString())) {
                        ToastHelper.show(TranAccountActivity.this, "请输入备注");
                    } else {
                        dialog.dismiss();
                        edMark.setText(editContent.getText().toString());
                        KeyboardUtils.hideSoftInput(editContent);
                        KeyboardUtils.hideSoftInput(edMoney);
                        hideKeyBoard();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Hides the soft keyboard of whichever view has focus. Returns silently when there is no
     * focused view or no input service.
     */
    public void hideKeyBoard() {
        InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view;
        if (getWindow() != null) {
            view = getWindow().getCurrentFocus();
        } else {
            view = null;
        }
        if (view == null || inputManger == null) {
            return;
        }
        inputManger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Looks up one user's profile. An empty list, a null first entry or an error each show the
     * default avatar, a toast, and finish the activity; otherwise the avatar and nickname are
     * displayed.
     */
    private void getUserInfo(String userId){
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(userId),new V2TIMValueCallback<List<V2TIMUserFullInfo>>(){
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if(CollectionUtils.isEmpty(v2TIMUserFullInfos)){
                    ivAvatar.setImageResource(com.melsavik.goodluck.R.mipmap.ic_default_avatar);
                    ToastHelper.show(TranAccountActivity.this,"用户信息有误");
                    finish();
                }else {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    if(v2TIMUserFullInfo==null){
                        ivAvatar.setImageResource(com.melsavik.goodluck.R.mipmap.ic_default_avatar);
                        ToastHelper.show(TranAccountActivity.this,"用户信息有误");
                        finish();
                    }else {
                        // A null face URL is turned into an empty string before loading.
                        ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(v2TIMUserFullInfo.getFaceUrl()));
                        tvNick.setText(v2TIMUserFullInfo.getNickName());
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                ivAvatar.setImageResource(com.melsavik.goodluck.R.mipmap.ic_default_avatar);
                ToastHelper.show(TranAccountActivity.this,"用户信息有误");
                finish();
            }
        });
    }
}
