/*
 * Shows one help entry whose WalletHelpDto arrives as the serializable "content" extra. The
 * entry's title is set on two TextViews and its content on a third. A scroll listener switches
 * between the title views: while tvTitle is on screen it shows and tvTitleTop is hidden. Once
 * tvTitle scrolls out of view, tvTitleTop takes its place.
 */
package com.dormeren.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnoria.common.data.response.wallet.WalletHelpDto;
import com.ralnoria.common.base.BaseActivity;
import com.melsavik.goodluck.R;

/**
 * 钱包帮助
 */
public class WalletMessageInfoActivity extends BaseActivity {

    @BindView(butterknife.R.id.title)
    TextView tvTitle;
    @BindView(R.id.title1)
    TextView tvTitleTop;
    @BindView(R.id.contect)
    TextView tvContect;
    @BindView(R.id.scroll)
    ScrollView mScrollView;
    private WalletHelpDto helpDto;

    /**
     * Stores the DTO under "content", the key that initView reads back.
     */
    public static Intent newIntent(Context context, WalletHelpDto helpDto) {
        Intent intent = new Intent(context, WalletMessageInfoActivity.class);
        intent.putExtra("content", helpDto);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wallet_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        helpDto = (WalletHelpDto) getIntent().getSerializableExtra("content");
        // Without the extra, the views keep their layout defaults and no scroll listener is
        // installed.
        if (helpDto != null) {
            tvTitle.setText((helpDto.getTitle()));
            String doc = helpDto.getContent();
            tvContect.setText(doc);
            tvTitleTop.setText(helpDto.getTitle());

            // View.setOnScrollChangeListener requires API level 23 or higher.
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Rect rect = new Rect();
                    mScrollView.getHitRect(rect);
                    // getLocalVisibleRect returns true while any part of tvTitle is visible on
                    // screen, and false once it has scrolled fully out.
                    if (tvTitle.getLocalVisibleRect(rect)) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitleTop.setVisibility(View.GONE);
                    } else {
                        // INVISIBLE rather than GONE keeps tvTitle's space in the layout, so the
                        // content below does not shift when the titles swap.
                        tvTitle.setVisibility(View.INVISIBLE);
                        tvTitleTop.setVisibility(View.VISIBLE);
                    }
                }
            });
        }


    }


    /**
     * Back finishes this screen and returns to the help list.
     */
    @OnClick(com.ralnoria.common.R.id.llback)
    public void click() {
        finish();
    }
}
