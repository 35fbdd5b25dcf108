/*
 * Builds the chat bubble for each custom system-notice message by inflating a layout for its
 * message type, filling it from the payload and wiring taps to screens or event-bus posts. The
 * two-argument onDraw dispatches on getMsgType(). Transfer and red-packet cards also read and
 * write a per-serial-number status in the local database, so cards drawn later show claimed,
 * returned or expired states. Notice text first goes through matcherSearchText, which marks each
 * "[label](url)" pair with a CustomClickableSpan and records it in the shared
 * DemoApplication.urlLists. It then goes through deleteUrlBuild, which strips the url part and the
 * brackets. The two bracket-matching helpers find pair ends for both steps, and again when a span
 * is tapped.
 */
package com.tencent.qcloud.tim.demo.helper.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dormeren.adapter.GameRobortAdapter;
import com.dormeren.adapter.GameRobortLineArrayAdapter;
import com.dormeren.adapter.PayCardAdapter;
import com.dormeren.data.im.CustomNoticeDto;
import com.dormeren.ui.WebActivity;
import com.dormeren.ui.im.GroupVerActivity;
import com.dormeren.ui.im.HeUserInfoActivity;
import com.dormeren.ui.im.NewFriendActivityV2;
import com.dormeren.ui.msg.SendRedActivity;
import com.dormeren.ui.msg.TranAccountActivity;
import com.dormeren.ui.wallet.bill.RedBillDelationActivity;
import com.dormeren.ui.wallet.bill.RedPackReceiveActivity;
import com.dormeren.ui.wallet.bill.TrantBillDelationActivity;
import com.dormeren.ui.wallet.bill.TrantDelationActivity;
import com.dormeren.ui.wallet.bill.WalletBillActivity;
import com.dormeren.ui.wallet.bill.WithdrawalDelationActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.GameRobotDto;
import com.ralnoria.common.data.entity.ImageMessageCardDto;
import com.ralnoria.common.data.entity.PayCardDto;
import com.ralnoria.common.data.event.GroupexamEvent;
import com.ralnoria.common.data.event.ImagePreveEvent;
import com.ralnoria.common.db.DBManager;
import com.ralnoria.common.db.TrantBean;
import com.ralnoria.common.util.RepeatClickUtil;
import com.ralnoria.common.util.StringUtil;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.shehuan.niv.NiceImageView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.group.apply.GroupApplyManagerActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.CustomSystemNoticeMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.melsavik.goodluck.R;

import java.util.ArrayList;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and the nested span class, so it keeps no state of its own. The only
 * shared mutable state it touches is the static DemoApplication.urlLists, which links drawn spans
 * back to their urls.
 */
public class CustomSystemNoticeTIMUIController {
    private static final String TAG = CustomSystemNoticeTIMUIController.class.getSimpleName();

