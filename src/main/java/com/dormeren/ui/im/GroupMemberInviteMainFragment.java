/*
 * Hosts the invite-members layout. It inflates the fragment view, registers itself as that
 * layout's parent and base fragment, and passes it the GroupInfo from the "groupInfo" argument.
 */
package com.dormeren.ui.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.melsavik.goodluck.R;

public class GroupMemberInviteMainFragment extends BaseFragment {

    private View mBaseView;
    private GroupMemberInviteMainLayout mInviteLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.group_fragment_invite_members_main, container, false);
        mInviteLayout = (GroupMemberInviteMainLayout) mBaseView.findViewById(R.id.group_member_invite_layout);
        mInviteLayout.setParentLayout(this);
        mInviteLayout.setBaseFragment(this);
        init();
        return mBaseView;
    }

    private void init() {
        // The fragment must be created with arguments holding a serializable "groupInfo" entry.
        mInviteLayout.setDataSource((GroupInfo) getArguments().getSerializable("groupInfo"));
        mInviteLayout.getTitleBar().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button finishes the host activity and then calls backward.
                getActivity().finish();
                backward();
            }
        });
    }
}
