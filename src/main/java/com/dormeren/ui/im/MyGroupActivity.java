package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnoria.common.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.RepatMessageDto;
import com.melsavik.goodluck.R;

import java.util.List;

/**
 * 我的群聊：已创建（MyGroupFragment type "1"）和已加入（type "2"）两页。
 * 转发时由来源页面先放入 myGroupRepeat（一条消息）或 myGroupTIMMessages（多条），点群即转发到该群。
 */
public class MyGroupActivity extends BaseActivity {

    public static RepatMessageDto myGroupRepeat;
    public static List<V2TIMMessage> myGroupTIMMessages;

    /** 最后一次按下的屏幕位置，长按群时菜单在此弹出 */
    public Point point = new Point();

    private TextView tvCreated;
    private TextView tvJoined;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyGroupActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.chat_my_group);
        tvCreated = (TextView) findViewById(R.id.tv_created);
        tvJoined = (TextView) findViewById(R.id.tv_joined);
        tvCreated.setOnClickListener(v -> showPage("1"));
        tvJoined.setOnClickListener(v -> showPage("2"));
        showPage("1");
    }

    private void showPage(String type) {
        tvCreated.setSelected("1".equals(type));
        tvJoined.setSelected("2".equals(type));
        Fragment page = new MyGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        page.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_group, page).commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 离开时清掉待转发的消息，之后从别处进来点群就是打开群聊
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myGroupRepeat = null;
        myGroupTIMMessages = null;
    }
}
