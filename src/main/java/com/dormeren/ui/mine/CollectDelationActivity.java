package com.dormeren.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.response.CollectResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.Utils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.melsavik.goodluck.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏详情：发送人、时间和内容（文字或图片），右上角删除。删除后发出 "delCollect"，收藏列表据此刷新
 */
public class CollectDelationActivity extends BaseActivity {

    private CollectResponse mCollect;

    public static Intent newIntent(Context context, CollectResponse collectResponse) {
        Intent intent = new Intent(context, CollectDelationActivity.class);
        intent.putExtra("object", collectResponse);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_collect_delation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCollect = (CollectResponse) getIntent().getSerializableExtra("object");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        Utils.setTitleStyle(this, (LinearLayout) findViewById(R.id.llContain), findViewById(R.id.viewLine), (TextView) findViewById(R.id.tv_title_name), "详情", ivBack);
        ivBack.setOnClickListener(v -> finish());
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("删除");
        tvRight.setOnClickListener(v -> delete());

        ImageHelper.loadAvatar((ImageView) findViewById(R.id.iv_avatar), mCollect.getSenderAvatar());
        ((TextView) findViewById(R.id.tv_name)).setText(mCollect.getSenderNick());
        ((TextView) findViewById(R.id.tvtime)).setText(mCollect.getCreateTime());
        TextView tvContent = (TextView) findViewById(R.id.tvcollect);
        ImageView ivContent = (ImageView) findViewById(R.id.imgcollect);
        // 与列表相同：0 为文字，其它为图片地址
        if (mCollect.getContentType() == 0) {
            tvContent.setText(mCollect.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
            ivContent.setVisibility(View.VISIBLE);
            ImageHelper.loadAvatarmine(ivContent, StringUtils.null2Length0(mCollect.getContent()), R.drawable.bg_loadfailimage);
        }
    }

    private void delete() {
        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                .setContentView(R.layout.dialog_simple)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        dialog.setText(R.id.tv_msg, "您确认删除收藏吗？");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v ->
                startTask(CommonBiz.getInstance().delCollects(CommonUtils.singletonToList(mCollect.getId())), response -> {
                    dialog.dismiss();
                    ToastHelper.show(this, "删除成功");
                    EventBus.getDefault().post("delCollect");
                    finish();
                }));
    }
}
