package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class NoticeSetActivity_ViewBinding implements Unbinder {
    private NoticeSetActivity target;
    private View viewIvNotopenNotice;
    private View viewLlback;
    private View viewIvOpenNotice;
    private View viewIvVibration;

    public NoticeSetActivity_ViewBinding(NoticeSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeSetActivity_ViewBinding(final NoticeSetActivity target, View source) {
        this.target = target;

        View view;
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_notopen_notice, "field 'ivNotOpenNotice' and method 'click'");
        target.ivNotOpenNotice = Utils.castView(view, R.id.iv_notopen_notice, "field 'ivNotOpenNotice'", ImageView.class);
        viewIvNotopenNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_open_notice, "field 'ivOpenNotice' and method 'click'");
        target.ivOpenNotice = Utils.castView(view, R.id.iv_open_notice, "field 'ivOpenNotice'", ImageView.class);
        viewIvOpenNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vibration, "field 'ivVibration' and method 'click'");
        target.ivVibration = Utils.castView(view, R.id.iv_vibration, "field 'ivVibration'", ImageView.class);
        viewIvVibration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
        viewLlback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NoticeSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.ivNotOpenNotice = null;
        target.ivOpenNotice = null;
        target.ivVibration = null;
        target.llContain = null;
        target.viewLine = null;

        viewIvNotopenNotice.setOnClickListener(null);
        viewIvNotopenNotice = null;
        viewLlback.setOnClickListener(null);
        viewLlback = null;
        viewIvOpenNotice.setOnClickListener(null);
        viewIvOpenNotice = null;
        viewIvVibration.setOnClickListener(null);
        viewIvVibration = null;
    }
}
