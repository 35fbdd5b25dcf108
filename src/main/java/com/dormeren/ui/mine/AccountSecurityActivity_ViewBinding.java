/*
 * Binds the views of an AccountSecurityActivity to its fields and sends clicks from seven views to
 * its click(View) method, using ButterKnife's helpers. The constructor finds each view in the
 * given root and casts it where the field has a type. It also keeps its own reference to every
 * clickable view so that unbind() can remove the listeners later. If a required view is missing
 * from the layout, construction fails, and the description string names the field or method.
 * unbind() may run only once; it nulls the target's fields and detaches each listener.
 */
package com.dormeren.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavik.goodluck.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled here; unbind() sets it to null, and that is how a second
     * unbind() call is detected.
     */
    private AccountSecurityActivity target;

    /**
     * References to each view that gets a click listener, kept only so unbind() can clear that
     * listener; views bound only to fields need no such reference.
     */
    private View viewBtnBindWx;
    private View viewLayoutRealnameRz;
    private View viewLayoutChangePhone;
    private View viewLayoutUnresister;
    private View viewLayoutSecurty;
    private View viewLayoutModifyPass;
    private View viewLlBack;

    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
        this.target = target;

        View view;
        // Field-only views: each lookup throws if the id is missing or the view is not of the
        // given class, and the message names the field.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.llContain = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.llContain, "field 'llContain'", LinearLayout.class);
        target.viewLine = Utils.findRequiredView(source, com.ralnoria.common.R.id.viewLine, "field 'viewLine'");
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.tvBandWx, "field 'tvBindWx'", TextView.class);
        // btnBindWx is both a field and a click source, so the view is found once, cast for the
        // field, and also kept for unbind().
        view = Utils.findRequiredView(source, R.id.btnBindwx, "field 'btnBindWx' and method 'click'");
        target.btnBindWx = Utils.castView(view, R.id.btnBindwx, "field 'btnBindWx'", LinearLayout.class);
        viewBtnBindWx = view;
        // The debouncing listener suppresses rapid repeat clicks before calling target.click, and
        // the activity tells the sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The remaining six views have no field; they are looked up only to attach the same click
        // handler, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.layout_realname_rz, "method 'click'");
        viewLayoutRealnameRz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutchangephone, "method 'click'");
        viewLayoutChangePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_unresister, "method 'click'");
        viewLayoutUnresister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_securty, "method 'click'");
        viewLayoutSecurty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_modifypass, "method 'click'");
        viewLayoutModifyPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The back area is looked up by an id from the common module's R, not this app's R.
        view = Utils.findRequiredView(source, com.ralnoria.common.R.id.llback, "method 'click'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // Guards against a double unbind: the first call cleared target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's bound fields so they stop referencing views once the binding is
        // released.
        target.ivBack = null;
        target.tvTitleName = null;
        target.llContain = null;
        target.viewLine = null;
        target.tvUserName = null;
        target.tvPhone = null;
        target.tvBindWx = null;
        target.btnBindWx = null;

        // Removing each listener breaks the link from the view back to the activity that the
        // anonymous listener holds; the binding's own reference is then dropped.
        viewBtnBindWx.setOnClickListener(null);
        viewBtnBindWx = null;
        viewLayoutRealnameRz.setOnClickListener(null);
        viewLayoutRealnameRz = null;
        viewLayoutChangePhone.setOnClickListener(null);
        viewLayoutChangePhone = null;
        viewLayoutUnresister.setOnClickListener(null);
        viewLayoutUnresister = null;
        viewLayoutSecurty.setOnClickListener(null);
        viewLayoutSecurty = null;
        viewLayoutModifyPass.setOnClickListener(null);
        viewLayoutModifyPass = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
    }
}
