/*
 * Drives the payment panel of an activity: it binds the panel's views, fills them from the current
 * Biz, and slides the panel in. It switches the panel between face, password and SMS-code screens
 * according to a PayAuthTypeBizProxy, and animates the panel out and back in. While the activity
 * is resumed it watches the clipboard, and an SmsCodeWatcher, for six-digit codes, which it offers
 * in a small popup. Tapping the popup writes the code into the current payment BO and submits it
 * through the CardPayView. onInitView must run before any method touching views, onActivityCreated
 * before onInitViewData and showCard, and setListener before a code is applied. panelAnimator and
 * the static minOffset are shared state read by several methods.
 */
package com.fenretix.sdk.wepay.features.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.domain.bean.PaymentModel;
import com.fenretix.sdk.wepay.base.extentions.AmountX;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.platform.app.delegate.InjectDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxActivityLifecycleDelegateAdapter;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegateImpl;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxInvisibleActivityDelegateImpl;
import com.fenretix.sdk.wepay.widget.EhkPasswordEditText;
import com.fenretix.sdk.wepay.widget.WbxNumberKeyboard;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wbx.core.CardPayView;
import wbx.core.ConsumerAnimatorListener;
import wbx.core.ImageLoaderHelper;
import wbx.core.PayAuthView;
import wbx.core.PrivateKeyStore;
import wbx.core.SmsCodeListener;
import wbx.core.SmsCodeWatcher;

/**
 * Lifecycle delegate and PayAuthView for the payment panel. It listens to clipboard changes and
 * SMS codes so a received code can be offered to the user without typing.
 */
@ScanField
public class PaymentWindowLayoutDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements PayAuthView, ClipboardManager.OnPrimaryClipChangedListener, SmsCodeListener {
    //region ViewObtain
    public ViewGroup alertLayout;
    public TextView passwordHint;
    public TextView switchModeBtn;
    public TextView paymentTypeLabel;
    public TextView amountLabel;
    public TextView subsidyTipsLabel;
    public ViewGroup feeLayout;
    public TextView feeLabel;
    public ViewGroup paymentMethodLayout;
    public TextView paymentMethodTitle;
    public ImageView bankCardIcon;
    public TextView paymentMethodLabel;
    public LinearLayout phoneSmsLayout;
    public TextView phoneTv;
    public Button submitBtn;
    /**
     * Shown or hidden per auth mode; resume, reset and the password modes show it, while face
     * modes, submit and KAPTCHA_AUTH hide it.
     */
    public WbxNumberKeyboard keyboard;
    /**
     * Holds the password or SMS code and anchors the SMS tip popup, whose position is computed
     * from this view's measured size.
     */
    public EhkPasswordEditText passwordEdit;

    /**
     * Resolves every view field from the activity layout; the other callbacks dereference these
     * fields, so this must run first.
     */
    @Override
    public void onInitView(Activity activity) {
        Activity rootView = activity;
        alertLayout = rootView.findViewById(R.id.paymentAlertLayout);
        passwordHint = rootView.findViewById(R.id.passwordPaymentHint);
        switchModeBtn = rootView.findViewById(R.id.switchPaymentModeBtn);

        paymentTypeLabel = rootView.findViewById(R.id.paymentTypeLabel);
        amountLabel = rootView.findViewById(R.id.amountLabel);
        subsidyTipsLabel = rootView.findViewById(R.id.subsidyTipsLabel);
        feeLayout = rootView.findViewById(R.id.feeLayout);
        feeLabel = rootView.findViewById(R.id.feeLabel);
        paymentMethodLayout = rootView.findViewById(R.id.paymentMethodLayout);
        paymentMethodTitle = rootView.findViewById(R.id.paymentMethodTitle);
        bankCardIcon = rootView.findViewById(R.id.bankCardIcon);
        paymentMethodLabel = rootView.findViewById(R.id.paymentMethodLabel);
        phoneSmsLayout = rootView.findViewById(R.id.phoneSmsLayout);
        phoneTv = rootView.findViewById(R.id.phoneTv);
        submitBtn = rootView.findViewById(R.id.submitBtn);
        passwordEdit = rootView.findViewById(R.id.passwordEdit);
        keyboard = rootView.findViewById(R.id.keyboardView);

        // Styles the submit button as enabled from the start, before any card or auth mode is
        // bound.
        mWbxBizActivityDelegate.setButtonWidgetDecorationByEnable(submitBtn, true);
    }
    //endregion

