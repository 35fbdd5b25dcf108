/*
 * Delegate that keeps the activity's business result callback and styles buttons. It builds its
 * button decoration from AppConfig when the activity is created and drops the callback on destroy.
 * On resume it recovers a missing callback from the Biz held by the injected bundle delegate, and
 * finishes the activity when none can be recovered. The button styling methods read the
 * decoration, so they must be called only after onActivityCreated has run.
 */
package com.fenretix.sdk.wepay.platform.app.delegate;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Function;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.platform.decoration.WidgetCate;
import com.fenretix.sdk.wepay.platform.decoration.WidgetDecoration;
import com.fenretix.sdk.wepay.platform.decoration.impl.WidgetDecorationDelegate;

import java.lang.ref.Reference;

import wbx.core.AppConfig;
import wbx.core.ResultCallback;

@ScanField
public class WbxBizActivityDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements WbxBizActivityDelegate {
    /**
     * MixinActivityDelegateHelper sets this field only when WbxBizBundleActivityDelegateImpl is
     * registered on the same activity. While it is null, onActivityResumed does no recovery.
     */
    @InjectDelegate(WbxBizBundleActivityDelegateImpl.class)
    private WbxBizBundleActivityDelegate mWbxBizBundleActivityDelegate;
    private ResultCallback mOnBizHandleResultListener;
    private WidgetDecoration mWidgetDecorationDelegate;

    public WbxBizActivityDelegateImpl() {
    }

    @Override
    public ResultCallback getBizHandleResultListener() {
        return this.mOnBizHandleResultListener;
    }

    @Override
    public WidgetDecoration getButtonDecoration() {
        return this.mWidgetDecorationDelegate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The helper skips this callback for a finishing activity, which leaves the decoration
        // null.
        this.mWidgetDecorationDelegate = new WidgetDecorationDelegate(AppConfig.getInstance().getDecoration(WidgetCate.BUTTON));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.mOnBizHandleResultListener = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Recovery happens only when no callback is set. If the Biz exists but the lookup of its
        // referenced callback yields null, the activity finishes itself. A null Biz leaves
        // everything unchanged.
        if (this.mOnBizHandleResultListener == null && this.mWbxBizBundleActivityDelegate != null) {
            Biz biz = this.mWbxBizBundleActivityDelegate.getBiz();
            if (biz != null) {
                Reference<ResultCallback> ref = ObjectX.safeRun(biz, Biz::getRefBorrowOnBizHandleResultListener);
                this.mOnBizHandleResultListener = ObjectX.safeRun(ref, (Function<Reference<ResultCallback>, ResultCallback>) Reference::get);
                if (this.mOnBizHandleResultListener == null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void setBizHandleResultListener(ResultCallback onBizHandleResultListener) {
        this.mOnBizHandleResultListener = onBizHandleResultListener;
    }

    @Override
    public void setButtonWidgetDecorationByEnable(TextView textView, boolean enable) {
        // Uses the SDK's default disabled background and disabled text colour resources.
        this.setButtonWidgetDecorationByEnable(textView, enable, R.color.wbx_sdk_btnNoClick, R.color.wbx_sdk_white);
    }

    @Override
    public void setButtonWidgetDecorationByEnable(TextView textView, boolean enable, int bgDisableRes, int textDisableColorRes) {
        textView.setEnabled(enable);
        // Enabled buttons take the decoration background, and disabled ones get a flat colour from
        // bgDisableRes, resolved against the view's context.
        textView.setBackground(enable ? this.mWidgetDecorationDelegate.getBackground() : new ColorDrawable(ContextCompat.getColor(textView.getContext(), bgDisableRes)));
        ColorStateList defaultColorStateList = this.mWidgetDecorationDelegate.getTextColor();
        // The disabled text colour is computed from the decoration's colour list and the
        // textDisableColorRes colour, then wrapped as a single-colour list.
        ColorStateList disableColorStateList = ColorStateList.valueOf(AndroidX.getNegativeStateEnabledColor(defaultColorStateList, ContextCompat.getColor(textView.getContext(), textDisableColorRes)));
        textView.setTextColor(enable ? defaultColorStateList : disableColorStateList);
    }
}
