/*
 * Screen for sending a single red packet to one user or to a group, chosen by the "type" extra (1
 * means a user, anything else a group). On start it loads the target's display name from the IM
 * SDK into TargeName. While the amount is typed, afterTextChanged checks it and sets isSend, which
 * gates the send button. Sending builds objMark, then takes one of two paths by payWay. With "2",
 * it creates an order and asks for a password in a dialog, which calls back onInputFinish.
 * Otherwise it starts a wallet payment whose result listener posts a custom chat message and opens
 * the chat.
 */
package com.dormeren.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.fenretix.sdk.wepay.interfaces.AuthType;
import com.fenretix.sdk.wepay.interfaces.OnEvokeResultListenerAdapter;
import com.fenretix.sdk.wepay.net.bean.Status;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.request.alipay.RedPackOrderResponse;
import com.dormeren.ui.wallet.WalletSetPayPassWordActivity;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.data.response.wallet.RedPackResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.util.LengthFilter;
import com.ralnoria.common.util.LogUtils.LogUtils;
import com.ralnoria.common.util.hawk.Hawk;
import com.ralnoria.common.util.payui.PayPwdView;
import com.ralnoria.common.util.payui.SendPackDialogFragment;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.utils.AqTdUtils;
import com.tencent.qcloud.tim.demo.utils.Aqtdlisten;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.melsavik.goodluck.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the amount field's TextWatcher and as the password dialog's input callback, so both
 * edMoney and SendPackDialogFragment report back into this activity.
 */
public class SendRedActivity extends BaseActivity implements TextWatcher, PayPwdView.InputCallBack {

  @BindView(R.id.iv_back)
  ImageView ivBack;

  @BindView(R.id.tv_title_name)
  TextView tvTitleName;

  @BindView(com.ralnoria.common.R.id.iv_right)
  ImageView ivRight;

  @BindView(R.id.edMoney)
  EditText edMoney;

  @BindView(com.ralnoria.common.R.id.edmark)
  EditText edMark;

  @BindView(R.id.tvnums)
  TextView tvNums;

  @BindView(R.id.btnSend)
  TextView btnSend;

  @BindView(R.id.tvOverstep)
  TextView tvOverstep;

  /**
   * True only while edMoney holds a number in (0, 2000]. It is set by afterTextChanged and read by
   * the send branch of onClick.
   */
  boolean isSend = false;

  private UserResponse userResponse;
  private int sendType;
  private String userId;
  private String payWay;
  /**
   * Built on each send as {"remark": tipsMark, "bizData": {...}}. Both payment paths and the
   * success listener read it, so it must be set before any of them run.
   */
  JSONObject objMark = null;
  /**
   * The amount as text from double concatenation, so an input of "12" is stored as "12.0".
   */
  private String money;
  /**
   * Wallet order returned by sendredPack. It holds the ids passed to WalletPay.evoke and copied
   * into the chat message.
   */
  RedPackResponse dto;
  private String tipsMark;
  private GroupInfoProvider mProvider;
  /**
   * Display name of the target user or group. It stays null if the lookup fails or has not
   * finished, and every reader allows for that.
   */
  private String TargeName;
  /**
   * Order created on the payWay "2" path. onInputFinish only sends when this is non-null, which
   * means an order has been created.
   */
  private RedPackOrderResponse redPackOrderResponse;
  SendPackDialogFragment payfragment;


  /**
   * "id" is a user id or a group id depending on type, and "type2" selects the payment path and
   * the layout.
   */
  public static Intent newIntent(Context packageContext, String targetId, int type,
      String payType) {
    Intent intent = new Intent(packageContext, SendRedActivity.class);
    intent.putExtra("id", targetId);
    intent.putExtra("type", type);
    intent.putExtra("type2", payType);
    return intent;
  }