    //region Global
    @InjectDelegate(WbxBizActivityDelegateImpl.class)
    private WbxBizActivityDelegate mWbxBizActivityDelegate;

    /**
     * Source of the Biz read by nearly every method here; its evoke chain supplies the amounts,
     * the pay mode and the current payment BO.
     */
    @InjectDelegate(WbxBizBundleActivityDelegateImpl.class)
    private WbxBizBundleActivityDelegate mWbxBizBundleActivityDelegate;

    /**
     * Supplies the shadow colour and the decor-background colour animator used by animatePanel.
     */
    @InjectDelegate(WbxInvisibleActivityDelegateImpl.class)
    private WbxInvisibleActivityDelegate mWbxInvisibleActivityDelegate;

    //first time should assign activity.
    public Activity activity;
    //endregion

    //region ExternalControl
    public CardPayView mainPoster;

    /**
     * Stored callback used by applyEnteredPassword to submit an SMS code, so it must be set before
     * a code can be applied from the popup.
     */
    @Override
    public void setListener(CardPayView callback) {
        this.mainPoster = callback;
    }
    //endregion

    //region FlagControls
    // smallest panel offset seen so far, shared by all instances
    public static float minOffset;

    /**
     * Holds the panel's hidden offset, a negative translationY. The second lambda passes only when
     * the new value is below the old one, and the third lowers the static minOffset to the new
     * value, so the offset can only move further up. Example: minOffset starts at 0, and slideIn
     * sets -(600 + 1200) = -1800, so minOffset becomes -1800.
     */
    public final Delegates<Float> panelOffset = new Delegates<Float>(() -> minOffset, (old, value) -> value < old, (o, value) -> minOffset = Math.min(minOffset, value)) {
        @Override
        public Float getValue() {
            // Clamps reads to the shared minimum. With minOffset -1800 and a stored -1500, this
            // returns -1800, so every instance animates over the largest distance seen.
            return Math.min(minOffset, super.getValue());
        }
    };
    //endregion

    //region WholeLifeCycle
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Keeps the activity for the later callbacks that need a window or strings;
        // onActivityDestroyed sets it back to null.
        this.activity = activity;
        // The logo loader is bound to this activity and is cancelled in onActivityDestroyed;
        // showCard depends on it existing.
        bankLogoLoader = new ImageLoaderHelper(this.activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Registers for clipboard changes once per resume. onActivityPaused unregisters and nulls
        // the manager, so codes are picked up from the clipboard only while the activity is in the
        // foreground.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.addPrimaryClipChangedListener(this);
        }

        // isValid() is false when the panel rests at translationY 0, that is, when it is fully
        // shown. In that case a password or code mode gets its keyboard back after returning from
        // another screen.
        if (mWbxBizBundleActivityDelegate != null && !isValid()) {
            Biz biz = mWbxBizBundleActivityDelegate.getBiz();

            PayAuthTypeBizProxy payMode = biz.getEvoke().getPayMode();

            if (payMode == PayAuthTypeBizProxy.PAY_PASSWORD || payMode == PayAuthTypeBizProxy.FORCE_PAY_PASSWORD || payMode == PayAuthTypeBizProxy.NEED_KAPTCHA) {
                keyboard.showKeyboard();
            }

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Nulling the manager makes the next onActivityResumed register the listener again.
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
            clipboardManager = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Tears down each optional resource through safeRun, which skips null ones: the popup, the
        // SMS watcher, any running panel animation and pending logo loads. The activity reference
        // is dropped last.
        ObjectX.safeRun(smsTipPopup, PopupWindow::dismiss);
        ObjectX.safeRun(faceValidator, (Consumer<SmsCodeWatcher>) SmsCodeWatcher::unregister);
        ObjectX.safeRun(panelAnimator, Animator::cancel);
        ObjectX.safeRun(bankLogoLoader, (Consumer<ImageLoaderHelper>) ImageLoaderHelper::cancelRequests);

        this.activity = null;
    }