    /**
     * Draws the plain fallback bubble. The message type text is shown as it is. A tap opens it in
     * a browser only when it parses as an http or https URI. A long press is handed to the list's
     * listener together with this row's position and message info.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final CustomSystemNoticeMessage data, final int position, final MessageLayout.OnItemClickListener onItemLongClickListener, MessageInfo info) {
        View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_layout1, null, false);
        parent.addMessageContentView(rootView);
        TextView textView = rootView.findViewById(R.id.test_custom_message_tv);

        // One string serves two purposes: it is the label for a null message, and it is the toast
        // shown whenever a tap cannot be turned into a web link.
        final String noSupport = DemoApplication.instance().getString(R.string.no_support_msg);
        if (data == null) {
            textView.setText(noSupport);
        } else {
            textView.setText(data.getMsgType());
        }

        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    ToastUtil.toastShortMessage(noSupport);
                } else {
                    String dataString = data.getMsgType();
                    // Uri.parse does not validate its input. A value such as abc has no scheme, so
                    // scheme is null and the tap ends in the toast below. A value that starts with
                    // https: passes the check.
                    Uri uri = dataString == null ? null : Uri.parse(dataString);
                    String scheme = uri == null ? null : uri.getScheme();
                    // The scheme test ignores case, so HTTP and Https are accepted. Every other
                    // scheme, and text without one, gets only the unsupported toast.
                    if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                        ToastUtil.toastShortMessage(noSupport);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    // The activity is started from the application context, not from an activity.
                    // Android requires FLAG_ACTIVITY_NEW_TASK in that case, and the start would
                    // fail without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DemoApplication.instance().startActivity(intent);

                }
            }
        });
        // Returning true consumes the long press, so the click listener above is not also
        // triggered when the finger lifts.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e("msg", "长按自定义消息");
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            }
        });
    }

    /**
     * Main renderer. It picks one branch by an exact, case-sensitive match on the message type,
     * and a type that matches no branch adds no view to parent. Every branch inflates from the
     * application context and hands its root view to parent through one of the
     * addMessageContentView overloads. Most branches fill the view after adding it.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final CustomSystemNoticeMessage data) {
        if (data == null) {
            //不支持类型
            Log.e("msgNotSuppost", "data解析失败拉");

            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_layout1, null, false);
            parent.addMessageContentView(rootView);
            String noSupport = DemoApplication.instance().getString(R.string.no_support_msg);
            TextView textView = rootView.findViewById(R.id.test_custom_message_tv);
            textView.setText(noSupport);
        } else if (data.getMsgType().equals("SystemNoticeCard")) {
            // SystemNoticeCard shows a title plus rich text whose markdown-style links become
            // tappable spans. The card itself does nothing on tap.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_layout1, null, false);
            parent.addMessageContentView(rootView);
            TextView textView = rootView.findViewById(R.id.test_custom_message_tv);
            final TextView tvcontect = rootView.findViewById(R.id.tvcontect);
            LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            final String noSupport = DemoApplication.instance().getString(R.string.no_support_msg);
            if (data == null) {
                Log.e("msg", "data=null");
                textView.setText(noSupport);
            } else {
                textView.setText(data.getPayload().getTitle() + "");
                // Order matters here: the spans are placed first and the url parts are deleted
                // afterwards, and the spans shrink with the deleted brackets. Example: "see
                // [ab](hx) ok" gets a span over "[ab]" (4 to 8), with end 8 recorded. After
                // deletion the text reads "see ab ok" with the span on "ab". A null content
                // becomes the text null through the string concatenation.
                tvcontect.setText(deleteUrlBuild(matcherSearchText(data.getPayload().getContent() + "", tvcontect)));
                // noDetail hides the detail row of the card.
                if (!data.getPayload().isNoDetail()) {
                    llcontect.setVisibility(View.VISIBLE);
                } else {
                    llcontect.setVisibility(View.GONE);
                }


            }


            // The root is made clickable with an empty handler, so a tap on the card area has no
            // effect. Links inside the content still respond, through the movement method that
            // matcherSearchText sets on tvcontect.
            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (data.getMsgType().equals("WithholdingCard")) {
            // WithholdingCard shows a withdrawal record. Its content is a JSON object with the
            // keys bankName, bankCardNumber, amount, createDateTime, completeDateTime and
            // requestId.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_trant, null, false);
            parent.addMessageContentView(rootView);
            final TextView tvaccount = rootView.findViewById(R.id.tvaccount);
            final TextView tvbank = rootView.findViewById(R.id.tvbank);
            final TextView tvstarttime = rootView.findViewById(R.id.tvstarttime);
            final TextView tvendtime = rootView.findViewById(R.id.tvendtime);
            final TextView tvmark = rootView.findViewById(R.id.tvmark);
            final LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            final LinearLayout laymark = rootView.findViewById(R.id.laymark);
            // Because of the + "", a null content becomes the text null rather than null itself.
            // So the emptiness check below only skips a truly empty content, and the text null
            // reaches JSONObject, which throws and leaves the fields blank.
            String contentText = data.getPayload().getContent() + "";

            if (!TextUtils.isEmpty(contentText)) {
                try {
                    JSONObject  objContect =new JSONObject(contentText);
                    // getString throws JSONException when a key is missing. That abandons the rest
                    // of this block, including the tap handler. The card number passes through
                    // Utils.getBankNo before it is appended to the bank name.
                    tvbank.setText(objContect.getString("bankName") + Utils.getBankNo(objContect.getString("bankCardNumber")));
                    tvaccount.setText(objContect.getString("amount"));
                    tvstarttime.setText(objContect.getString("createDateTime"));
                    tvendtime.setText(objContect.getString("completeDateTime"));
                    // The remark row is shown only for a non-empty remark. The remark text is set
                    // either way.
                    if (!TextUtils.isEmpty(data.getPayload().getRemark())){
                        laymark.setVisibility(View.VISIBLE);
                    }else {
                        laymark.setVisibility(View.GONE);
                    }
                    tvmark.setText(data.getPayload().getRemark());



                    // The tap handler is attached only inside the try, after every field has
                    // parsed. A card whose JSON is missing or malformed therefore never gets one.
                    rootView.setClickable(true);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data==null){
                                return;
                            }
                            // noDetail makes the tap do nothing. This matches the hidden detail
                            // row set further down.
                            if (data.getPayload().isNoDetail()){
                                return;
                            }

                            // The withdrawal channel is derived from the bank label shown on
                            // screen. It is empty when the label is empty, "2" when the label
                            // contains the fixed Chinese provider name, and "1" otherwise.
                            String type = "";
                            if (!TextUtils.isEmpty(tvbank.getText().toString())) {
                                if (tvbank.getText().toString().contains("支付宝")) {
                                    type = "2";
                                } else {
                                    type = "1";
                                }
                            }
                            Intent intent = null;
                            try {
                                // requestId is read at tap time from the JSON captured when the
                                // card was drawn. If that key is missing, the intent stays null
                                // and the tap is ignored.
                                intent = WithdrawalDelationActivity.newIntent(DemoApplication.instance(), objContect.getString("requestId"),type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (intent == null) {
                                return;
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityUtils.startActivity(intent);
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Detail-row visibility is set outside the parse, so it applies even when the content
            // failed to parse.
            if (!data.getPayload().isNoDetail()){
                llcontect.setVisibility(View.VISIBLE);
            }else {
                llcontect.setVisibility(View.GONE);
            }


        }else if(data.getMsgType().equals("PacketReturnMoneyCard") || data.getMsgType().equals("TransferReturnMoneyCard")) {
            // Red-packet and transfer refunds share one layout. Every text comes straight from
            // payload getters, and only the tap target differs by type.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_refund, null, false);
            parent.addMessageContentView(rootView);
            final TextView tvTips = rootView.findViewById(R.id.tvTips);
            final TextView tvaccount = rootView.findViewById(R.id.tvaccount);
            final TextView tvRefunWay = rootView.findViewById(R.id.tvRefunWay);
            final TextView tvresaon = rootView.findViewById(R.id.tvresaon);
            final TextView tvendtime = rootView.findViewById(R.id.tvendtime);
            final TextView tvmark = rootView.findViewById(R.id.tvmark);
            final LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            tvTips.setText(data.getPayload().getSubTitle());
            tvaccount.setText(data.getPayload().getBigAmount());
            tvRefunWay.setText(data.getPayload().getReturnMethod());
            tvresaon.setText(data.getPayload().getReturnCause());
            tvendtime.setText(data.getPayload().getTime());
            tvmark.setText(data.getPayload().getBigRemark());

            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A transfer refund opens the transfer bill detail screen with the request id
                    // and two fixed strings for direction and category. A packet refund opens the
                    // red-packet bill screen.
                    if (data.getMsgType().equals("TransferReturnMoneyCard")){
                        Intent intent = TrantBillDelationActivity.newIntent(DemoApplication.instance(), data.getPayload().getBigRequestId(),"INCREASE","WEBOX_TRANSFER_REFUND");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(intent);
                    }else {
                        // The channel code is "2" only when pay_way is exactly "alipay". A null,
                        // empty or different pay_way gives "1".
                        String type = "1";
                        if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                            type = "2";
                        } else {
                            type = "1";
                        }
                        // The bill key is built by plain concatenation with no separator before
                        // the suffix. Example: walletId w1 and serial s9 give "w1!s9DECREASE".
                        Intent intent = RedBillDelationActivity.newIntent(DemoApplication.instance(), data.getPayload().getBigWalletId() + "!" + data.getPayload().getBigSerialNumber()+"DECREASE", type);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(intent);
                    }
                }
            });
            if (!data.getPayload().isNoDetail()){
                llcontect.setVisibility(View.VISIBLE);
            }else {
                llcontect.setVisibility(View.GONE);
            }


        }else if(data.getMsgType().equals("RobotMessage")){
            // RobotMessage parses the content as a GameRobotDto. Type "1" builds a vertical member
            // list and type "0" a horizontal one. Any other type adds no view.
            String data2 = data.getPayload().getContent() + "";
            if (!TextUtils.isEmpty(data2)){
                try {
                    Gson gson = new Gson();
                    // Gson returns null for the JSON literal null, which is exactly what a null
                    // content becomes after the + "" above. That case takes the early return and
                    // no view is added.
                    GameRobotDto gameRobotDto = gson.fromJson(data2, GameRobotDto.class);
                    if (gameRobotDto== null){
                        return;
                    }
                    // Any exception thrown in here is caught at the end of the block and only
                    // logged, whether from a null type, a null colour string or a colour
                    // Color.parseColor cannot read. When that happens after the view was added,
                    // the card stays only partly filled.
                    if (gameRobotDto.getType().equals("1")){
                        View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_stand_robort, null, false);
                        // The card is tagged "robot" before it is passed to parent.
                        rootView.setTag("robot");
                        parent.addMessageContentView(rootView);
                        RecyclerView cyRobort = rootView.findViewById(R.id.cy_Robort);
                        LinearLayout lay_all = rootView.findViewById(R.id.lay_all);
                        final TextView tvname = rootView.findViewById(R.id.tv_room_name);
                        final TextView tvid = rootView.findViewById(R.id.tv_room_id);
                        final TextView tvnum = rootView.findViewById(R.id.tv_paly_num);
                        View viewone= rootView.findViewById(R.id.view_one);
                        View viewtwo = rootView.findViewById(R.id.view_two);
                        final TextView tvtime = rootView.findViewById(R.id.tv_time);
                        final TextView tvtext = rootView.findViewById(R.id.tv_text);

                        tvname.setText(gameRobotDto.getPlayName());
                        // Each text gets its own colour from the payload. Color.parseColor accepts
                        // forms such as #RRGGBB or #AARRGGBB, and throws IllegalArgumentException
                        // for anything else, including an empty string.
                        tvname.setTextColor(Color.parseColor(gameRobotDto.getPlayNameColor()));
                        tvid.setText("房间号："+gameRobotDto.getRoomNo());
                        tvid.setTextColor(Color.parseColor(gameRobotDto.getRoomNoColor()));
                        tvnum.setText(gameRobotDto.getRound());
                        tvnum.setTextColor(Color.parseColor(gameRobotDto.getRoundColor()));
                        tvtime.setText(gameRobotDto.getTime());
                        tvtime.setTextColor(Color.parseColor(gameRobotDto.getTimeColor()));
                        tvtext.setText(gameRobotDto.getRemark());
                        tvtext.setTextColor(Color.parseColor(gameRobotDto.getRemarkColor()));

                        // The white theme is detected by an exact, case-sensitive string compare.
                        // Only "#FFFFFF" for both colours shows the divider views and the selector
                        // background, so "#ffffff" takes the gradient branch.
                        if (gameRobotDto.getThemeBottomColor().equals("#FFFFFF")  && gameRobotDto.getThemeTopColor().equals("#FFFFFF")){
                            viewone.setVisibility(View.VISIBLE);
                            viewtwo.setVisibility(View.VISIBLE);
                            lay_all.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.selector_bg));
                        }else {
                            viewone.setVisibility(View.GONE);
                            viewtwo.setVisibility(View.GONE);
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                    new int[]{Color.parseColor(gameRobotDto.getThemeTopColor()), Color.parseColor(gameRobotDto.getThemeBottomColor())});
                            // Eight radii give one x and y pair for each of the four corners, in
                            // pixels. All corners are rounded equally and the gradient runs from
                            // the top colour to the bottom colour.
                            drawable.setCornerRadii(new float[]{16, 16, 16, 16, 16, 16, 16, 16});
                            lay_all.setBackground(drawable);
                        }
                        GameRobortAdapter gameRobortAdapter;

                        // isShowButton chooses between the adapter's two constructors. The second
                        // constructor receives the "show" marker.
                        if (gameRobotDto.isShowButton()) {
                             gameRobortAdapter = new GameRobortAdapter(gameRobotDto.getUserList());
                        } else {
                             gameRobortAdapter = new GameRobortAdapter(gameRobotDto.getUserList(),"show");
                        }
                        rootView.setClickable(true);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A tap on the card asks for an image preview by posting an
                                // ImagePreveEvent to the default EventBus. A tap that
                                // RepeatClickUtil judges too fast is dropped, and an empty image
                                // url shows a toast saying the image address is empty.
                                if (!TextUtils.isEmpty(gameRobotDto.getImageUrl())) {

                                    //双击过快
                                    if (!RepeatClickUtil.isFastClickRedPack()) {
                                        return;
                                    }
                                    ImagePreveEvent event = new ImagePreveEvent();
                                    event.setImgUrl(gameRobotDto.getImageUrl());
                                    EventBus.getDefault().post(event);
                                } else {
                                    ToastHelper.show(DemoApplication.instance(), "图片地址为空");
                                }
                            }
                        });

                        cyRobort.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
                        cyRobort.setAdapter(gameRobortAdapter);
                        // Row child clicks: the rlcontect area behaves like a tap on the card, and
                        // the tvdealtion button acts on that row's user according to the row's
                        // button event name.
                        gameRobortAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                                int id = view.getId();
                                if (id == R.id.rlcontect) {
                                    if (!TextUtils.isEmpty(gameRobotDto.getImageUrl())){

                                        //双击过快
                                        if (!RepeatClickUtil.isFastClickRedPack()) {
                                            return;
                                        }
                                        ImagePreveEvent event = new ImagePreveEvent();
                                        event.setImgUrl(gameRobotDto.getImageUrl());
                                        EventBus.getDefault().post(event);
                                    }else {
                                        ToastHelper.show(DemoApplication.instance(),"图片地址为空");
                                    }
                                } else if (id == R.id.tvdealtion) {
                                    // The adapter was built from getUserList(), so each item is a
                                    // GameRobotDto.userList.
                                    GameRobotDto.userList userList = (GameRobotDto.userList) adapter.getItem(position);

                                    // A user not bound to the platform gets a toast and nothing
                                    // else. An empty event name is ignored without any message.
                                    if (!userList.isBindUnid()) {
                                        ToastHelper.show(DemoApplication.instance(), "该用户未绑定平台");
                                        return;
                                    }
                                    if(TextUtils.isEmpty(userList.getButtonEventName())){
                                        return;
                                    }

                                    // Four event names are handled, by exact match. Any other name
                                    // does nothing.
                                    if (userList.getButtonEventName().equals("Profile")){
                                        Intent  intent = HeUserInfoActivity.newIntent(DemoApplication.instance(),userList.getUnid());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);

                                    }else if (userList.getButtonEventName().equals("SendPacket")){
                                        // SendPacket opens the send screen for this user with the
                                        // fixed arguments 1 and "1". WebBrowser opens the row's
                                        // event parameter with an empty title.
                                        Intent intent = SendRedActivity.newIntent(DemoApplication.instance(),userList.getUnid(), 1,"1");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);

                                    }else if (userList.getButtonEventName().equals("Transfer")){
                                        Intent intent = TranAccountActivity.newIntent(DemoApplication.instance(), userList.getUnid());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);

                                    }else if (userList.getButtonEventName().equals("WebBrowser")){
                                        Intent intent = WebActivity.newIntent(DemoApplication.instance(),"",userList.getButtonEventParameter());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);
                                    }
                                }
                            }
                        });

                    }else if (gameRobotDto.getType().equals("0")){


                        // Type "0" is a horizontal strip. Here the adapter is created before the
                        // view is added, because it is handed to parent together with the view.
                        View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_her_robort, null, false);
                        rootView.setTag("robot");
                        GameRobortLineArrayAdapter gameRobortAdapter = new GameRobortLineArrayAdapter(gameRobotDto.getUserList());
                        parent.addMessageContentView(rootView,gameRobortAdapter);
                        RecyclerView cyRobort = rootView.findViewById(R.id.cy_Robort);
                        LinearLayout lay_all = rootView.findViewById(R.id.lay_all);
                        final TextView tvname = rootView.findViewById(R.id.tv_room_name);
                        final TextView tvid = rootView.findViewById(R.id.tv_room_id);
                        final TextView tvnum = rootView.findViewById(R.id.tv_paly_num);
                        View viewone= rootView.findViewById(R.id.view_one);
                        View viewtwo = rootView.findViewById(R.id.view_two);
                        final TextView tvtime = rootView.findViewById(R.id.tv_time);
                        final TextView tvtext = rootView.findViewById(R.id.tv_text);

                        tvname.setText(gameRobotDto.getPlayName());
                        tvname.setTextColor(Color.parseColor(gameRobotDto.getPlayNameColor()));
                        tvid.setText("房间号："+gameRobotDto.getRoomNo());
                        tvid.setTextColor(Color.parseColor(gameRobotDto.getRoomNoColor()));
                        tvnum.setText(gameRobotDto.getRound());
                        tvnum.setTextColor(Color.parseColor(gameRobotDto.getRoundColor()));
                        tvtime.setText(gameRobotDto.getTime());
                        tvtime.setTextColor(Color.parseColor(gameRobotDto.getTimeColor()));
                        tvtext.setText(gameRobotDto.getRemark());
                        tvtext.setTextColor(Color.parseColor(gameRobotDto.getRemarkColor()));

                        if (gameRobotDto.getThemeBottomColor().equals("#FFFFFF")  && gameRobotDto.getThemeTopColor().equals("#FFFFFF")){
                            viewone.setVisibility(View.VISIBLE);
                            viewtwo.setVisibility(View.VISIBLE);
                            lay_all.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.selector_bg));
                        }else {
                            viewone.setVisibility(View.GONE);
                            viewtwo.setVisibility(View.GONE);
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                    new int[]{Color.parseColor(gameRobotDto.getThemeTopColor()), Color.parseColor(gameRobotDto.getThemeBottomColor())});
                            drawable.setCornerRadii(new float[]{16, 16, 16, 16, 16, 16, 16, 16});
                            lay_all.setBackground(drawable);
                        }
                        rootView.setClickable(true);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!TextUtils.isEmpty(gameRobotDto.getImageUrl())) {

                                    //双击过快
                                    if (!RepeatClickUtil.isFastClickRedPack()) {
                                        return;
                                    }
                                    ImagePreveEvent event = new ImagePreveEvent();
                                    event.setImgUrl(gameRobotDto.getImageUrl());
                                    EventBus.getDefault().post(event);
                                } else {
                                    ToastHelper.show(DemoApplication.instance(), "图片地址为空");
                                }
                            }
                        });

                        // The horizontal LinearLayoutManager is not reversed, so members appear
                        // left to right in list order.
                        cyRobort.setLayoutManager(new LinearLayoutManager(rootView.getContext(),RecyclerView.HORIZONTAL,false));
                        cyRobort.setAdapter(gameRobortAdapter);
                        gameRobortAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                int id = view.getId();
                                // In this strip the fast-click check runs before the empty-url
                                // check. A quick repeat tap on a card with no image therefore
                                // shows no toast, unlike the vertical list above.
                                if (id == R.id.rlcontect) {
                                    //双击过快
                                    if (!RepeatClickUtil.isFastClickRedPack()) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(gameRobotDto.getImageUrl())){
                                        ImagePreveEvent event = new ImagePreveEvent();
                                        event.setImgUrl(gameRobotDto.getImageUrl());
                                        EventBus.getDefault().post(event);
                                    }else {
                                        ToastHelper.show(DemoApplication.instance(),"图片地址为空");
                                    }
                                } else if (id == R.id.tvdealtion) {
                                    //处理实现点击操作
                                    GameRobotDto.userList userList = (GameRobotDto.userList) adapter.getItem(position);
                                    // Same guards and event names as the vertical list: an unbound
                                    // user gets a toast, an empty name is ignored, and unknown
                                    // names do nothing.
                                    if (!userList.isBindUnid()) {
                                        ToastHelper.show(DemoApplication.instance(), "该用户未绑定平台");
                                        return;
                                    }
                                    if(TextUtils.isEmpty(userList.getButtonEventName())){
                                        return;
                                    }
                                    if (userList.getButtonEventName().equals("Profile")){
                                        Intent  intent = HeUserInfoActivity.newIntent(DemoApplication.instance(),userList.getUnid());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);

                                    }else if (userList.getButtonEventName().equals("SendPacket")){
                                        Intent intent = SendRedActivity.newIntent(DemoApplication.instance(),userList.getUnid(), 1,"1");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);

                                    }else if (userList.getButtonEventName().equals("Transfer")){
                                        Intent intent = TranAccountActivity.newIntent(DemoApplication.instance(), userList.getUnid());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);

                                    }else if (userList.getButtonEventName().equals("WebBrowser")){
                                        Intent intent = WebActivity.newIntent(DemoApplication.instance(),"",userList.getButtonEventParameter());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ActivityUtils.startActivity(intent);
                                    }
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    // Any parse, colour or null error in either robot layout ends up here and is
                    // only logged.
                    e.printStackTrace();
                    Log.e("msg", "机器人失败拉");
                }
            }

        } else if (data.getMsgType().equals("NewFriendCard")) {
            // NewFriendCard is a friend-request notice with icon, title, subtitle, time and
            // content. A tap opens the new-friend list.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_newfriend, null, false);
            parent.addMessageContentView(rootView);
            TextView textView = rootView.findViewById(R.id.test_custom_message_tv);
            ImageView avatar = rootView.findViewById(R.id.img_avatar);
            final TextView tvapplyTime = rootView.findViewById(R.id.tvapplyTime);
            final TextView tvcontect = rootView.findViewById(R.id.tvcontect);
            final LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            TextView title = rootView.findViewById(R.id.title);
            title.setText(data.getPayload().getTitle());
            textView.setText(data.getPayload().getSubTitle());
            tvapplyTime.setText(data.getPayload().getTime());
            tvcontect.setText(data.getPayload().getContent() + "");
            TextView tvBottomTips = rootView.findViewById(R.id.tvbottom_tips);
            // The icon url goes to GlideEngine for loading into the avatar.
            GlideEngine.displayImage(DemoApplication.instance(), data.getPayload().getIcon(), avatar);
            // The bottom tip keeps its layout text unless the payload supplies a non-empty target
            // title.
            if (!TextUtils.isEmpty(data.getPayload().getTargetTitle())) {
                tvBottomTips.setText(data.getPayload().getTargetTitle());
            }

            if (data.getPayload().isNoDetail()) {
                llcontect.setVisibility(View.GONE);
            } else {
                llcontect.setVisibility(View.VISIBLE);
            }


            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The noDetail check here matches the hidden detail row, so a card without
                    // details neither shows the row nor reacts to a tap.
                    if (data==null){
                        return;
                    }
                    if (data.getPayload().isNoDetail()){
                        return;
                    }

                    Intent intent = NewFriendActivityV2.newIntent(DemoApplication.instance());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);



                }
            });


        } else if (data.getMsgType().equals("TransferSend")) {
            // TransferSend draws a transfer bubble. The layout is chosen by pay_way, and the shown
            // state combines the message's own receive flag with any status stored locally for the
            // same serial number.
            View rootView = null;
            if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_trant_chat_zfb, null, false);

            } else {
                rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_trant_chat, null, false);
            }
            // Transfers are stored under the fixed type "trant", while red packets use the message
            // type. So the two kinds never share a record even when their serial numbers are
            // equal.
            TrantBean trantBean = DBManager.getInstance(TUIKit.getAppContext()).getTrants(data.getPayload().getSerialNumber(), "trant");
            // The status number passed to parent mirrors the stored status string: no record or an
            // unknown value gives 0, "1" claimed gives 1, "2" returned gives 2, and "3" expired
            // gives 3.
            if (trantBean == null) {
                //未被领取
                parent.addMessageContentView(rootView, true, "trant", 0);
            } else {
                if (trantBean.getStatus().equals("2")) {
                    //已被退还
                    parent.addMessageContentView(rootView, true, "trant", 2);

                } else if (trantBean.getStatus().equals("1")) {
                    //已被领取
                    parent.addMessageContentView(rootView, true, "trant", 1);

                } else if (trantBean.getStatus().equals("3")) {
                    //已过期
                    parent.addMessageContentView(rootView, true, "trant", 3);
                } else {
                    parent.addMessageContentView(rootView, true, "trant", 0);
                }
            }

            LinearLayout layroot = rootView.findViewById(R.id.layroot);
            ImageView imgtype = rootView.findViewById(R.id.imgtype);

            TextView tvcount = rootView.findViewById(R.id.tvcount);
            TextView tvmark = rootView.findViewById(R.id.tvmark);
            LinearLayout lltrant = rootView.findViewById(R.id.lltrant);
            TextView tvtranttype = rootView.findViewById(R.id.tvtranttype);

            LinearLayout laygroup = rootView.findViewById(R.id.laygroup);
            TextView tvNums = rootView.findViewById(R.id.tvNums);
            // A transfer with a group id shows the fixed group-transfer label, a line reading "to
            // <target nick>" and the amount in the group row. Otherwise it shows the one-to-one
            // label with the amount after a yuan sign.
            if (!TextUtils.isEmpty(data.getPayload().getGroupId())) {
                tvtranttype.setText("小鹅信群转账");
                tvcount.setText("向" + data.getPayload().getTargetNick() + "转账");
                laygroup.setVisibility(View.VISIBLE);
                tvNums.setText(data.getPayload().getAmount());

            } else {
                tvtranttype.setText("小鹅信转账");
                tvcount.setText("￥" + data.getPayload().getAmount());
                laygroup.setVisibility(View.GONE);
            }

            // receive "0" means this message itself was sent as pending. A status already stored
            // locally overrides that and greys the card. Any other receive value writes its own
            // status into the database further down.
            if (data.getPayload().getReceive().equals("0")) {
                if (trantBean != null) {
                    // A stored status other than "1", "2" or "3" matches no branch and leaves the
                    // layout's default background, icon and mark text.
                    if (trantBean.getStatus().equals("2")) {
                        //已被退还
                        if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                            lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));

                        } else {
                            lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                        }
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_trant_back);
                        tvmark.setText("已被退还");
                    } else if (trantBean.getStatus().equals("1")) {
                        //已被领取
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_trans_success);
                        if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                            lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));

                        } else {
                            lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                        }
                        tvmark.setText("已被接收");

                    } else if (trantBean.getStatus().equals("3")) {
                        //已过期
                        if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                            lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));

                        } else {
                            lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                        }
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_trant_cs);
                        tvmark.setText("已过期");

                    }
                } else {


                    // With no stored record the transfer is still open. It gets the coloured
                    // background and the pending icon.
                    if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                        lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_zfb));

                    } else {
                        lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis));
                    }
                    //未被领取
                    imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_zzlog);
                    // A non-empty remark always wins. Without one, the hint depends on whether
                    // this user is the sender, for a one-to-one transfer, or the target, for a
                    // group transfer.
                    if (!TextUtils.isEmpty(data.getPayload().getRemark())) {
                        tvmark.setText(data.getPayload().getRemark());
                    } else {

                        if (TextUtils.isEmpty(data.getPayload().getGroupId())) {
                            String sendUserId = data.getPayload().getSendUnid();
                            // In a one-to-one transfer the sender unid is compared with the IM
                            // SDK's logged-in user. The sender reads "you started a transfer" and
                            // the other side reads "please collect".
                            if (sendUserId.equals(V2TIMManager.getInstance().getLoginUser())) {
                                //发送方
                                tvmark.setText("你发起一笔转账");
                            } else {
                                //收款方
                                tvmark.setText("请收款");
                            }
                        } else {
                            // In a group transfer only the target user is asked to collect. Every
                            // other member reads that they need not collect.
                            String targetUnid = data.getPayload().getTargetUnid();
                            if (targetUnid.equals(V2TIMManager.getInstance().getLoginUser())) {
                                //收款方
                                tvmark.setText("请收款");
                            } else {
                                tvmark.setText("你无需收款");
                            }

                        }


                    }

                }


            } else if (data.getPayload().getReceive().equals("1")) {
                //已领取
                TrantBean trantNow = new TrantBean();
                // receive "1" saves status "1" for this serial number. Any transfer card with the
                // same serial drawn afterwards then finds the record in the lookup above and shows
                // as received, even if its own receive value is still "0".
                trantNow.setSerialNumber(data.getPayload().getSerialNumber());
                trantNow.setType("trant");
                trantNow.setStatus("1");
                trantNow.setUserId(data.getPayload().getTargetUnid());
                trantNow.setMark(data.getPayload().getRemark());
                DBManager.getInstance(TUIKit.getAppContext()).setTrant(trantNow);
                if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));

                } else {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                }

                imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_trans_success);
                tvmark.setText("已收款");


            } else if (data.getPayload().getReceive().equals("2")) {
                //退还
                TrantBean trantNow = new TrantBean();
                // receive "2" saves status "2", so later cards with this serial show as returned.
                trantNow.setSerialNumber(data.getPayload().getSerialNumber());
                trantNow.setType("trant");
                trantNow.setStatus("2");
                trantNow.setUserId(data.getPayload().getTargetUnid());
                trantNow.setMark(data.getPayload().getRemark());
                DBManager.getInstance(TUIKit.getAppContext()).setTrant(trantNow);

                imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_trant_back);
                if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));

                } else {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                }
                tvmark.setText("已退还");


            } else {
                //过期
                TrantBean trantNow = new TrantBean();
                // Every receive value other than "0", "1" or "2" is treated as expired and saved
                // as status "3".
                trantNow.setSerialNumber(data.getPayload().getSerialNumber());
                trantNow.setType("trant");
                trantNow.setStatus("3");
                trantNow.setUserId(data.getPayload().getTargetUnid());
                trantNow.setMark(data.getPayload().getRemark());
                DBManager.getInstance(TUIKit.getAppContext()).setTrant(trantNow);
                if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));

                } else {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                }

                imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_trant_cs);
                tvmark.setText("已过期");
            }


            // setOnClickListener also makes the view clickable. A tap opens the transfer detail
            // screen with the whole payload whatever the state shown.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }
                    Intent intent = TrantDelationActivity.newIntent(DemoApplication.instance(), data.getPayload());

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);

                }
            });

        } else if (data.getMsgType().equals("RedpackageSend")) {
            // RedpackageSend draws a red packet. The root view is tagged "alipay" or "epay" to
            // match the layout chosen, and the pay_way check decides between them exactly as for
            // transfers.
            View rootView = null;
            if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_trant_redpack_zfb, null, false);
                rootView.setTag("alipay");
            } else {
                rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_trant_redpack, null, false);
                rootView.setTag("epay");
            }
            // The record type is the message type itself, "RedpackageSend", which keeps packet
            // records apart from transfer records.
            TrantBean trantBean = DBManager.getInstance(TUIKit.getAppContext()).getTrants(data.getPayload().getSerialNumber(), data.getMsgType());

            // The same mapping as for transfers: no record or an unknown status gives 0, and "1",
            // "2" and "3" map to 1, 2 and 3.
            if (trantBean == null) {
                //未被领取
                parent.addMessageContentView(rootView, true, "RedpackageSend", 0);
            } else {
                if (trantBean.getStatus().equals("2")) {
                    //已被退还
                    parent.addMessageContentView(rootView, true, "RedpackageSend", 2);

                } else if (trantBean.getStatus().equals("1")) {
                    //已被领取
                    parent.addMessageContentView(rootView, true, "RedpackageSend", 1);

                } else if (trantBean.getStatus().equals("3")) {
                    //已过期
                    parent.addMessageContentView(rootView, true, "RedpackageSend", 3);

                } else {
                    parent.addMessageContentView(rootView, true, "RedpackageSend", 0);
                }
            }


            TextView tvNums = rootView.findViewById(R.id.tvNums);
            TextView tvSymbol = rootView.findViewById(R.id.tvSymbol);
            TextView tvstatus = rootView.findViewById(R.id.tvstatus);
            TextView tvmark = rootView.findViewById(R.id.tvmark);
            LinearLayout lltrant = rootView.findViewById(R.id.lltrant);
            tvNums.setText(data.getPayload().getAmount());
            ImageView imgtype = rootView.findViewById(R.id.imgtype);
            // Remark rules: an empty remark shows the fixed new-year greeting. A remark containing
            // "{" is parsed as JSON and its "remark" value is shown, with the greeting when that
            // value is empty. Any other remark is shown as it is.
            if (TextUtils.isEmpty(data.getPayload().getRemark())) {
                tvmark.setText("恭喜发财，大吉大利");
            } else {
                if (data.getPayload().getRemark().contains("{")) {
                    try {
                        // Example: {"remark":""} shows the greeting. {"x":1} has no remark key, so
                        // getString throws and the catch shows the raw text. Text that merely
                        // contains a brace but is not JSON also falls back to the raw remark.
                        JSONObject jsonObject =new JSONObject(data.getPayload().getRemark());
                        tvmark.setText(TextUtils.isEmpty(jsonObject.getString("remark")) ? "恭喜发财，大吉大利" : jsonObject.getString("remark"));

                    } catch (JSONException e) {
                        tvmark.setText(data.getPayload().getRemark());
                        e.printStackTrace();
                    }
                } else {
                    tvmark.setText(data.getPayload().getRemark());
                }

            }
            // receive "0" with a stored record greys the packet. The status reads all-claimed for
            // stored "1", and expired for every other stored value, including "2".
            if (data.getPayload().getReceive().equals("0")) {
                //未拆
                if (trantBean != null) {
                    // The "alipay" variant greys to a muted blue. The other variant keeps the same
                    // amount colour it uses when active and changes only the background and icon.
                    if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                        lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive_zfb);
                        tvSymbol.setTextColor(Color.parseColor("#B8C6EB"));
                        tvNums.setTextColor(Color.parseColor("#B8C6EB"));
                    } else {
                        lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive);
                        tvSymbol.setTextColor(Color.parseColor("#F2A84C"));
                        tvNums.setTextColor(Color.parseColor("#F2A84C"));


                    }
                    if (trantBean.getStatus().equals("1")) {
                        //已被领完
                        tvstatus.setText("已被领完");
                    } else {
                        tvstatus.setText("已过期");

                    }

                } else {


                    // With no record the packet is pending. This status label is read back by the
                    // tap handler below, so it is part of the logic, not only display.
                    if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                        lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_zfb));
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_redpack_zfb);
                        tvSymbol.setTextColor(Color.parseColor("#2A5AD4"));
                        tvNums.setTextColor(Color.parseColor("#2A5AD4"));

                    } else {
                        lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis));
                        imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_redpack);
                        tvSymbol.setTextColor(Color.parseColor("#F2A84C"));
                        tvNums.setTextColor(Color.parseColor("#F2A84C"));

                    }
                    //未被领取
                    tvstatus.setText("待领取");
                }

            } else if (data.getPayload().getReceive().equals("1")) {
                // receive "1" shows claimed and saves status "1" under this serial number and
                // message type for cards drawn later.
                tvstatus.setText("已领取");
                //已拆
                TrantBean trantNow = new TrantBean();
                trantNow.setSerialNumber(data.getPayload().getSerialNumber());
                trantNow.setType(data.getMsgType());
                trantNow.setStatus("1");
                trantNow.setUserId(data.getPayload().getTargetUnid());
                trantNow.setMark(data.getPayload().getRemark());
                DBManager.getInstance(TUIKit.getAppContext()).setTrant(trantNow);
                if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));
                    imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive_zfb);
                    tvSymbol.setTextColor(Color.parseColor("#B8C6EB"));
                    tvNums.setTextColor(Color.parseColor("#B8C6EB"));

                } else {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                    imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive);
                    tvSymbol.setTextColor(Color.parseColor("#F2A84C"));
                    tvNums.setTextColor(Color.parseColor("#F2A84C"));

                }

            } else if (data.getPayload().getReceive().equals("3")) {
                //过期
                tvstatus.setText("已过期");
                // receive "3" saves status "3". Any receive value other than "0", "1" or "3" sets
                // no status text, no styling and no record here.
                TrantBean trantNow = new TrantBean();
                trantNow.setSerialNumber(data.getPayload().getSerialNumber());
                trantNow.setType(data.getMsgType());
                trantNow.setStatus("3");
                trantNow.setUserId(data.getPayload().getTargetUnid());
                trantNow.setMark(data.getPayload().getRemark());
                DBManager.getInstance(TUIKit.getAppContext()).setTrant(trantNow);
                if (!TextUtils.isEmpty(data.getPayload().getPay_way()) && data.getPayload().getPay_way().equals("alipay")) {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray_zfb));
                    imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive_zfb);
                    tvSymbol.setTextColor(Color.parseColor("#B8C6EB"));
                    tvNums.setTextColor(Color.parseColor("#B8C6EB"));

                } else {
                    lltrant.setBackground(DemoApplication.instance().getDrawable(com.ralnoria.common.R.mipmap.ico_trant_anamorphosis_gray));
                    imgtype.setImageResource(com.ralnoria.common.R.mipmap.ico_hb_already_receive);
                    tvSymbol.setTextColor(Color.parseColor("#F2A84C"));
                    tvNums.setTextColor(Color.parseColor("#F2A84C"));

                }

            }


            // Tap routing. Only a packet sent as pending (receive "0") can lead to an EventBus
            // post. Every other state opens the receive screen with the payload.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data==null){
                        return;
                    }
                    if (data.getPayload().getReceive().equals("0")) {
                        // isSame is true only when there is no local record and the logged-in
                        // user's unid from UserManager equals the sender unid. A stored record
                        // always makes it false.
                        boolean isSame = false;
                        if (trantBean == null) {
                            String userId = UserManager.getInstance().getUserResponse(DemoApplication.instance()).getUnid();
                            String msgUserId = data.getPayload().getSendUnid();
                            if (userId.equals(msgUserId)) {
                                isSame = true;
                            }
                        }
                        if (isSame) {

                            // The branch depends on the exact pending label text set above.
                            // Changing that text changes how taps behave.
                            if (tvstatus.getText().toString().equals("待领取")) {
                                // For the sender's own pending packet, a request id containing
                                // "000000" posts the payload to the default EventBus. Any other
                                // request id opens the receive screen.
                                if (data.getPayload().getRequestId().contains("000000")){
                                    EventBus.getDefault().post(data.getPayload());
                                }else {
                                    //拆红包
                                    Intent intent = RedPackReceiveActivity.newIntent(DemoApplication.instance(), data.getPayload());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityUtils.startActivity(intent);
                                }

                            } else {
                                Intent intent = RedPackReceiveActivity.newIntent(DemoApplication.instance(), data.getPayload());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityUtils.startActivity(intent);
                            }

                        } else {
                            // For anyone else, a pending packet posts the payload for an EventBus
                            // subscriber to handle. A packet showing any other label opens the
                            // receive screen.
                            if (tvstatus.getText().toString().equals("待领取")) {
                                EventBus.getDefault().post(data.getPayload());
                            } else {
                                Intent intent = RedPackReceiveActivity.newIntent(DemoApplication.instance(), data.getPayload());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityUtils.startActivity(intent);
                            }

                        }


                    } else {
                        //已拆
                        Intent intent = RedPackReceiveActivity.newIntent(DemoApplication.instance(), data.getPayload());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(intent);
                    }


                }
            });
        } else if (data.getMsgType().equals("GraphicNews")) {
            // GraphicNews is an image-and-text card. The image and caption come from JSON in the
            // content, and the tap target is the payload url.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_imgmessage, null, false);
            parent.addMessageContentView(rootView);
            ImageView ivMessage = rootView.findViewById(R.id.ivMessage);
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            // Because of the + "", a null content turns into the text null, which is not empty.
            // Gson then returns null for it and the default image and caption stay.
            String dataString = data.getPayload().getContent() + "";
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    Gson gson = new Gson();
                    // Despite its name, this variable holds an ImageMessageCardDto. Parse errors
                    // are caught and ignored without logging.
                    ImageMessageCardDto gameRobotDto = gson.fromJson(dataString, ImageMessageCardDto.class);

                    if (gameRobotDto != null) {
                        // null2Length0 turns a null image url into an empty string before it
                        // reaches ImageHelper.
                        ImageHelper.loadImageConins(ivMessage, StringUtils.null2Length0(gameRobotDto.getImageUrl()));
                        tvTitle.setText(gameRobotDto.getDesc());
                    }

                } catch (Exception e) {

                }

                // Visibility and the tap handler are set only inside the non-empty branch. An
                // empty content leaves the card without either.
                if (!data.getPayload().isNoDetail()) {
                    llcontect.setVisibility(View.VISIBLE);
                } else {
                    llcontect.setVisibility(View.GONE);
                }


                rootView.setClickable(true);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data==null){
                            return;
                        }
                        // The link comes from the payload's own url, not from the JSON content.
                        // Without a url the tap does nothing.
                        if (TextUtils.isEmpty(data.getPayload().getUrl())){
                            return;
                        }

                        Intent intent = WebActivity.newIntent(DemoApplication.instance(), "", data.getPayload().getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(intent);
                    }
                });

            }


        }else if (data.getMsgType().equals("C2CBatchInvite")) {
            // C2CBatchInvite is a group invitation sent in a one-to-one chat. A tap leads to the
            // group verification screen.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_c2cbratch, null, false);
            // This uses the tagged overload with the marker "nomal" and status -1, unlike the
            // money cards, which pass 0 to 3.
            parent.addMessageContentView(rootView,true,"nomal",-1);
            final TextView tvtitle= rootView.findViewById(R.id.tvtitle);
            final TextView tvcontect= rootView.findViewById(R.id.tvcontect);
            NiceImageView img_avatar = rootView.findViewById(R.id.img_avatar);
            tvtitle.setText("邀请你加入群聊");
            // The content is placed between Chinese quote marks as the group name, in a sentence
            // inviting the reader to join and view the details.
            tvcontect.setText("我邀请你加入群聊”"+data.getPayload().getContent()+"“进入可查看详情");
            GlideEngine.displayImage(DemoApplication.instance(), data.getPayload().getIcon(), img_avatar);


            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data==null){
                        return;
                    }
                    // The event carries only the group id and a fixed type string marking a
                    // friend's invitation. GroupVerActivity receives it through its intent
                    // factory.
                    GroupexamEvent event = new GroupexamEvent();
                    event.setGroupId(data.getPayload().getGroupId());
                    event.setType("好友邀请");
                    Intent intent = GroupVerActivity.newIntent(DemoApplication.instance(),event);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(intent);
                }
            });


        }else if (data.getMsgType().equals("MoneyCard")) {
            // MoneyCard shows an amount, a status title and a list of rows from a PayCardDto
            // parsed from the content. A tap opens the wallet bill screen.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_unipay, null, false);
            parent.addMessageContentView(rootView);
            ImageView avatar = rootView.findViewById(R.id.img_avatar);
            final TextView tvTitles = rootView.findViewById(R.id.tvTitles);
            final LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            RecyclerView cy = rootView.findViewById(R.id.cy);
            final TextView tvstatus = rootView.findViewById(R.id.tvstatus);
            tvTitles.setText(data.getPayload().getSubTitle());
            final TextView tvaccount = rootView.findViewById(R.id.tvaccount);

            // The bottom tip is set unconditionally here, unlike the new-friend cards, so a null
            // target title clears the layout text.
            String dataString = data.getPayload().getContent() + "";
            TextView tvBottomTips = rootView.findViewById(R.id.tvbottom_tips);
            tvBottomTips.setText(data.getPayload().getTargetTitle());
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    Gson gson = new Gson();
                    // If parsing fails or returns null, the amount, status and list stay as in the
                    // layout. The exception is swallowed.
                    PayCardDto payCardDto = gson.fromJson(dataString, PayCardDto.class);

                    if (payCardDto != null) {
                        tvaccount.setText(payCardDto.getAmount());
                        tvstatus.setText(payCardDto.getAmountTitle());

                        // A local variable that happens to be named like its class. It is a
                        // default vertical manager for the payment rows.
                        LinearLayoutManager LinearLayoutManager = new LinearLayoutManager(rootView.getContext());
                        PayCardAdapter payCardAdapter = new PayCardAdapter(payCardDto.getList());
                        cy.setLayoutManager(LinearLayoutManager);
                        cy.setAdapter(payCardAdapter);
                    }

                } catch (Exception e) {

                }
            }
            GlideEngine.displayImage(DemoApplication.instance(), data.getPayload().getIcon(), avatar);

            // noDetail both hides the detail row and disables the tap below.
            if (data.getPayload().isNoDetail()) {
                llcontect.setVisibility(View.GONE);
            } else {
                llcontect.setVisibility(View.VISIBLE);
            }


            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data==null){
                        return;
                    }
                    if (data.getPayload().isNoDetail()){
                        return;
                    }

                    // The bill screen is started directly from the application context, which is
                    // why FLAG_ACTIVITY_NEW_TASK is added.
                    Intent intent = new Intent(DemoApplication.instance(), WalletBillActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DemoApplication.instance().startActivity(intent);
                }
            });


        } else if (data.getMsgType().equals("NewAddGroup")) {
            // NewAddGroup reuses the new-friend layout for a request to join a group. A tap opens
            // the group's application manager.
            View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.test_custom_message_newfriend, null, false);
            parent.addMessageContentView(rootView);
            ImageView avatar = rootView.findViewById(R.id.img_avatar);
            TextView textView = rootView.findViewById(R.id.test_custom_message_tv);
            final TextView tvapplyTime = rootView.findViewById(R.id.tvapplyTime);
            final TextView tvcontect = rootView.findViewById(R.id.tvcontect);
            final LinearLayout llcontect = rootView.findViewById(R.id.llcontect);
            final LinearLayout llnewfriend = rootView.findViewById(R.id.llnewfriend);
            TextView title = rootView.findViewById(R.id.title);
            title.setText(data.getPayload().getTitle());
            GlideEngine.displayImage(DemoApplication.instance(), data.getPayload().getIcon(), avatar);
            TextView tvBottomTips = rootView.findViewById(R.id.tvbottom_tips);


            textView.setText(data.getPayload().getSubTitle());
            tvapplyTime.setText(data.getPayload().getTime());
            tvcontect.setText(data.getPayload().getContent() + "");

            // As in NewFriendCard, the layout's bottom tip is replaced only by a non-empty target
            // title.
            if (!TextUtils.isEmpty(data.getPayload().getTargetTitle())) {
                tvBottomTips.setText(data.getPayload().getTargetTitle());
            }


            if (data.getPayload().isNoDetail()) {
                llcontect.setVisibility(View.GONE);
            } else {
                llcontect.setVisibility(View.VISIBLE);
            }


            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data==null){
                        return;
                    }
                    // Cards marked noDetail ignore taps, matching their hidden detail row.
                    if (data.getPayload().isNoDetail()){
                        return;
                    }

                    //申请加群
                    GroupInfo groupInfo = new GroupInfo();
                    // The GroupInfo handed to GroupApplyManagerActivity under the "groupInfo"
                    // extra carries only the group id, taken from the payload.
                    groupInfo.setId(data.getPayload().getGroupId());
                    Intent intent = new Intent(DemoApplication.instance(), GroupApplyManagerActivity.class);
                    intent.putExtra("groupInfo", groupInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DemoApplication.instance().startActivity(intent);
                }
            });


        }
    }

    /**
     * Finds every "](" in the text and marks the bracketed label before it with a link colour and
     * a CustomClickableSpan. Each span gets a random five-character id from
     * StringUtil.getStringRandom and a CustomNoticeDto entry in urlLists, holding the full
     * original text, the label start and the index of the '('. It also sets LinkMovementMethod on
     * the given TextView, so the result must be shown in that same view for taps to reach the
     * spans.
     */
    public static SpannableStringBuilder matcherSearchText(String microblogData, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(microblogData);

        // A text without "](" yields a plain builder, and the movement method is still set.
        int nStartTag = microblogData.indexOf("](");
        while (nStartTag != -1) {

            String string = StringUtil.getStringRandom(5);
            // The ']' just before "(" is matched leftwards to its opener, so strStart is the index
            // of the '['.
            int strStart = bracketsMatchedSearchByRight(microblogData.toCharArray(), nStartTag);
            // ++nStartTag moves the index from the ']' to the '('. That value is both the
            // exclusive span end and the stored end, so the span covers the whole "[label]".
            CustomClickableSpan clickableSpan = new
                    CustomClickableSpan(DemoApplication.instance(), bracketsMatchedSearchByRight(microblogData.toCharArray(), nStartTag), ++nStartTag, string);
            //创建一个 clickableSpan 链接 分段标号 把对象保存到一个list当中 点击判断

            CustomNoticeDto customNoticeDto = new CustomNoticeDto();
            customNoticeDto.setId(string);
            customNoticeDto.setUrl(microblogData);
            customNoticeDto.setStart(strStart);
            customNoticeDto.setEnd(nStartTag);
            // The list is created on first use, and each call appends one entry per link. Drawing
            // the same message again adds further entries with new ids.
            if (DemoApplication.urlLists != null) {
                DemoApplication.urlLists.add(customNoticeDto);
            } else {
                DemoApplication.urlLists = new ArrayList<>();
                DemoApplication.urlLists.add(customNoticeDto);
            }


            // SPAN_INCLUSIVE_EXCLUSIVE ties the span to the characters it covers. When
            // deleteUrlBuild later removes the brackets inside it, the span shrinks to just the
            // label.
            builder.setSpan(clickableSpan, strStart,
                    nStartTag, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4098FD")), strStart,
                    nStartTag, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The next search starts at the '(' just used. Example: "[a](hx)[b](hy)" finds 2
            // first, then 9, then none.
            nStartTag = microblogData.indexOf("](", nStartTag);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return builder;

    }

    /**
     * Turns "[label](h...)" into "label" in place and returns the same builder, so spans already
     * set on it survive and shrink. Null or empty input returns null.
     */
    public static SpannableStringBuilder deleteUrlBuild(SpannableStringBuilder microblogData) {
        //删除网址连接
        if (microblogData == null || TextUtils.isEmpty(microblogData.toString())) {
            return null;
        }
        // First pass: every "(h", a parenthesis followed by h, is deleted together with everything
        // up to its matching closer. A parenthesis starting with any other letter is kept.
        int nStartH = microblogData.toString().indexOf("(h");

        String one = microblogData.toString();

        while (nStartH != -1) {

            // Indices are always taken from a fresh snapshot of the builder, because each replace
            // shifts everything after it. A negative result (no match) leaves the text unchanged.
            int endH = bracketsMatchedSearchByLeft(one.toCharArray(), nStartH);
            if (endH >= 0) {
                microblogData.replace(nStartH,
                        endH + 1, "");
            }
            one = microblogData.toString();
            nStartH++;
            nStartH = one.indexOf("(h", nStartH);
        }


        //删除网址连接中括号
        String two = microblogData.toString();

        // Second pass: each opening '[' is removed together with its matching closer. The opener
        // is deleted first, which moves the closer one place left, hence rigth - 1.
        int nStartZuo = two.indexOf("[");
        while (nStartZuo != -1) {

            int rigth = bracketsMatchedSearchByLeft(two.toCharArray(), nStartZuo);
            if (rigth >= 0) {
                microblogData.replace(nStartZuo,
                        nStartZuo + 1, "");
                // Example: in "see [ab] ok" the match is at 7. After the '[' at 4 is removed, the
                // ']' sits at 6 and is deleted, leaving "see ab ok".
                microblogData.replace(rigth - 1,
                        rigth, "");
            }


            two = microblogData.toString();

            // The search resumes one place after the removed '[' in the updated text.
            nStartZuo = two.indexOf("[", nStartZuo + 1);
        }

        return microblogData;

    }


    /**
     * Given the index of a closing bracket, walks left and returns the index of the opener that
     * pairs with it. It pushes closers and pops on openers, and the three bracket kinds are not
     * told apart. It returns -1 when the index is negative or the character there is not a closer,
     * and -2 when no opener pairs with it. Example: in "[x[y]z]" index 6 gives 0, because the
     * inner "[y]" pair cancels out.
     */
    public static Integer bracketsMatchedSearchByRight(char[] chars, int index) {

        if (chars.length < index || index < 0) {
            return -1;
        }
        char base = chars[index];
        if (')' == base || ']' == base || '}' == base) {
            Stack<Character> stack = new Stack();
            for (int i = index; i >= 0; i--) {
                char c = chars[i];

                if (c == ')' || c == ']' || c == '}') {
                    // The starting closer is pushed as the '*' marker. Popping the marker means
                    // the current opener is its partner.
                    if (i == index) {
                        stack.push('*');
                    } else {
                        stack.push(c);
                    }
                } else if (c == '(' || c == '[' || c == '{') {
                    if (stack.isEmpty()) {
                        return -2;
                    } else {
                        if ('*' == stack.pop()) {
                            return i;
                        }
                    }
                }

            }

        } else {
            return -1;
        }

        // Reached when the scan runs off the start of the array without popping the marker.
        return -2;
    }

    /**
     * Given the index of an opening bracket, returns the index of the closer that pairs with it,
     * with the three bracket kinds interchangeable. It scans forward from the start of the text,
     * not from the index. A stray closer anywhere before the match, with nothing open, ends the
     * search with -2. It returns -1 when the index is negative or the character there is not an
     * opener.
     */
    public static Integer bracketsMatchedSearchByLeft(char[] chars, int index) {
        if (chars.length < index || index < 0) {
            return -1;
        }
        char base = chars[index];
        // The regex counts openers up to the target to learn its ordinal. Example: in "see
        // [ab](hx) ok" the '(' at 8 is opener number 2.
        if ('(' == base || '[' == base || '{' == base) {
            // 括号匹配
            String regex = "\\(|\\[|\\{";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(new String(chars));
            int nowIndex = 0;
            int realIndex = 0;
            while (matcher.find()) {
                nowIndex++;
                if (matcher.start() == index) {
                    realIndex = nowIndex;
                    break;
                }
            }

            // The forward scan pushes every opener, marking the realIndex-th one with '*', and
            // pops one entry per closer. Continuing the example, the ']' at 7 pops the '[' and the
            // ')' at 11 pops the marker, so 11 is returned.
            Stack<Character> stack = new Stack();
            int nowNum = 0;
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];

                if (c == '(' || c == '[' || c == '{') {
                    nowNum++;
                    if (realIndex == nowNum) {
                        stack.push('*');
                    } else {
                        stack.push(c);
                    }
                } else if (c == ')' || c == ']' || c == '}') {
                    if (stack.isEmpty()) {
                        return -2;
                    } else {
                        if ('*' == stack.pop()) {
                            return i;
                        }
                    }
                }

            }

        } else {
            return -1;
        }

        // Reached when the text ends before the marked opener is closed.
        return -2;
    }

