package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    private PersonalInfoActivity target;
    private View viewIvBack;
    private View viewLayoutQr;
    private View viewLayoutAvatar;
    private View viewLayoutGender;
    private View viewLayoutName;
    private View viewIvAvatar;
    private View viewLayoutWx;
    private View viewLayoutRegion;
    private View viewLayoutXiaoerhao;

    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        viewIvAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvEhao = Utils.findRequiredViewAsType(source, R.id.tv_xiaoerhao, "field 'tvEhao'", TextView.class);
        target.imgEhao = Utils.findRequiredViewAsType(source, R.id.imgArrayeHao, "field 'imgEhao'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, io.dcloud.base.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.bindwx, "field 'tvBindWx'", TextView.class);
        target.imgArrayWx = Utils.findRequiredViewAsType(source, R.id.arraywx, "field 'imgArrayWx'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvUnBindPic = Utils.findRequiredViewAsType(source, R.id.unuploadpic, "field 'tvUnBindPic'", TextView.class);
        target.tvUnsetSex = Utils.findRequiredViewAsType(source, R.id.tvunsetSex, "field 'tvUnsetSex'", TextView.class);
        target.tvUnSetXiaoehao = Utils.findRequiredViewAsType(source, R.id.unsetxiaoeh, "field 'tvUnSetXiaoehao'", TextView.class);
        target.tvBindCity = Utils.findRequiredViewAsType(source, R.id.tvBindCity, "field 'tvBindCity'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_qr, "method 'onClick'");
        viewLayoutQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
        viewLayoutAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_gender, "method 'onClick'");
        viewLayoutGender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_name, "method 'onClick'");
        viewLayoutName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wx, "method 'onClick'");
        viewLayoutWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_region, "method 'onClick'");
        viewLayoutRegion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_xiaoerhao, "method 'onClick'");
        viewLayoutXiaoerhao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.llContain = null;
        target.viewLine = null;
        target.ivAvatar = null;
        target.tvEhao = null;
        target.imgEhao = null;
        target.tvName = null;
        target.tvBindWx = null;
        target.imgArrayWx = null;
        target.tvPhone = null;
        target.tvUnBindPic = null;
        target.tvUnsetSex = null;
        target.tvUnSetXiaoehao = null;
        target.tvBindCity = null;
        target.tvGender = null;
        target.tvRegion = null;
        target.tvSign = null;
        target.tvWx = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLayoutQr.setOnClickListener(null);
        viewLayoutQr = null;
        viewLayoutAvatar.setOnClickListener(null);
        viewLayoutAvatar = null;
        viewLayoutGender.setOnClickListener(null);
        viewLayoutGender = null;
        viewLayoutName.setOnClickListener(null);
        viewLayoutName = null;
        viewIvAvatar.setOnClickListener(null);
        viewIvAvatar = null;
        viewLayoutWx.setOnClickListener(null);
        viewLayoutWx = null;
        viewLayoutRegion.setOnClickListener(null);
        viewLayoutRegion = null;
        viewLayoutXiaoerhao.setOnClickListener(null);
        viewLayoutXiaoerhao = null;
    }
}