    @Override
    public void onInitViewData(Activity activity, Bundle savedInstanceState) {
        //prepare KeyBoard
        // The keyboard is keyed with the current user's wallet id before any input is taken.
        keyboard.setSecret(PrivateKeyStore.Holder.instance.getPair().getWalletId());

        //layout position
        requestSlideIn();

        //update UI
        Biz biz = mWbxBizBundleActivityDelegate.getBiz();
        // The amount is shown as returned by getAmountValue, while the fee is passed through
        // AmountX.toAmount first; both are prefixed with the yuan sign.
        amountLabel.setText("¥ " + biz.getEvoke().getPlusBO().getPaymentAccountBO().getAmountValue());
        feeLabel.setText("¥ " + AmountX.toAmount(biz.getEvoke().getPlusBO().getPaymentAccountBO().getFeeAmount()));
        subsidyTipsLabel.setText(biz.getEvoke().getPlusBO().getCurrentPaymentBO().getSubsidyTips());

        paymentTypeLabel.setText(getBizTitle(activity, biz));
        paymentMethodTitle.setText(getPaymentTypeText(activity));
        // The fee row appears only for WITHHOLDING with a non-zero fee. For example, a withholding
        // with fee 0, or a transfer with any fee, hides it.
        ViewX.visibleOrGone(feeLayout, biz.getCode() == FenretixBizCode.WITHHOLDING && biz.getEvoke().getPlusBO().getPaymentAccountBO().getFeeAmount() != 0);

        if (biz.getEvoke().getPlusBO().getPaymentAccountBO().getPaymentModel() == PaymentModel.FIX_CARD) {
            //fixed card: drop the label's drawables
            paymentMethodLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
    //endregion

    //region KeyboardCallback
    private void applyEnteredPassword(CharSequence text) {
        // Codes are applied only in NEED_KAPTCHA mode; in any other mode the call is ignored.
        if (mWbxBizBundleActivityDelegate.getBiz().getEvoke().getPayMode() != PayAuthTypeBizProxy.NEED_KAPTCHA) {
            return;
        }

        Biz biz = mWbxBizBundleActivityDelegate.getBiz();
        EvokeBO evokeBO = biz.getEvoke();
        CurrentPaymentBO paymentBO = evokeBO.getPlusBO().getCurrentPaymentBO();
        // The BOs are rebuilt with copy() from the inside out: payment BO with the new password,
        // then plusBO with that payment BO, then evoke with that plusBO. The existing objects are
        // left as they were.
        CurrentPaymentBO finalBO = paymentBO.copy(MapX.toMap(new Pair<>("password", text)));
        EvokePlusBO evokePlusBO = evokeBO.getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", finalBO)));
        EvokeBO finalEvokeBO = evokeBO.copy(MapX.toMap(new Pair<>("plusBO", evokePlusBO)));
        // The new evoke replaces the Biz's evoke only while BizStream reports the Biz as valid;
        // otherwise the copies are dropped, but the field is still filled and the code submitted.
        if (BizStream.isValid(biz)) {
            biz.setEvoke(finalEvokeBO);
        }

        // The field is cleared before the code is written, so it ends up holding exactly the code
        // and no earlier input.
        passwordEdit.setText(null);
        passwordEdit.setText(text);

        // Submits the code; clearClipboard is passed as the callback so the copied code is removed
        // from the clipboard on API 28 and above.
        mainPoster.submitKaptcha(this::clearClipboard);
    }
    //endregion

    //region AnimationControl
    public Animator panelAnimator;

    /**
     * Starts at most one slide-in: once panelAnimator is set, later calls do nothing.
     */
    public final void requestSlideIn() {
        if (panelAnimator != null) {
            return;
        }

        // Posting defers slideIn until the layout pass, because the offset is computed from the
        // measured height and y of alertLayout.
        alertLayout.post(this::slideIn);
    }

    /**
     * Moves the panel from fully above its own bottom edge down to translationY 0.
     */
    private void slideIn() {
        //prepare state for motion
        panelOffset.setValue(-(alertLayout.getMeasuredHeight() + alertLayout.getY()));

        // A zero offset means there is no distance to animate. panelAnimator is checked again
        // because another animation may have started between the post and this run.
        if (panelOffset.getValue() != 0 && panelAnimator == null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(alertLayout, "translationY", panelOffset.getValue(), 0);
            // The panel is made visible only when the animation actually starts, so it does not
            // flash at its resting place during the start delay.
            animator.addListener(new ConsumerAnimatorListener(this, started -> showPanel((Animator) started), null));

            //assign
            panelAnimator = animator;

            //start
            panelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Waits 100 ms, then slides for 250 ms.
            panelAnimator.setStartDelay(100);
            panelAnimator.setDuration(250);
            panelAnimator.start();
        }
    }

    private void showPanel(Animator animator) {
        ViewX.visible(alertLayout);
    }
    //endregion

    //region PermissionProcess
    private void promptPermissionGrant(List permissions) {
        // Invoked by the permission request with a list of permissions; builds a hint from each
        // permission's never-hint text and opens the grant flow with it.
        FenretixPermissionSettings.INSTANCE.goGrant(activity, WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions, permission -> WalletPay.getCustomPermission().getNeverHint(permission)));
    }
    //endregion

    //region OneTimeToken
    public SmsCodeWatcher faceValidator;
    /**
     * The popup currently shown, if any; its smsContent is compared with incoming codes to skip
     * repeats.
     */
    public SmsTipPopup smsTipPopup;

    @Override
    public void onCodeReceived(CharSequence codeString) {
        if (mWbxBizBundleActivityDelegate.getBiz().getEvoke().getPayMode() != PayAuthTypeBizProxy.NEED_KAPTCHA) {
            return;
        }

        // Skips a code equal to the one already in the popup. For example, copying "123456" twice
        // shows one popup rather than replacing it.
        boolean isPopupShown = smsTipPopup != null && !TextUtils.isEmpty(smsTipPopup.smsContent) && smsTipPopup.smsContent.toString().contentEquals(codeString);
        if (isPopupShown) {
            return;
        }

        // The popup is created and shown on the UI thread, because it works on views.
        activity.runOnUiThread(() -> showSmsTipPopup(codeString));
    }

    private void showSmsTipPopup(CharSequence codeString) {
        // The mode is checked again when the posted work runs, since it may have changed after
        // onCodeReceived was called.
        if (mWbxBizBundleActivityDelegate.getBiz().getEvoke().getPayMode() != PayAuthTypeBizProxy.NEED_KAPTCHA) {
            return;
        }

        // Only one popup exists at a time: the previous one is dismissed before a new one is
        // built.
        ObjectX.safeRun(smsTipPopup, PopupWindow::dismiss);
        // Tapping the popup applies this same code through applyEnteredPassword.
        smsTipPopup = new SmsTipPopup(activity, codeString, () -> applyEnteredPassword(codeString));

        AppCompatEditText anchor = passwordEdit;
        // Places the popup over the right part of the field. With a 1000 px wide, 100 px tall
        // field, the x offset is 700 and the y offset is -180, that is, 1.8 field heights above
        // the field's bottom edge.
        smsTipPopup.showAsDropDown(anchor, (int) (anchor.getMeasuredWidth() * .7), -(int) (anchor.getMeasuredHeight() * 1.8), Gravity.TOP);
    }

    /**
     * Small popup that displays a received code and runs a blocker once when tapped.
     */
    public static final class SmsTipPopup extends PopupWindow implements ViewX.OnClickRestrictedListener {
        public final CharSequence smsContent;
        public final Blocker dismissBlocker;

        public SmsTipPopup(Context context, CharSequence smsContent, Blocker dismissBlocker) {
            super(context);

            this.smsContent = smsContent;
            this.dismissBlocker = dismissBlocker;

            View popupView = LayoutInflater.from(context).inflate(R.layout.wbx_sdk_popup_sms_tip, null);
            setContentView(popupView);

            int colorRes = android.R.color.transparent;
            // A transparent background drawable, so only the inflated layout is visible.
            setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, colorRes)));
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView contentTv = popupView.findViewById(R.id.smsCodeTv);
            contentTv.setText(smsContent);