  @Override
  protected int getLayoutResID() {
    // payWay is read here rather than in initView because the layout and the bar colours depend on
    // it. onClick reads the same field later.
    payWay = getIntent().getStringExtra("type2");
    if (payWay.equals("2")) {
      ImmersionBar.with(this)
          .navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
          .statusBarColor(com.ralnoria.common.R.color.alipay_wallet)
          .navigationBarColor(com.ralnoria.common.R.color.alipay_wallet)
          .statusBarDarkFont(false)
          .keyboardEnable(true)
          .init();
      return R.layout.activity_send_red_zfb;
    } else {
      ImmersionBar.with(this)
          .navigationBarColor(com.ralnoria.common.R.color.redback)
          .statusBarColor(com.ralnoria.common.R.color.redback)
          .navigationBarColor(com.ralnoria.common.R.color.redback)
          .statusBarDarkFont(false)
          .keyboardEnable(true)
          .init();
      return R.layout.activity_send_red;
    }
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    ivBack.setVisibility(View.VISIBLE);
    setNeedOnBus(true);
    tvTitleName.setText("发红包");
    mProvider = new GroupInfoProvider();
    ivRight.setImageResource(R.mipmap.ic_three_dian);
    ivRight.setVisibility(View.GONE);
    // Defaults to 1, so a missing extra treats the id as a user.
    sendType = getIntent().getIntExtra("type", 1);
    userId = getIntent().getStringExtra("id");
    edMoney.setFilters(new InputFilter[]{new LengthFilter(2)});
    edMoney.addTextChangedListener(this);
    userResponse = UserManager.getInstance().getUserResponse(SendRedActivity.this);
    // Only the name lookup differs between the two cases; the rest of the screen is shared.
    if (sendType == 1) {
      getUserInfo(userId);
    } else {
      loadGroupInfo(userId);
    }
  }


