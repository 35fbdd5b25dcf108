/*
 * Sends a friend request to the user whose id comes in the "id" extra. The verification message is
 * what the user typed or, if left blank, a greeting built from the current user's nickname.
 * initView loads the current user's profile once; the send button builds a
 * V2TIMFriendAddApplication and passes it to the IM SDK's friendship manager. The result code of a
 * completed request is shown as a toast and the screen then closes. A call-level error only shows
 * a toast and leaves the screen open for another attempt.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

public class FriendVerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Id of the user to add, from the "id" extra.
     */
    private String mUnid;
    /**
     * Loaded once in initView; only its nickname is used, for the default greeting.
     */
    private UserResponse userResponse;

    /**
     * The parameter named roomId is stored under the "id" extra and used as the target user's id.
     */
    public static Intent newIntent(Context context, String roomId) {
        Intent intent = new Intent(context, FriendVerActivity.class);
        intent.putExtra("id", roomId);
        return intent;

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_friend_ver;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUnid = getIntent().getStringExtra("id");
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("好友验证");
        tvRight.setText("发送");
        userResponse = UserManager.getInstance().getUserResponse(this);

    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                String msg;
                // Blank or whitespace-only input falls back to the greeting; with nickname "X" the
                // message becomes "你好，我是X".
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    msg = "你好，我是" + userResponse.getNick();
                } else {
                    msg = etContent.getText().toString().trim();
                }
                if (TextUtils.isEmpty(msg)) {
                    ToastHelper.show(this, "请输入验证信息");
                    return;
                }
                V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(mUnid);
                application.setAddWording(msg);
                // Marks the request's source as "android" in the application sent to the IM
                // service.
                application.setAddSource("android");

                V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult result) {
                        // onSuccess can still carry a refusal, so the result code decides which
                        // message to show.
                        switch (result.getResultCode()) {
                            case 0: //已经成为好友
                                ToastHelper.show(FriendVerActivity.this, "已成功添加该好友");
                                break;
                            // 30001 covers several causes; the result info separates an existing
                            // friendship from the others, which are all reported as the friend
                            // limit.
                            case 30001: //必须确定这个错误码对应的原因，是不是已经是好友关系
                                // 判断一下，是不是已经是好友关系，因为其他Desc内容也会在这个错误码下
                                if (TextUtils.equals(result.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist")) {
                                    ToastHelper.show(FriendVerActivity.this, getString(R.string.have_be_friend));
                                } else {
                                    ToastHelper.show(FriendVerActivity.this, getString(R.string.friend_limit));
                                }
                                break;
                            case 30010: //已达到好友数量上限，添加好友失败
                                ToastHelper.show(FriendVerActivity.this, getString(R.string.friend_limit));
                                break;
                            case 30014: //对方已达最大好友上限
                                ToastHelper.show(FriendVerActivity.this, getString(R.string.other_friend_limit));
                                break;
                            case 30515: //黑名单限制
                                ToastHelper.show(FriendVerActivity.this, getString(R.string.in_blacklist));
                                break;
                            case 30516:
                                ToastHelper.show(FriendVerActivity.this, getString(R.string.forbid_add_friend));
                                break;
                            case 30525:
                                ToastHelper.show(FriendVerActivity.this, getString(R.string.set_in_blacklist));
                                break;
                            case 30539: //请求已发送，等待同意
                                ToastHelper.show(FriendVerActivity.this, getString(R.string.wait_agree_friend));
                                break;
                            // Unlisted codes are shown raw, for example "30999 " followed by the
                            // result info.
                            default:
                                ToastHelper.show(FriendVerActivity.this, result.getResultCode() + " " + result.getResultInfo());
                                break;
                        }
                        // The screen closes after any result code, refusals included.
                        finish();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastHelper.show(FriendVerActivity.this, "发送失败");
                    }
                });
                break;
        }
    }
}