            // The whole content view is the click target, through ViewX's restricted-click
            // listener.
            ViewX.setOnClickRestrictedListener(this, getContentView());
        }

        @Override
        public void onClickRestricted(View view) {
            // Detaches the listener first, so a second tap cannot run the blocker again before
            // dismissal.
            ViewX.setOnClickRestrictedListener(null, getContentView());

            // The blocker runs before dismiss, so the code is applied while the popup is still
            // attached.
            ObjectX.safeRun(dismissBlocker, Blocker::block);
            dismiss();
        }
    }
    //endregion

    //region BizAdjustment
    public final void switchAuthMode(PayAuthTypeBizProxy modeProxy, Blocker runnable) {
        if (modeProxy == PayAuthTypeBizProxy.FORCE_FACE_SCAN) {
            ObjectX.safeRun(faceValidator, (Consumer<SmsCodeWatcher>) SmsCodeWatcher::unregister);
            // Face modes clear FLAG_SECURE, whereas the password modes add it, which keeps the
            // window out of screenshots while a password can be typed.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.hideKeyboard();
            ViewX.gone(passwordHint, switchModeBtn);
            ViewX.gone(passwordEdit);
            ViewX.visible(submitBtn);
            ViewX.gone(phoneSmsLayout);

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.FACE_SCAN) {
            ObjectX.safeRun(faceValidator, (Consumer<SmsCodeWatcher>) SmsCodeWatcher::unregister);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.hideKeyboard();
            ViewX.gone(passwordHint);
            ViewX.gone(passwordEdit);
            ViewX.visible(switchModeBtn, submitBtn);
            switchModeBtn.setText(R.string.wbx_sdk_use_pwd);
            ViewX.gone(phoneSmsLayout);

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.FORCE_PAY_PASSWORD) {
            ObjectX.safeRun(faceValidator, (Consumer<SmsCodeWatcher>) SmsCodeWatcher::unregister);
            ViewX.gone(switchModeBtn, submitBtn);
            ViewX.visible(passwordHint, passwordEdit);
            ViewX.gone(phoneSmsLayout);

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.showKeyboard();

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.PAY_PASSWORD) {
            ObjectX.safeRun(faceValidator, (Consumer<SmsCodeWatcher>) SmsCodeWatcher::unregister);
            ViewX.gone(passwordEdit, submitBtn);
            ViewX.visible(switchModeBtn, passwordEdit);
            switchModeBtn.setText(R.string.wbx_sdk_use_face);
            ViewX.gone(phoneSmsLayout);

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.showKeyboard();

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.KAPTCHA_AUTH) {
            ObjectX.safeRun(faceValidator, (Consumer<SmsCodeWatcher>) SmsCodeWatcher::unregister);
            // A new SMS watcher replaces any previous one. Codes it reports are acted on only once
            // the pay mode is NEED_KAPTCHA; see onCodeReceived.
            faceValidator = new SmsCodeWatcher(activity, this);

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.hideKeyboard();
            ViewX.gone(passwordHint, passwordEdit, switchModeBtn);
            ViewX.visible(submitBtn);
            ViewX.gone(phoneSmsLayout);

            ObjectX.safeRun(runnable, Blocker::block);

            // The RECEIVE_SMS request follows the runnable and is skipped when the global config
            // turns sensitive permissions off.
            if (!WbxSdkConstants.GlobalConfig.isDisableSensitivePermissions()) {
                //require get authorize.
                FenretixPermissionSettings.INSTANCE.requestPermission(activity, Permission.RECEIVE_SMS, null, null, this::promptPermissionGrant);
            }
        } else if (modeProxy == PayAuthTypeBizProxy.NEED_KAPTCHA) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // Code entry hides the payment method row and the password hint, leaving the code
            // field and the phone line.
            ViewX.gone(passwordHint, passwordEdit, submitBtn, switchModeBtn, paymentMethodLayout);
            ViewX.visible(passwordEdit, phoneSmsLayout);
            // Text input type lets the code's digits show instead of being masked as a password.
            passwordEdit.setPasswordInputType(EhkPasswordEditText.InputType.TEXT);
            keyboard.showKeyboard();

            ObjectX.safeRun(runnable, Blocker::block);
        }
    }

    /**
     * Used for the password-validation Biz: it first hides the order details (fee, method,
     * dividers, title, amount, phone), then shows the face or password layout. Only four modes are
     * handled; any other leaves just the hint visible and does not run the runnable.
     */
    public final void showValidateMode(PayAuthTypeBizProxy modeProxy, Blocker runnable) {
        View lineView1 = activity.findViewById(R.id.dividerLine01);
        View lineView2 = activity.findViewById(R.id.dividerLine02);
        View validatorLayout = activity.findViewById(R.id.passwordValidateLayout);
        View faceValidateLayout = activity.findViewById(R.id.faceValidateLayout);

        ViewX.visible(passwordHint);
        ViewX.gone(feeLayout, paymentMethodLayout, lineView1, lineView2, paymentTypeLabel, amountLabel, phoneSmsLayout);

        if (modeProxy == PayAuthTypeBizProxy.FORCE_FACE_SCAN) {
            passwordHint.setText(R.string.wbx_sdk_text_scan_face);
            keyboard.hideKeyboard();
            ViewX.gone(validatorLayout, passwordEdit, switchModeBtn);
            ViewX.visible(submitBtn, faceValidateLayout);

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.FACE_SCAN) {
            passwordHint.setText(R.string.wbx_sdk_text_scan_face);
            keyboard.hideKeyboard();
            ViewX.gone(validatorLayout, passwordEdit);
            ViewX.visible(submitBtn, faceValidateLayout, switchModeBtn);
            switchModeBtn.setText(R.string.wbx_sdk_use_pwd);

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.FORCE_PAY_PASSWORD) {
            passwordHint.setText(R.string.wbx_sdk_text_password);
            ViewX.gone(submitBtn, faceValidateLayout, switchModeBtn);
            ViewX.visible(validatorLayout, passwordEdit);

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.showKeyboard();

            ObjectX.safeRun(runnable, Blocker::block);
        } else if (modeProxy == PayAuthTypeBizProxy.PAY_PASSWORD) {
            passwordHint.setText(R.string.wbx_sdk_text_password);
            ViewX.gone(submitBtn, faceValidateLayout);
            ViewX.visible(validatorLayout, passwordEdit, switchModeBtn);
            switchModeBtn.setText(R.string.wbx_sdk_use_face);

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            keyboard.showKeyboard();

            ObjectX.safeRun(runnable, Blocker::block);
        }
    }

    /**
     * Brings the keyboard back after a failed or cancelled attempt.
     */
    @Override
    public void reset() {
        keyboard.showKeyboard();
    }

    @Override
    public void bindAuthType(PayAuthTypeBizProxy authProxy, Blocker runnable) {
        // Dispatches on the Biz code: VALIDATE_PASSWORD gets the validation layout and
        // cash-counter codes get the checkout layout. Any other code does nothing and never runs
        // the runnable.
        Biz biz = mWbxBizBundleActivityDelegate.getBiz();
        FenretixBizCode code = biz.getCode();

        if (code == FenretixBizCode.VALIDATE_PASSWORD) {
            showValidateMode(authProxy, runnable);
        } else if (code.isCashCounterBiz()) {
            switchAuthMode(authProxy, runnable);
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Enabling is forwarded to the keyboard's stillness flag only; other views are unchanged.
        keyboard.setStillness(isEnabled);
    }

    @Override
    public void setEnabledWithCallbacks(boolean isEnabled, Blocker enableEndBlocker, Blocker disableEndBlocker) {
        // When the panel rests at 0, it slides out with the shadow fading; otherwise it is already
        // out, so the end blocker runs at once.
        if (alertLayout.getTranslationY() == 0) {
            animatePanel(false, isEnabled, null, disableEndBlocker);
        } else {
            ObjectX.safeRun(null, Blocker::block);
            ObjectX.safeRun(disableEndBlocker, Blocker::block);
        }

    }

    /**
     * reverse=false moves translationY from 0 to panelOffset (hide) with the shadow going to 0.
     * reverse=true moves it from panelOffset to 0 (show) with the shadow coming back. fromStart
     * paints the decor at the shadow colour immediately and plays only the slide. Example:
     * setCallbacks passes (true, true), so the panel slides from -1800 to 0 over a shadowed
     * background.
     */
    public final void animatePanel(boolean reverse, boolean fromStart, Blocker startBlocker, Blocker endBlocker) {
        // A second call during a running animation is dropped rather than queued, and its blockers
        // never run.
        if (panelAnimator != null && panelAnimator.isRunning()) {
            //do not allow to trigger animation simultaneously.
            return;
        }

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The running set is published at start and cleared at end, which feeds the guard
                // above and requestSlideIn; listeners are removed so the set holds no references
                // afterwards.
                panelAnimator = animation;
                ObjectX.safeRun(startBlocker, Blocker::block);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectX.safeRun(animation, Animator::removeAllListeners);
                panelAnimator = null;
                ObjectX.safeRun(endBlocker, Blocker::block);
            }
        });

        // The shadow colour comes from the invisible-activity delegate and serves as the non-zero
        // end of the colour animation.
        int defaultShadowColor = mWbxInvisibleActivityDelegate.getShadowColor().getColor();
        int shadowColor = defaultShadowColor;
        int[] colorArray;
        if (reverse) {
            colorArray = new int[]{0, shadowColor};
        } else {
            colorArray = new int[]{shadowColor, 0};
        }

        float shadowOffset = panelOffset.getValue();
        float[] shadowOffsetArray;
        if (!reverse) {
            shadowOffsetArray = new float[]{0, shadowOffset};
        } else {
            shadowOffsetArray = new float[]{shadowOffset, 0};
        }

        // The panel is placed at the first value now, since the set only starts after the colour
        // setup below.
        alertLayout.setTranslationY(shadowOffsetArray[0]);
        ObjectAnimator shadowOffsetAnimator = ObjectAnimator.ofFloat(alertLayout, "translationY", shadowOffsetArray);
        shadowOffsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shadowOffsetAnimator.setDuration(250);

        if (fromStart) {
            // With fromStart the background jumps straight to the shadow colour; otherwise it is
            // set to the end colour and, in the hide case, animated from the shadow.
            activity.getWindow().getDecorView().setBackgroundColor(shadowColor);
        } else {
            activity.getWindow().getDecorView().setBackgroundColor(colorArray[1]);
        }

        if (reverse || fromStart) {
            set.play(shadowOffsetAnimator);
        } else {
            // Only hiding without fromStart fades the background together with the slide; every
            // other combination animates the translation alone.
            set.playTogether(mWbxInvisibleActivityDelegate.getDecorViewBackgroundColorAnim(colorArray), shadowOffsetAnimator);
        }

        set.start();
    }

    @Override
    public void setCallbacks(Blocker enableEndBlocker, Blocker disableEndBlocker) {
        // A non-zero translationY means the panel is out, so it slides back in with the shadow.
        // Otherwise both blockers run at once, enable first.
        if (alertLayout.getTranslationY() != 0) {
            animatePanel(true, true, enableEndBlocker, disableEndBlocker);
        } else {
            ObjectX.safeRun(enableEndBlocker, Blocker::block);
            ObjectX.safeRun(disableEndBlocker, Blocker::block);
        }
    }

    /**
     * Created in onActivityCreated; loads bank logos into bankCardIcon with a default card icon in
     * place, and is cancelled on destroy.
     */
    public ImageLoaderHelper bankLogoLoader;
    @Override
    public void showCard(CardBean cardBean) {
        Biz biz = mWbxBizBundleActivityDelegate.getBiz();

        //paymentMethod only
        ViewX.visibleOrGone(paymentMethodLayout, !biz.getEvoke().getPlusBO().getPaymentAccountBO().isOnlySupportBalance() && biz.getCode().isCashCounterBiz());

        // A balance card shows the label, for example "Balance (remaining ¥100.00)", with the
        // balance value from the account BO rather than from the card.
        if (cardBean != null && cardBean.getBankCardType() == CardType.BALANCE) {
            String balanceValue = mWbxBizBundleActivityDelegate.getBiz().getEvoke().getPlusBO().getPaymentAccountBO().getBalanceValue();
            paymentMethodLabel.setText(new StringBuilder(activity.getString(R.string.wbx_sdk_balance)).append(" (").append(activity.getString(R.string.wbx_sdk_surplus)).append(" ¥").append(balanceValue).append(")"));
            paymentMethodLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
            //bankLogo
            bankLogoLoader.loadImage(bankCardIcon, cardBean.getBankLogoUrl(), R.drawable.wbx_sdk_icon_card);
            //bottom button
            submitBtn.setText(cardBean.isNeedKaptcha() ? R.string.wbx_sdk_next : R.string.wbx_sdk_confirm_the_payment);

            return;
        }

        // Without a card, the row becomes an add-card prompt with no icon.
        if (cardBean == null) {
            paymentMethodLabel.setTextColor(Color.parseColor("#4B89FF"));
            paymentMethodLabel.setText(R.string.wbx_sdk_add_car);
            //bankLogo
            bankCardIcon.setImageResource(0);

            return;
        }

        String bankType = cardBean.getBankCardType() == CardType.CREDIT_CARD ? activity.getString(R.string.wbx_sdk_credit_card) : activity.getString(R.string.wbx_sdk_debit_card);

        String bankcardNumberDesc = cardBean.getBankCardNumberDesc();
        String cardNumberSuffix;
        // Shows the last four characters only when the description is longer than four. For
        // example, "6222 **** 1234" gives "1234", while "1234", null or empty give an empty
        // suffix.
        if (TextUtils.isEmpty(bankcardNumberDesc) || !(bankcardNumberDesc.length() > 4)) {
            cardNumberSuffix = StringX.empty();
        } else {
            cardNumberSuffix = bankcardNumberDesc.substring(bankcardNumberDesc.length() - 4);
        }

        // Label format is bank name, card type, then the suffix in parentheses.
        paymentMethodLabel.setText(new StringBuilder(cardBean.getBankName()).append(bankType).append("(").append(cardNumberSuffix).append(")"));
        paymentMethodLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
        //bankLogo
        bankLogoLoader.loadImage(bankCardIcon, cardBean.getBankLogoUrl(), R.drawable.wbx_sdk_icon_card);
        //phone
        phoneTv.setText(new StringBuilder().append(activity.getString(R.string.wbx_sdk_sent_mobile_number)).append(':').append(cardBean.getPhoneNumber()));
        //bottom button
        submitBtn.setText(cardBean.isNeedKaptcha() ? R.string.wbx_sdk_next : R.string.wbx_sdk_confirm_the_payment);
    }

    @Override
    public void submit() {
        // Submitting hides the keyboard; any later re-show comes through reset or a mode change.
        keyboard.hideKeyboard();
    }

    @Override
    public boolean isValid() {
        // True while the panel is away from its resting place (hidden or mid-slide);
        // onActivityResumed uses it to decide whether to re-show the keyboard.
        return alertLayout.getTranslationY() != 0;
    }
    //endregion

    //region SupportProgramming
    public ClipboardManager clipboardManager;

    @Override
    public void onPrimaryClipChanged() {
        // Reads the first clip item's text, treating a missing text as empty.
        ClipData clipData = ObjectX.safeRun(clipboardManager, ClipboardManager::getPrimaryClip);
        if (clipData != null) {
            String textContent = StringX.orEmpty(ObjectX.safeRun(clipData.getItemAt(0).getText(), CharSequence::toString));

            // Matches exactly six digits not touching another digit. "code 123456." yields
            // "123456", "1234567" yields nothing, and only the first match is used.
            Pattern captchaCodePattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
            Matcher captchaCodeMatcher = captchaCodePattern.matcher(textContent);
            String possibleCaptchaCodeText = "";
            if (captchaCodeMatcher.find()) {
                possibleCaptchaCodeText = captchaCodeMatcher.group();
            }

            if (!TextUtils.isEmpty(possibleCaptchaCodeText)) {
                // A found code goes through the same path as an SMS code, so the mode check and
                // duplicate check apply.
                onCodeReceived(possibleCaptchaCodeText);
            }

        }
    }

    private void clearClipboard() {
        // clearPrimaryClip exists only from API 28, so on older devices the clipboard is left as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ObjectX.safeRun(clipboardManager, ClipboardManager::clearPrimaryClip);
        }
    }
    //endregion

    //region Language
    public final String getPaymentTypeText(Context context) {
        // Withholding labels the method row as the receiving bank card; every other Biz uses the
        // general payment-type text.
        return context.getString(mWbxBizBundleActivityDelegate.getBiz().getCode() == FenretixBizCode.WITHHOLDING ? R.string.wbx_sdk_receiving_bank_card : R.string.wbx_sdk_pay_type);
    }

    /**
     * Fixed titles for recharge, transfer, withholding and red packet; online and app payments use
     * the order text from the current payment BO; any other code gets an empty title.
     */
    public final String getBizTitle(Context context, Biz biz) {
        if (biz.getCode() == FenretixBizCode.RECHARGE) {
            return context.getString(R.string.wbx_sdk_recharge);
        } else if (biz.getCode() == FenretixBizCode.TRANSFER) {
            return context.getString(R.string.wbx_sdk_transfer);
        } else if (biz.getCode() == FenretixBizCode.WITHHOLDING) {
            return context.getString(R.string.wbx_sdk_withdraw);
        } else if (biz.getCode() == FenretixBizCode.REDPACKET) {
            return context.getString(R.string.wbx_sdk_red_envelopes);
        } else if (biz.getCode() == FenretixBizCode.ONLINEPAY) {
            return biz.getEvoke().getPlusBO().getCurrentPaymentBO().getProductInfo();
        } else if (biz.getCode() == FenretixBizCode.APP_PAY) {
            return biz.getEvoke().getPlusBO().getCurrentPaymentBO().getAppPayOrderInfo();
        }

        return StringX.empty();
    }
    //endregion
}