    /**
     * Link span that does not store its url. At tap time it looks up the urlLists entry whose id
     * equals its random tag and extracts the url from the original text saved there. The displayed
     * text no longer contains the url.
     */
    static class CustomClickableSpan extends ClickableSpan {
        private Context mContext;

        /**
         * Random id set by matcherSearchText. It is the only link between this span and its
         * CustomNoticeDto entry.
         */
        private String randTag;

        /**
         * Only the context and the tag are kept from the constructor arguments.
         */
        public CustomClickableSpan(Context context, int position, int end, String randTag) {
            this.mContext = context;


            this.randTag = randTag;
        }

        @Override
        public void onClick(View widget) {
            // Only taps on a TextView are handled.
            if (widget instanceof TextView) {

                if (DemoApplication.urlLists != null && DemoApplication.urlLists.size() > 0) {

                    // The whole list is scanned, and every entry whose id equals the tag opens its
                    // url.
                    for (int i = 0; i < DemoApplication.urlLists.size(); i++) {

                        if (DemoApplication.urlLists.get(i).getId().equals(randTag)) {

                            String surl = DemoApplication.urlLists.get(i).getUrl();

                            Log.e("msg", "点击位置" + DemoApplication.urlLists.get(i).getStart() + "结束" + DemoApplication.urlLists.get(i).getEnd() + "内容" + surl);
                            // The stored end is the index of the '(' in the original text. Its
                            // matching closer bounds the url. Example: end 8 and closer 11 in "see
                            // [ab](hx) ok" give substring(9, 11), which is "hx". A negative result
                            // means no url and the tap does nothing.
                            int rightIndex = CustomSystemNoticeTIMUIController.bracketsMatchedSearchByLeft(surl.toCharArray(), DemoApplication.urlLists.get(i).getEnd());
                            if (rightIndex < 0) {
                                return;
                            }
                            String web = surl.substring(DemoApplication.urlLists.get(i).getEnd() + 1, rightIndex);
                            Log.e("msg", "点击网址" + web);
                            Intent intent = WebActivity.newIntent(DemoApplication.instance(), "", web);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            ActivityUtils.startActivity(intent);


                        }
                    }

                }

            }

        }


        /**
         * Draws the link in plain blue with no underline and no shadow, after the default link
         * styling from super.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            //设置文字颜色
            ds.setColor(Color.BLUE);

            //设置下划线
            ds.setUnderlineText(false);

            ds.clearShadowLayer();
        }
    }
}
