/*
 * Renders chat rows for tip-style messages: revoke notices, group system notices, and transfer or
 * red-packet receipts. layoutViews first applies the optional bubble, color and size from the
 * inherited properties. It then writes the tip text of revoked messages into extra and shows one
 * of two layouts: the single mChatTipsTv line or the layTrants receipt row. Taps are not handled
 * here; they post to the default EventBus either the message with a tips tag, a keyword string, or
 * a MessageSendFailDto built by lvItemClick. In group-manage mode, quoted nicknames become
 * cusclickable spans that resolve a user id and hand it to lvItemClick.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoria.common.message.MessageSendFailDto;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageTipsHolder extends MessageEmptyHolder {
    private TextView mChatTipsTv;

    /**
     * Receipt row, shown instead of mChatTipsTv whenever getMsgIsTrantandRedPack is non-empty.
     */
    private LinearLayout layTrants;

    private ImageView imgRedPack;

    private TextView tvreceiverName;

    private TextView tvMessage;

    /**
     * Holds tvSender between tvMessage and tvMsgRece so a name or link can sit inside a sentence.
     */
    private LinearLayout layMsg;

    private TextView tvSender;

    private TextView tvMsgRece;

    private TextView tvRedPack;

    public MessageTipsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_tips;
    }

    @Override
    public void initVariableViews() {
        // Fills the view fields that layoutViews reads without null checks, so it has to run
        // before any bind.
        mChatTipsTv = rootView.findViewById(R.id.chat_tips_tv);
        layTrants = rootView.findViewById(R.id.laytips);
        imgRedPack = rootView.findViewById(R.id.imgredpack);
        tvreceiverName = rootView.findViewById(R.id.tvreceiverName);
        tvMessage=rootView.findViewById(R.id.tv_message);
        layMsg=rootView.findViewById(R.id.laymsg);
        tvSender=rootView.findViewById(R.id.tvsend);
        tvMsgRece=rootView.findViewById(R.id.tv_message1);
        tvRedPack=rootView.findViewById(R.id.tvredpack);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        // Each style override applies only when set; a null drawable or a zero color or size keeps
        // the layout default.
        if (properties.getTipsMessageBubble() != null) {
            mChatTipsTv.setBackground(properties.getTipsMessageBubble());
        }

        if (properties.getTipsMessageFontColor() != 0) {
            mChatTipsTv.setTextColor(properties.getTipsMessageFontColor());
        }

        if (properties.getTipsMessageFontSize() != 0) {
            mChatTipsTv.setTextSize(properties.getTipsMessageFontSize());
        }

        // Revoked messages get their tip text built here into extra, which the display branches
        // below then read.
        if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            if (msg.isSelf()) {
                // Only a revoked text message from the user gets the '重新编辑' link appended; that
                // word later selects the re-edit tap listener.
                if(msg.getTimMessage().getElemType()==V2TIMMessage.V2TIM_ELEM_TYPE_TEXT){
                    msg.setExtra(
                            TUIKit.getAppContext().getString(R.string.revoke_tips_you) + TUIKitConstants.covert2HTMLStringYinHao("重新编辑"));

                }else{
                    msg.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                }
            } else {
                if (msg.isGroup()) {
                    // The friend remark is preferred, with a fallback to the sender nickname when
                    // the remark is empty.
                    String nickName=msg.getTimMessage().getFriendRemark();
                    if(TextUtils.isEmpty(nickName)){
                        nickName=msg.getTimMessage().getNickName();
                    }
                    msg.setExtra(TUIKitConstants.covert2HTMLString(nickName)
                            + TUIKit.getAppContext().getString(R.string.revoke_tips));
                } else {
                    msg.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        }

        // Group-creation tips drop everything up to and including the first </font>" marker, so
        // <font>X</font>" made a group becomes " made a group". The result is set as a plain
        // string, not parsed as HTML.
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_GROUP_CREATE) {
            if (msg.getExtra() != null) {
                String extra = msg.getExtra().toString();
                if (extra.contains("</font>\"")) {
                    extra = extra.substring(extra.indexOf("</font>\"") + "</font>\"".length());
                }
                mChatTipsTv.setText(extra);

            }
        } else if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE
                || msg.getMsgType() >= MessageInfo.MSG_TYPE_GROUP_CREATE && msg.getMsgType() <= MessageInfo.MSG_TYPE_GROUP_AVATAR) {
            if (msg.getExtra() != null) {
                // A non-empty value switches to the receipt row: "trant" is a transfer,
                // "TransferRemind" a pending-transfer reminder, and any other value a red packet.
                if(!TextUtils.isEmpty(msg.getMsgIsTrantandRedPack())){
                    mChatTipsTv.setVisibility(View.GONE);
                    layTrants.setVisibility(View.VISIBLE);
                    if(msg.getMsgIsTrantandRedPack().equals("trant")){
                        imgRedPack.setVisibility(View.GONE);
                        tvRedPack.setVisibility(View.GONE);
                        // If the logged-in user sent the transfer, the row reads receiver name
                        // then text. Otherwise it reads text, sender and suffix inside layMsg.
                        if(msg.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())){
                            layMsg.setVisibility(View.GONE);
                            tvreceiverName.setVisibility(View.VISIBLE);
                            tvreceiverName.setText(msg.getReceiveName());
                            tvMessage.setText("接收了你的转账");
                            // isAliPay picks which of two fixed name colors is used. The same
                            // choice appears in the other branches.
                            if(msg.isAliPay()){
                                tvreceiverName.setTextColor(Color.parseColor("#2A5AD4"));
                            }else{
                                tvreceiverName.setTextColor(Color.parseColor("#4098FD"));
                            }
                        }else{
                            tvMsgRece.setVisibility(View.VISIBLE);
                            layMsg.setVisibility(View.VISIBLE);
                            tvreceiverName.setVisibility(View.GONE);
                            tvMessage.setText("你接收了");
                            tvSender.setText(msg.getSenderName());
                            // Clears a reminder listener that an earlier bind of this holder may
                            // have left on tvSender.
                            tvSender.setOnClickListener(null);
                            tvMsgRece.setText("的转账");
                            if(msg.isAliPay()){
                                tvSender.setTextColor(Color.parseColor("#2A5AD4"));
                            }else{
                                tvSender.setTextColor(Color.parseColor("#4098FD"));
                            }
                        }
                    }else if(msg.getMsgIsTrantandRedPack().equals("TransferRemind")){
                        imgRedPack.setVisibility(View.GONE);
                        tvRedPack.setVisibility(View.GONE);
                        tvreceiverName.setVisibility(View.GONE);
                        tvMessage.setText("你有一笔待接收的");
                        layMsg.setVisibility(View.VISIBLE);
                        tvMsgRece.setVisibility(View.GONE);
                        tvSender.setText("转账");

                        // Tapping the word tags the message TransferRemind and posts the whole
                        // message.
                        tvSender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msg.setIsTrantTips("TransferRemind");
                                EventBus.getDefault().post(msg);
                            }
                        });

                    }else{
                        imgRedPack.setVisibility(View.VISIBLE);
                        if(msg.isAliPay()){
                            imgRedPack.setImageResource(R.mipmap.ico_redpack_zfb);
                            tvRedPack.setTextColor(Color.parseColor("#2A5AD4"));
                            tvRedPack.setText("支付宝红包");
                        }else{
                            imgRedPack.setImageResource(R.mipmap.ico_redpack);
                            tvRedPack.setTextColor(Color.parseColor("#FFCF79"));
                            tvRedPack.setText("红包");
                        }

                        tvRedPack.setVisibility(View.VISIBLE);
                        tvreceiverName.setVisibility(View.GONE);
                        layMsg.setVisibility(View.GONE);
                        // Without both ids, tvMessage keeps whatever text an earlier bind left in
                        // it.
                        if(!TextUtils.isEmpty(msg.getSendUnid())&&!TextUtils.isEmpty(msg.getReceiveUnid())){

                            // The wording depends on who the logged-in user is: the sender, the
                            // receiver, or a third party.
                            if(msg.getSendUnid().equals(V2TIMManager.getInstance().getLoginUser())){
                                tvMessage.setText(msg.getReceiveName()+"领取了你的");

                            }else if(msg.getReceiveUnid().equals(V2TIMManager.getInstance().getLoginUser())){
                                tvMessage.setText("你领取了"+msg.getSenderName()+"的");
                            }else{
                                tvMessage.setText(msg.getReceiveName()+"领取了"+msg.getSenderName()+"的");
                            }
                        }

                        // The red-packet label posts the message tagged RedpackageSend.
                        tvRedPack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msg.setIsTrantTips("RedpackageSend");
                                EventBus.getDefault().post(msg);
                            }
                        });
                    }
                }else{
                    //普通的提示信息
                    mChatTipsTv.setVisibility(View.VISIBLE);
                    layTrants.setVisibility(View.GONE);
                    // extra is parsed as HTML here, and the resulting styled text is what every
                    // path below displays or links.
                    Spanned spanned = Html.fromHtml(msg.getExtra().toString());

                    // getIsGroupManage comes from the inherited adapter; only in that mode are
                    // nicknames made tappable.
                    if(mAdapter.getIsGroupManage()){
                        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(spanned);

                        // Text containing '{' is shown without links.
                        if(!spannableStringBuilder.toString().contains("{")){
                            // 找出所有带引号的昵称，使其可点击
                            Pattern p = Pattern.compile("\"(.*?)\"");
                            Matcher m = p.matcher(spannableStringBuilder.toString());
                            // list is a field reused across binds and cleared each time, so it
                            // only holds the matches for this message.
                            if(list==null){
                                list=new ArrayList<>();
                            }
                            list.clear();
                            while (m.find()) {
                                ClickDto clickDto = new ClickDto();
                                // The match keeps its quotes. For example, "Ann" starting at
                                // offset 0 is stored with end 5.
                                clickDto.setNick(m.group().trim());
                                clickDto.setEnd(m.end());
                                list.add(clickDto);
                            }

                            if (list.size() > 0) {
                                mChatTipsTv.setText(spanned);
                                for(int i=0;i<list.size();i++){
                                    ClickDto clickDto = list.get(i);

                                    // The span bounds skip the quotes. For "Ann" at 0, indexOf
                                    // gives 0, so keystart is 1, and end 5 gives keyend 4,
                                    // covering Ann. indexOf finds the first occurrence, so each
                                    // repeat of the same quoted name maps to that first spot.
                                    int keystart=spannableStringBuilder.toString().indexOf(clickDto.getNick())+1;
                                    int keyend =clickDto.getEnd()-1;


                                    // Each span carries the receiver id, the JSON, the member list
                                    // and operId, so the tapped nickname can be resolved later.
                                    cusclickable click = new cusclickable(msg.getReceiveId(), clickDto.getNick(),msg.getJson(),msg.getMemberInfos(),msg.getOperId());
                                    // Bounds are checked first because setSpan throws on
                                    // out-of-range or reversed offsets.
                                    if (spannableStringBuilder.length() > keyend) {
                                        if (keystart <= keyend) {
                                            spannableStringBuilder.setSpan(click, keystart, keyend, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4098FD")), keystart, keyend, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            // LinkMovementMethod is what lets the TextView pass
                                            // taps to the ClickableSpan.
                                            mChatTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
                                            mChatTipsTv.setText(spannableStringBuilder);
                                        }
                                    }

                                }

                            }else{
                                //如果不需要显示艾特 正常文本哦
                                mChatTipsTv.setText(spanned);
                            }

                        }else{
                            //如果不需要显示艾特 正常文本哦
                            mChatTipsTv.setText(spanned);
                        }

                    }else{

                        // Tips with these action words keep their text as parsed. All others go
                        // through stringReplace, which strips quotes and '去确认'.
                        if (spanned.toString().contains("联系客服")||spanned.toString().contains("群聊验证")
                                ||spanned.toString().contains("朋友验证")||spanned.toString().contains("重新编辑")) {
                            mChatTipsTv.setText(spanned);
                        }else{
                            String text=spanned.toString();
                            mChatTipsTv.setText(stringReplace(text));
                        }
                    }

                    // Clears any listener from an earlier bind. The first keyword that matches in
                    // the chain below then picks the new one.
                    mChatTipsTv.setOnClickListener(null);
                    if (msg.getExtra().toString().contains("联系客服")) {
                        mChatTipsTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post("lxkf");
                            }
                        });
                    } else if (msg.getExtra().toString().contains("去确认")) {
                        // extra can hold '去确认' while the shown text does not, because
                        // stringReplace removes it outside manage mode. The tap is only wired when
                        // the word is visible.
                        if (mChatTipsTv.getText().toString().contains("去确认")) {
                            mChatTipsTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post("confireinvategroup");
                                }
                            });
                        }

                    }else if(msg.getExtra().toString().contains("发送朋友验证")){
                        mChatTipsTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a c2c target for the message's receiver id.
                                lvItemClick(msg.getReceiveId(),"c2c");
                            }
                        });

                    }else if( msg.getExtra().toString().contains("重新编辑")){
                        //需要弹出重新编辑窗口
                        mChatTipsTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flags the message as revoked and clears its tips tag before
                                // posting it.
                                msg.setIsrevoke(true);
                                msg.setIsTrantTips("");
                                EventBus.getDefault().post(msg);
                            }
                        });

                    }else if(msg.getExtra().toString().contains("发送群聊验证")){
                        mChatTipsTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts a group-type MessageSendFailDto carrying only the group
                                // id.
                                MessageSendFailDto messageSendFailDto = new MessageSendFailDto();
                                messageSendFailDto.setGroupId(msg.getGroupId());
                                messageSendFailDto.setType("group");
                                EventBus.getDefault().post(messageSendFailDto);
                            }
                        });
                    }

                }


            }

        }
    }

    /**
     * Removes every double quote, then every '去确认'. For example, "Bob" joined 去确认 becomes Bob
     * joined followed by a space. The contains check only skips a replaceAll that would change
     * nothing.
     */
    public String stringReplace(String string) {
        String str=string.replace("\"","");
        if(str.contains("去确认")){
           return str.replaceAll("去确认","");
        }else{
            return str;
        }
    }

    /**
     * Clickable span for one quoted nickname in a group tip. onClick tries, in order, the direct
     * userId, the member list, operId, then the JSON payload. It opens a c2c target for the first
     * id found and does nothing if none matches.
     */
    class cusclickable extends ClickableSpan {

        private String userId;
        private String nick;

        private String json;

        private List<V2TIMGroupMemberInfo> memberInfos;

        private String operId;




        public cusclickable(String userId,String nick,String json,List<V2TIMGroupMemberInfo> memberInfos,String operId){
            this.userId=userId;
            this.nick=nick;
            this.json=json;
            this.memberInfos=memberInfos;
            this.operId=operId;

        }

        @Override
        public void onClick(View widget) {
            // A non-empty userId wins outright, so every span of that message leads to the same
            // user.
            if(!TextUtils.isEmpty(userId)){
                lvItemClick(userId,"c2c");
            }else{
                if(TextUtils.isEmpty(nick)){
                    return;
                }
                Log.e("msg","点击"+nick);
                if(memberInfos!=null) {
                    for (int i = 0; i < memberInfos.size(); i++) {
                        // Matching is by substring, and nick still includes its quotes. The first
                        // member whose nickname appears anywhere in it wins; empty nicknames are
                        // skipped.
                        if(!TextUtils.isEmpty(memberInfos.get(i).getNickName())
                                && nick.contains(memberInfos.get(i).getNickName())){
                            lvItemClick(memberInfos.get(i).getUserID(),"c2c");
                            return;
                        }

                    }
                }

                // operId is the fallback when no member nickname matched.
                if(!TextUtils.isEmpty(operId)){
                    lvItemClick(operId,"c2c");
                    return;
                }

                // The payload needs a MsgType. CreateGroup searches the memberDic values.
                // InviteGroupMember checks groupOwner.userName, then memberDic, then each
                // memberDataList nickName. Every match is a substring test against the quoted
                // nick.
                if(!TextUtils.isEmpty(json)){
                    //解析
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if(jsonObject.getString("MsgType").equals("CreateGroup")){
                            Log.e("msg","进入JSONCreateGroup");
                            JSONObject memberDic = new JSONObject(jsonObject.getString("memberDic"));
                            Iterator<String> keys = memberDic.keys();
                            if (keys.hasNext()){
                                while (keys.hasNext()){
                                    String next = keys.next();
                                    if(nick.contains(memberDic.getString(next))){
                                        lvItemClick(next,"c2c");
                                        return;
                                    }
                                }

                            }else{
                                String next = keys.next();
                                if(nick.contains(memberDic.getString(next))){
                                    lvItemClick(next,"c2c");
                                    return;
                                }

                            }
                        }
                        if(jsonObject.getString("MsgType").equals("InviteGroupMember")){
                            Log.e("msg","进入JSONInviteGroupMember");
                            JSONObject groupOwner = new JSONObject(jsonObject.getString("groupOwner"));
                            if (nick.contains(groupOwner.getString("userName"))){
                                lvItemClick(groupOwner.getString("userId"),"c2c");
                                return;
                            }else{
                                JSONObject memberDic = new JSONObject(jsonObject.getString("memberDic"));
                                Iterator<String> keys = memberDic.keys();
                                if (keys.hasNext()){
                                    while (keys.hasNext()){
                                        String next = keys.next();
                                        if(nick.contains(memberDic.getString(next))){
                                            lvItemClick(next,"c2c");
                                            return;
                                        }
                                    }

                                }
                                JSONArray memberDataList = new JSONArray(jsonObject.getString("memberDataList"));
                                for(int j=0;j<memberDataList.length();j++){
                                    if (nick.contains(memberDataList.getJSONObject(j).getString("nickName"))){
                                        lvItemClick(memberDataList.getJSONObject(j).getString("userID"),"c2c");
                                        return;
                                    }
                                }
                            }
                        }

                        // Any JSON or lookup failure lands in the empty catch, so an unresolved
                        // tap does nothing.
                        return;
                    } catch (Exception e) {

                    }

                }

            }

        }

        /**
         * Keeps the base link styling but removes the underline and any shadow.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Matches from the latest bind, filled and read only inside layoutViews.
     */
    private List<ClickDto> list;

    /**
     * Pairs a quoted nickname, quotes included, with the offset just past its closing quote as
     * returned by Matcher.end().
     */
    class ClickDto {

        private String nick;

        private int end;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Every user link posts a MessageSendFailDto with the target id and chat type; this holder
     * opens nothing itself.
     */
    private void lvItemClick(String userId,String type){
        MessageSendFailDto messageSendFailDto = new MessageSendFailDto();
        messageSendFailDto.setReceiveUseId(userId);
        messageSendFailDto.setType(type);
        EventBus.getDefault().post(messageSendFailDto);

    }
}
