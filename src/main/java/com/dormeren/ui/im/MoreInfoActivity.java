/*
 * Shows a user's email and mobile number on a details screen, taking the user object from the
 * launching intent. initView reads that object, adjusts the shared title bar, and then fills the
 * two fields, showing "未设置" (not set) for empty values. Back closes the screen.
 */
package com.dormeren.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

/**
 * @desc more info
 */
public class MoreInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.llContain)
    LinearLayout llContain;
    @BindView(com.ralnoria.common.R.id.viewLine)
    View viewLine;
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;
    @BindView(R.id.layout_email)
    LinearLayout layoutEmail;
    @BindView(R.id.layout_group_count)
    LinearLayout layoutGroupCount;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_group_count)
    TextView tvGroupCount;
    /**
     * Read once in initView from the "object" extra; it is null if the activity was launched
     * without it, and then the text views keep their layout defaults.
     */
    private UserResponse mUserResponse;


    /**
     * The key "object" must match the one initView reads back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, UserResponse userResponse) {
        Intent intent = new Intent(context, MoreInfoActivity.class);
        intent.putExtra("object", userResponse);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUserResponse = (UserResponse) getIntent().getSerializableExtra("object");
        // llContain and viewLine are used before super.initView, so the view fields must already
        // be bound when initView runs.
        llContain.setBackgroundColor(getResources().getColor(com.rich.oauth.R.color.white));
        viewLine.setVisibility(View.GONE);
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("更多信息");
        if (null != mUserResponse) {
            // A null or empty email shows the not-set text, so the else branch only sees a
            // non-empty value, which null2Length0 passes through unchanged; the mobile number is
            // handled the same way.
            if (TextUtils.isEmpty(mUserResponse.getEmail())) {
                tvEmail.setText("未设置");
            } else {
                tvEmail.setText(StringUtils.null2Length0(mUserResponse.getEmail()));
            }
            if (TextUtils.isEmpty(mUserResponse.getMobile())) {
                tvMobile.setText("未设置");
            } else {
                tvMobile.setText(StringUtils.null2Length0(mUserResponse.getMobile()));
            }
        }
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_info;
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
