package com.tencent.qcloud.tim.demo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.login.WxLoginBindPhoneActivity;
import com.dormeren.ui.mine.MineFragment;
import com.dormeren.ui.work.WorkFragment;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.UpdateUserEvent;
import com.ralnoria.common.data.response.LoginResponse;
import com.tencent.qcloud.tim.demo.contact.ContactFragment;
import com.tencent.qcloud.tim.demo.conversation.ConversationFragment;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen after login: one tab per part of the app (messages, contacts, workbench, mine),
 * switched from the bar at the bottom. The messages tab shows the unread count. At its start it
 * loads the user's profile for every tab and screen, and asks a WeChat login without a phone to bind one.
 */
public class MainActivity extends BaseActivity implements ConversationManagerKit.MessageUnreadWatcher {

    private static final String KEY_CURRENT_TAB = "current_tab";

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<View> mTabViews = new ArrayList<>();
    private TextView mMsgUnread;
    private int mCurrent = -1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabs.add(new Tab("conversation", R.string.tab_conversation, ConversationFragment.class));
        mTabs.add(new Tab("contact", R.string.tab_contact, ContactFragment.class));
        mTabs.add(new Tab("work", R.string.tab_work, WorkFragment.class));
        mTabs.add(new Tab("mine", R.string.tab_mine, MineFragment.class));

        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            View tabView = LayoutInflater.from(this).inflate(R.layout.main_tab_item, tabBar, false);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(mTabs.get(i).title);
            tabView.setOnClickListener(v -> showTab(index));
            tabBar.addView(tabView);
            mTabViews.add(tabView);
        }
        mMsgUnread = mTabViews.get(0).findViewById(R.id.tab_unread);
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_TAB, 0));
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        LoginResponse login = BaseLoginManager.getInstance().getLoginResponse(this);
        if (login != null && !login.isMobile()) {
            Intent intent = new Intent(this, WxLoginBindPhoneActivity.class);
            intent.putExtra("from", "main");
            intent.putExtra("loginResponse", login);
            startActivity(intent);
        }
        startTask(CommonBiz.getInstance().my(), response -> {
            UserManager.getInstance().saveUserResponse(this, response.data);
            EventBus.getDefault().post(new UpdateUserEvent());
        });
    }

    /** Shows the tab at index, making its fragment the first time. */
    public void showTab(int index) {
        if (index == mCurrent || index < 0 || index >= mTabs.size()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Fragment f = fm.findFragmentByTag(mTabs.get(i).tag);
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.main_fragment_container, mTabs.get(i).fragment, null, mTabs.get(i).tag);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            mTabViews.get(i).setSelected(i == index);
        }
        ft.commitNow();
        mCurrent = index;
    }

    /** Shows the contacts tab. */
    public void showContactTab() {
        for (int i = 0; i < mTabs.size(); i++) {
            if ("contact".equals(mTabs.get(i).tag)) {
                showTab(i);
            }
        }
    }

    @Override
    public void updateUnread(int count) {
        if (count > 0) {
            mMsgUnread.setVisibility(View.VISIBLE);
            mMsgUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            mMsgUnread.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, mCurrent);
    }

    @Override
    protected void onDestroy() {
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        super.onDestroy();
    }

    private class Tab {
        final String tag;
        final String title;
        final Class<? extends Fragment> fragment;

        Tab(String tag, int title, Class<? extends Fragment> fragment) {
            this.tag = tag;
            this.title = getString(title);
            this.fragment = fragment;
        }
    }
}
