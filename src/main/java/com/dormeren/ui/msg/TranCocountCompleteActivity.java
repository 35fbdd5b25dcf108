/*
 * Shows the outcome of a sent one-to-one transfer and leads back to the chat with the recipient.
 * initView takes the recipient id and the amount text from the intent, shows the amount, and looks
 * up the recipient's profile to fill the avatar, a pending-confirmation title and TargeName. Both
 * the back icon and the complete button open ChatActivity for that user. The chat is named by
 * TargeName once the lookup has succeeded, and by the user id before that.
 */
package com.dormeren.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.melsavik.goodluck.R;

import java.util.List;

public class TranCocountCompleteActivity extends BaseActivity {

    @BindView(R.id.imgav)
    CircleImageView ivAvatar;
    @BindView(R.id.tvtitle)
    TextView tvType;//待对方确认收款
    @BindView(R.id.tvnum)
    TextView tvNum;//转账的金额
    private String userId;//用户唯一存储id
    /**
     * Amount text as passed in, for example "5.0".
     */
    private String amount;
    /**
     * Recipient nickname, set only after a successful lookup, and used as the chat name.
     */
    private String TargeName;
    /**
     * "object" carries the amount text. There is no null-context check here, unlike
     * TranAccountActivity.newIntent.
     */
    public static Intent newIntent(Context context, String userId,String object) {
        Intent intent = new Intent(context, TranCocountCompleteActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("object", object);
        return intent;
    }

    @OnClick({R.id.iv_back, R.id.complete})
    public void click(View v) {
        int id = v.getId();
        // Back and complete take the same path.
        if (id == R.id.iv_back||id == R.id.complete) {
            //跳转到聊天界面
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            // A one-to-one chat keyed by the recipient id.
            chatInfo.setId(userId);
            // Falls back to the user id while the nickname is still unknown.
            String name = userId;
            if (!TextUtils.isEmpty(TargeName)) {
                name = TargeName;
            }
            chatInfo.setChatName(name);
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. This screen is
            // not finished here.
            Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DemoApplication.instance().startActivity(intent);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = getIntent().getStringExtra("id");
        amount = getIntent().getStringExtra("object");
        tvNum.setText(""+amount);
        getUserInfo(userId);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tran_account_complete;
    }

    /**
     * Failure paths only set the default avatar; the title stays unchanged and the screen stays
     * open.
     */
    private void getUserInfo(String userId){
        V2TIMManager.getInstance().getUsersInfo(CommonUtils.singletonToList(userId),new V2TIMValueCallback<List<V2TIMUserFullInfo>>(){
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if(CollectionUtils.isEmpty(v2TIMUserFullInfos)){
                    ivAvatar.setImageResource(R.mipmap.ic_default_avatar);
                }else {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    if(v2TIMUserFullInfo==null){
                        ivAvatar.setImageResource(R.mipmap.ic_default_avatar);
                    }else {
                        ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(v2TIMUserFullInfo.getFaceUrl()));
                        // Builds the pending-confirmation title around the recipient's nickname.
                        tvType.setText("待"+v2TIMUserFullInfo.getNickName()+"确认收款");
                        TargeName=v2TIMUserFullInfo.getNickName();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                ivAvatar.setImageResource(R.mipmap.ic_default_avatar);
            }
        });
    }

}