  @OnClick({com.taobao.weex.R.id.back, com.ralnoria.common.R.id.iv_right, R.id.btnSend})
  public void onClick(View v) {
    switch (v.getId()) {
      case com.taobao.weex.R.id.back:
        finish();
        break;
      case R.id.btnSend:

        // Taps are ignored while isSend is false, so the button does nothing until
        // afterTextChanged has accepted an amount.
        if (isSend) {

          try {
            // The range is checked again at tap time with the same bounds used in
            // afterTextChanged. A parse failure here falls through to the outer catch and the same
            // toast.
            if (Double.parseDouble(edMoney.getText().toString()) <= 0 ||
                Double.parseDouble(edMoney.getText().toString()) > 2000) {
              ToastHelper.show(SendRedActivity.this, "输入金额有误");
              return;
            }
            final double amount = Double.parseDouble(edMoney.getText().toString());
            money = amount + "";
            showRunningDialog();
            // A blank remark is replaced by a fixed default greeting, so objMark always carries a
            // non-empty remark.
            if (TextUtils.isEmpty(edMark.getText().toString())) {
              tipsMark = "恭喜发财，大吉大利";
            } else {
              tipsMark = edMark.getText().toString();
            }
            // The bizData keys depend on the target. A user target gets targetUnid/targetName and
            // a group gets groupId/groupName, and both get the sender's nick and unid.
            if (sendType == 1) {
              objMark = new JSONObject();
              objMark.put("remark", tipsMark);
              JSONObject bizobj = new JSONObject();
              bizobj.put("targetUnid", userId);
              bizobj.put("targetName", TargeName);
              bizobj.put("sendName", userResponse.getNick());
              bizobj.put("sendUnid", userResponse.getUnid());
              objMark.put("bizData", bizobj);
            } else {
              objMark = new JSONObject();
              objMark.put("remark", tipsMark);
              JSONObject groupObj = new JSONObject();
              groupObj.put("groupId", userId);
              groupObj.put("groupName", TargeName);
              groupObj.put("sendName", userResponse.getNick());
              groupObj.put("sendUnid", userResponse.getUnid());
              objMark.put("bizData", groupObj);
            }
            // Both paths first wait for AqTdUtils.isExamTd and store its string under "td_id" in
            // Hawk, then continue on the UI thread.
            if (payWay.equals("2")) {

              try {
                AqTdUtils.isExamTd(SendRedActivity.this, new Aqtdlisten() {
                  @Override
                  public void getResult(String str) {
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        Hawk.put("td_id", str);
                        // Creates an order only. No money moves until the password dialog shown by
                        // showSendRedpack calls onInputFinish.
                        startTask(AliPayBiz.getInstance().orderRedPack(amount + "",
                            objMark.toString(), sendType,
                            userId), result -> {
                          dismissRunningDialog();
                          redPackOrderResponse = result.data;
                          showSendRedpack();

                        });
                      }
                    });
                  }
                });
              } catch (Exception e) {

              }


            } else {
              // Wallet path: the server call returns a RedPackResponse, and WalletPay.evoke hands
              // its merchant, wallet and token to the SDK. The outcome arrives later in
              // onEvokeListener.
              AqTdUtils.isExamTd(SendRedActivity.this, new Aqtdlisten() {
                @Override
                public void getResult(String str) {
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Hawk.put("td_id", str);
                      showRunningDialog();
                      startTask(
                          WalletBiz.getInstance()
                              .sendredPack(amount, objMark.toString(),
                                  "ONE_TO_ONE", userId, sendType),
                          response -> {
                            dismissRunningDialog();
                            dto = response.data;
                            if (dto != null) {
                              // Nothing happens when dto is null: the running dialog is already
                              // dismissed and no message is shown.
                              WalletPay
                                  .evoke(dto.getMerchantId(), dto.getWalletId(),
                                      dto.getToken(),
                                      AuthType.REDPACKET,
                                      onEvokeListener);

                            }
                          });
                    }
                  });
                }
              });

            }
          } catch (Exception e) {
            // Catches parse errors and JSONException from building objMark.
            ToastHelper.show(SendRedActivity.this, "输入金额有误");
          }

        }
        break;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * The parsed value is echoed into tvNums, so "5" shows as "5.0". An example trace: "2500" shows
   * the over-limit hint and clears isSend, while "0" or "-1" hides it and clears isSend. Empty or
   * non-numeric text throws into the catch, which shows "0.00".
   */
  @Override
  public void afterTextChanged(Editable s) {
    try {
      tvNums.setText(Double.parseDouble(edMoney.getText().toString()) + "");
      if (Double.parseDouble(edMoney.getText().toString()) > 0 &&
          Double.parseDouble(edMoney.getText().toString()) <= 2000) {
        isSend = true;
        tvOverstep.setVisibility(View.GONE);
      } else {
        if (Double.parseDouble(edMoney.getText().toString()) > 2000) {
          tvOverstep.setVisibility(View.VISIBLE);
        } else {
          tvOverstep.setVisibility(View.GONE);
        }
        isSend = false;

      }
    } catch (Exception e) {
      isSend = false;
      tvOverstep.setVisibility(View.GONE);
      tvNums.setText("0.00");
    }
  }


  /**
   * 获得用户信息
   */
  private void getUserInfo(String unid) {
    V2TIMManager.getInstance()
        .getUsersInfo(CommonUtils.singletonToList(unid), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
          @Override
          public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {

            // An empty result closes the screen, because a private packet cannot be addressed
            // without the user.
            if (CollectionUtils.isEmpty(v2TIMUserFullInfos)) {
              ToastHelper.show(SendRedActivity.this, "用户信息有误");
              finish();
              return;
            }

            V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
            if (info == null) {
              ToastHelper.show(SendRedActivity.this, "用户信息有误");
              finish();
            }
            // TargeName is left as it was when the nickname is empty, and later code falls back to
            // the id in that case.
            if (!TextUtils.isEmpty(info.getNickName())) {
              TargeName = info.getNickName();
            }
          }

          @Override
          public void onError(int i, String s) {
            ToastHelper.show(SendRedActivity.this, "用户信息有误");
            finish();
          }
        });
  }


  public void loadGroupInfo(String groupId) {
    V2TIMManager.getGroupManager().getGroupsInfo(CommonUtils.singletonToList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
      @Override
      public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
        // Unlike the user lookup, any failure here leaves the screen open with TargeName null.
        if (CollectionUtils.isEmpty(v2TIMGroupInfoResults)) {
          return;
        }

        V2TIMGroupInfoResult result = v2TIMGroupInfoResults.get(0);
        if (result == null) {
          return;
        }
        // Skips updating state once the activity has been destroyed, since the callback can arrive
        // after the user has left.
        if (CommonUtils.isDestroy(SendRedActivity.this)) {
          return;
        }
        V2TIMGroupInfo g2 = result.getGroupInfo();

        TargeName = g2.getGroupName();


      }

      @Override
      public void onError(int i, String s) {
      }
    });
  }


  /**
   * Handles the wallet SDK's result for the evoke call in onClick. SUCCESS, PROCESS and SEND all
   * count as sent and produce a chat message; any other status only shows errorMsg.
   */
  private final OnEvokeResultListenerAdapter onEvokeListener = new OnEvokeResultListenerAdapter() {
    @Override
    public void onRedPacketResult(Status status, String errorMsg) {
      // Unregisters first, so that a later evoke does not leave this listener receiving extra
      // results.
      WalletPay.removeOnEvokeResultListener(this);
      if (status == Status.SUCCESS || status == Status.PROCESS || status == Status.SEND) {
        CustomSystemNoticeMessage msg = new CustomSystemNoticeMessage();
        msg.setMsgType("RedpackageSend");
        CustomSystemNoticeMessage.data data = new CustomSystemNoticeMessage.data();
        String marks = objMark.toString();
        // The packet is always one piece, so amount and singleAmount both carry the same money
        // value and receive starts at "0".
        data.setTips("[小鹅信红包]" + tipsMark);
        data.setAmount(Double.parseDouble(money) + "");
        data.setPacketCount("1");
        data.setPacketType("ONE_TO_ONE");
        data.setSingleAmount(Double.parseDouble(money) + "");
        data.setReceive("0");
        if (dto != null) {
          UserResponse user = UserManager.getInstance().getUserResponse(SendRedActivity.this);
          data.setRemark(marks);
          data.setRequestId(dto.getRequestId());
          data.setSerialNumber(dto.getSerialNumber());
          data.setSendUnid(user.getUnid());
          data.setTargetUnid(userId);


        }

        msg.setPayload(data);
        // The message body is the Gson JSON of msg as bytes, and the receiving side has to parse
        // the same CustomSystemNoticeMessage shape.
        byte[] messageText = new Gson().toJson(msg).getBytes();

        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(messageText);

        v2TIMMessage.setExcludedFromLastMessage(false);
        if (userResponse != null) {
          // Appends to a per-user, per-day log file named <unid>_melsavik_<yyyy-MM-dd>.log.
          LogUtils.i(SendRedActivity.this, userResponse.getUnid() + "_melsavik_"
                  + DateTimeUtils.getNow("yyyy-MM-dd") + ".log",
              DateTimeUtils.getNow() + new Gson().toJson(msg));
        }
        // Exactly one of receiverId and groupId is non-null, which sends either a private message
        // or a group message.
        String receiverId = null;
        String groupId = null;
        if (sendType == 1) {
          receiverId = SendRedActivity.this.userId;
        } else {
          groupId = SendRedActivity.this.userId;
        }
        V2TIMManager.getMessageManager()
            .sendMessage(v2TIMMessage, receiverId, groupId,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                  @Override
                  public void onProgress(int i) {

                  }

                  @Override
                  public void onSuccess(V2TIMMessage v2TIMMessage) {
                    dismissRunningDialog();
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(sendType);
                    chatInfo.setId(userId);

                    String groupName = userId;
                    // Uses the target's name as the chat title when it is known, and otherwise the
                    // raw id.
                    groupName = !TextUtils.isEmpty(TargeName) ? TargeName : groupName;
                    chatInfo.setChatName(groupName);

                    Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    // Needed because the chat is started from the application context rather than
                    // from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DemoApplication.instance().startActivity(intent);
                    finish();
                  }

                  @Override
                  public void onError(int i, String s) {
                    Log.e("msg", "发送失败" + s);
                    dismissRunningDialog();
                  }

                });
      } else {
        ToastHelper.show(SendRedActivity.this, errorMsg);
      }
    }
  };


  /**
   * Shows the password dialog with the target name and the amount text as typed. Because this
   * activity is its callback, the entered password comes back through onInputFinish.
   */
  private void showSendRedpack() {
    if (CommonUtils.isDestroy(SendRedActivity.this)) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("tragerName", TargeName);
    bundle.putString("amount", edMoney.getText().toString());
    payfragment = new SendPackDialogFragment();
    payfragment.setArguments(bundle);
    payfragment.setPaySuccessCallBack(this);
    payfragment.show(getSupportFragmentManager(), "sendpack");
  }


  /**
   * result is the text entered in the password dialog. It is sent together with objMark and the
   * order's request id to complete the payment.
   */
  @Override
  public void onInputFinish(final String result) {
    if (redPackOrderResponse != null) {
      showRunningDialog();
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          startTask(AliPayBiz.getInstance().sendRedPack(money + "",
              objMark.toString(), result, redPackOrderResponse
                  .getRequestId()), response -> {
            dismissRunningDialog();
            finish();
          });
        }
      });

    }
    // The dialog is dismissed even when no order exists, so a late or duplicate input cannot leave
    // it open.
    if (payfragment != null) {
      payfragment.dismiss();
    }
  }

  /**
   * EventBus subscriber on the main thread. Only the "setpass" string acts, opening the
   * pay-password setup screen in "newPass" mode.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void RepeatMessa(String str) {
    if (!TextUtils.isEmpty(str)) {
      if (str.equals("setpass")) {
        ActivityUtils.startActivity(WalletSetPayPassWordActivity.newIntent(this, "newPass"));
      }
    }

  }


}
