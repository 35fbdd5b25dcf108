package com.dormeren.ui.im;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * The invite page of GroupMemberInviteMainFragment: a title bar over the group it invites to.
 */
public class GroupMemberInviteMainLayout extends LinearLayout {

    private TitleBarLayout mTitleBar;
    private GroupInfo mGroupInfo;
    private Object mParentLayout;
    private BaseFragment mBaseFragment;

    public GroupMemberInviteMainLayout(Context context) {
        super(context);
        init();
    }

    public GroupMemberInviteMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(getContext());
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public void setParentLayout(Object parent) {
        mParentLayout = parent;
    }

    public void setBaseFragment(BaseFragment fragment) {
        mBaseFragment = fragment;
    }

    public void setDataSource(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        mTitleBar.setTitle(groupInfo.getGroupName());
    }
}
