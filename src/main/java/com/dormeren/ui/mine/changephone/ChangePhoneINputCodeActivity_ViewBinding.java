package com.dormeren.ui.mine.changephone;

import android.view.View;
import android.widget.TextView;
import com.ralnoria.common.util.PinEntryEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class ChangePhoneINputCodeActivity_ViewBinding implements Unbinder {
    private ChangePhoneINputCodeActivity target;
    private View viewRegetcode;
    private View viewLback;
    private View viewUnablephone;

    public ChangePhoneINputCodeActivity_ViewBinding(ChangePhoneINputCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePhoneINputCodeActivity_ViewBinding(final ChangePhoneINputCodeActivity target, View source) {
        this.target = target;

        View view;
        target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.prientry, "field 'pinEntryEditText'", PinEntryEditText.class);
        view = Utils.findRequiredView(source, R.id.regetcode, "field 'tvGetCode' and method 'click'");
        target.tvGetCode = Utils.castView(view, R.id.regetcode, "field 'tvGetCode'", TextView.class);
        viewRegetcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tvPhonedes = Utils.findRequiredViewAsType(source, R.id.tvPhonedes, "field 'tvPhonedes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lback, "method 'click'");
        viewLback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.unablephone, "method 'click'");
        viewUnablephone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePhoneINputCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pinEntryEditText = null;
        target.tvGetCode = null;
        target.tvPhonedes = null;

        viewRegetcode.setOnClickListener(null);
        viewRegetcode = null;
        viewLback.setOnClickListener(null);
        viewLback = null;
        viewUnablephone.setOnClickListener(null);
        viewUnablephone = null;
    }
}
