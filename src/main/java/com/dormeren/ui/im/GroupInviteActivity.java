/*
 * Acts as a pass-through step that immediately opens InviteGroupPeopleActivity for adding or
 * removing group members, forwarding the group info and the caller's role from its extras. It
 * waits for that screen's result and closes itself only when it returns RESULT_OK for request code
 * 1. Any other outcome leaves this screen open on its own layout.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnoria.common.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.melsavik.goodluck.R;

public class GroupInviteActivity extends BaseActivity {

    private GroupInfo infoDtat;

    private int inviteType;

    private int myRole;

    /**
     * The role travels under the "id2" key and is forwarded to the next screen as "myrole".
     */
    public static Intent newIntent(Context context, GroupInfo groupInfo, int type, int role) {
        Intent intent = new Intent(context, GroupInviteActivity.class);
        intent.putExtra("object", groupInfo);
        intent.putExtra("type", type);
        intent.putExtra("id2", role);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_groupmember_delation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        infoDtat = (GroupInfo) getIntent().getSerializableExtra("object");
        // A missing type defaults to 1, meaning add members; any other value opens the removal
        // mode.
        inviteType = getIntent().getIntExtra("type", 1);
        // A missing role defaults to 0.
        myRole = getIntent().getIntExtra("id2", 0);
        // The two branches differ only in the "type" string passed on, "addgrouppeople" or
        // "delgrouppeople".
        if (inviteType == 1) {
            //添加成员
            Intent mIntent = new Intent(GroupInviteActivity.this, InviteGroupPeopleActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("groupInfo", infoDtat);
            mBundle.putString("type", "addgrouppeople");
            mBundle.putInt("myrole", myRole);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 1);
        } else {
            //删除成员
            Intent mIntent = new Intent(GroupInviteActivity.this, InviteGroupPeopleActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("groupInfo", infoDtat);
            mBundle.putString("type", "delgrouppeople");
            mBundle.putInt("myrole", myRole);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 closes this screen, so a cancelled member screen
        // returns here instead.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
