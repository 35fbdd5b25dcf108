/*
 * Lets the user view and edit a friend's remark name and a description for one IM user whose id
 * arrives in the launching intent. On start it asks the IM friendship manager for that friend's
 * info and fills the two text fields from the remark and from the custom field keyed "Desc".
 * Tapping save checks that both fields are non-empty and writes them back in one setFriendInfo
 * call. On success it posts a FriendInfoChangedEvent and closes, and tapping back just closes.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.tencent.event.FriendInfoChangedEvent;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置好友备注
 */
public class NoteActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.et_note_info)
    EditText etNoteInfo;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;


    /**
     * Friend user id taken from the "id" extra; both the load query and the save request use it.
     */
    private String mUnid;

    /**
     * Builds the launch intent; the id is stored under "id", the same key initView reads back.
     */
    public static Intent newIntent(Context context, String unid) {
        Intent intent = new Intent(context, NoteActivity.class);
        intent.putExtra("id", unid);
        return intent;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_note;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read first so the id is already set when init() builds its query from it.
        mUnid = getIntent().getStringExtra("id");
        super.initView(savedInstanceState);

        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("设置备注");
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);


        init();


    }

    private void init() {
        // The friendship API takes a list of ids, so the single id is wrapped; one id in means at
        // most one result is expected, which is why only index 0 is read below.
        List<String> list = CommonUtils.singletonToList(mUnid);
        V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // A null or empty result leaves both fields blank instead of failing.
                if (CollectionUtils.isEmpty(v2TIMFriendInfoResults)) {
                    return;
                }
                V2TIMFriendInfoResult result = v2TIMFriendInfoResults.get(0);
                // null2Length0 turns a missing remark into an empty string, so setText is never
                // given null.
                etNote.setText(StringUtils.null2Length0(result.getFriendInfo().getFriendRemark()));

                HashMap<String, byte[]> hashMap = result.getFriendInfo().getFriendCustomInfo();
                for (Map.Entry<String, byte[]> entry : hashMap.entrySet()) {
                    // Keys are trimmed before comparing, so a key stored with surrounding spaces
                    // still matches; if several keys trim to "Desc", the last one iterated wins.
                    String key = entry.getKey().trim();
                    if ("Desc".equals(key)) {
                        byte[] obj = entry.getValue();
                        // Decoded with the platform default charset, the same one getBytes uses
                        // when saving, so text written by this screen reads back unchanged.
                        String value = new String(obj);
                        etNoteInfo.setText(StringUtils.null2Length0(value));
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Only a toast is shown; the fields keep their current text and the screen stays
                // usable.
                ToastHelper.show(NoteActivity.this, "获取备注失败");
            }
        });
    }

    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.ralnoria.common.R.id.tv_right:
                // Both inputs are trimmed, so whitespace-only input counts as empty and is
                // rejected below.
                String note = etNote.getText().toString().trim();
                String noteInfo = etNoteInfo.getText().toString().trim();
                if (TextUtils.isEmpty(note)) {
                    ToastHelper.show(this, "请输入备注名");
                    return;
                }
                if (TextUtils.isEmpty(noteInfo)) {
                    ToastHelper.show(this, "填写描述信息");
                    return;
                }

                // Only the user id, remark and custom info are set, and the custom map holds just
                // the "Desc" entry.
                V2TIMFriendInfo friendInfo = new V2TIMFriendInfo();
                friendInfo.setUserID(mUnid);
                friendInfo.setFriendRemark(note);            // 设置备注
                HashMap<String, byte[]> hashMap = new HashMap<>();
                hashMap.put("Desc", noteInfo.getBytes());
                friendInfo.setFriendCustomInfo(hashMap);                                  // 设置自定义字段

                V2TIMManager.getFriendshipManager().setFriendInfo(friendInfo, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                        // Posted before finish() so listeners for friend changes hear about the
                        // update; the event is built with a null argument.
                        EventBus.getDefault().post(new FriendInfoChangedEvent(null));

                        // 成功。
                        ToastHelper.show(NoteActivity.this, "修改成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure the activity stays open with the user's input intact, so save
                        // can be tried again.
                        ToastHelper.show(NoteActivity.this, "修改失败");
                    }
                });
                break;
        }
    }
}
