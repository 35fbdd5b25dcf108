/*
 * Runs the checkout screen where a user authorizes a payment with a six-character password on a
 * number keyboard, with a face-liveness scan, or with a captcha step. The user can also pick a
 * balance or bank card from a bottom list. Choices are written back by copying the biz evoke
 * objects with changed keys and passing the result to fillEvoke on the head of the BizStream. Work
 * is split across three objects: the presenter handles card, payment and verification calls, the
 * PayAuthView delegate drives the auth area, and the PaymentMethodView delegate drives the card
 * list. The presenter is fetched in onCreate, and click and keyboard listeners are attached in
 * onResume and removed in onPause.
 */
package com.fenretix.sdk.wepay.features.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenretix.sdk.wepay.core.permission.Permission;
import com.fenretix.sdk.wepay.core.permission.FenretixPermissionSettings;
import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.WbxSdkConstants;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.domain.bean.PaymentModel;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessDialog;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.platform.app.FindViewById;
import com.fenretix.sdk.wepay.platform.app.WbxBizDialogBaseAppCompatActivity;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxMixinActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.widget.EhkPasswordEditText;
import com.fenretix.sdk.wepay.widget.WbxNumberKeyboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import wbx.core.BizFailure;
import wbx.core.CardPayView;
import wbx.core.CheckoutCounterView;
import wbx.core.FaceResultDialog;
import wbx.core.PayAuthView;
import wbx.core.PaymentMethodView;
import wbx.core.ServiceLocator;

/**
 * Screen class. The presenter comes from the injected CheckoutCounterPresenter, and the window
 * layout and drawer behaviour are mixed in from the two delegate classes named in the annotation.
 */
@ScanField
@InjectPresenter(CheckoutCounterPresenter.class)
@WbxMixinActivityDelegate(value = {PaymentWindowLayoutDelegateImpl.class, PaymentMethodDrawerLayoutDelegateImpl.class}, superimposeFlag = true)
public class CheckoutCounterActivity extends WbxBizDialogBaseAppCompatActivity implements CheckoutCounterView, ViewX.OnClickRestrictedListener, WbxNumberKeyboard.OnPasswordKeyChangeListener, PaymentMethodListAdapter.PaymentSelectionListener {

    //收银台提交信息代理
    public final Lazy<PayAuthView> viewDelegate = new Lazy<>(this::createViewDelegate);

    //卡列表信息代理
    public final Lazy<PaymentMethodView> paymentMethodDelegate = new Lazy<>(this::createCardListDelegate);

    //注解引用的界面元素

    /**
     * 输入密码支付的输入框
     */
    @FindViewById("passwordEdit")
    public EhkPasswordEditText mPasswordPaymentEdit;

    /**
     * 输入密码支付的键盘和软键盘按钮
     */
    @FindViewById("keyboardView")
    public WbxNumberKeyboard mPasswordPaymentKeyboard;

    /**
     * 扫脸支付的点击按钮
     */
    @FindViewById("submitBtn")
    public Button mScanFacePaymentBtn;

    /**
     * 关闭收银台的退出按钮
     */
    @FindViewById("closeBtn")
    public ViewGroup mCloseCheckoutCounterActivityBtn;

    /**
     * 底部弹窗卡列表的添加卡的按钮
     */
    @FindViewById("addCardBtn")
    public ViewGroup mAddCardBtn;

    // Opens the bottom card list. It does nothing in fixed-card mode, and it starts adding a bank
    // card when the presenter holds no card.
    @FindViewById("switchPaymentMethodBtn")
    public ViewGroup mOpenBottomSelectPaymentMethodListBtn;

    // Closes the bottom card list by routing through onBackPressed.
    @FindViewById("closePaymentCardListLayoutBtn")
    public ImageButton mCloseBottomSelectPaymentMethodListBtn;

    /**
     * 切换支付方式按钮
     */
    @FindViewById("switchPaymentModeBtn")
    public TextView mSwitchPaymentModeBtn;

    // Presenter API, assigned in onCreate before super.onCreate. Almost every handler dereferences
    // it without a null check.
    public CardPayView presenter;

    // Makes this activity the card adapter's selection listener. runAndClearBlocker sets it back
    // to null, so selection only reaches this class between those two calls.
    private void bindSelectPaymentMethodList() {
        this.getPaymentMethodDelegate().getAdapter().listener = this;
    }

    // Switches the stored evoke to face scan by copying it with only payMode changed. It is used
    // as the callback when the auth area is rebound for a password-validation biz.
    private void dispatchFaceScanPayMode() {
        BizStream bizStream = this.getWbxBizBundleActivityDelegate().getBizStream();
        EvokeBO evoke = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().copy(MapX.toMap(new Pair<>("payMode", PayAuthTypeBizProxy.FACE_SCAN)));
        bizStream.fillEvoke(bizStream.findHead(), evoke);
    }

    // Mirror of dispatchFaceScanPayMode that stores PAY_PASSWORD as the pay mode.
    private void dispatchPasswordPayMode() {
        BizStream bizStream = this.getWbxBizBundleActivityDelegate().getBizStream();
        EvokeBO evoke = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().copy(MapX.toMap(new Pair<>("payMode", PayAuthTypeBizProxy.PAY_PASSWORD)));
        bizStream.fillEvoke(bizStream.findHead(), evoke);
    }

    // Handles one key event from the number keyboard, and only while the presenter has a card
    // and the bank-card check passes. An empty Count with an empty queue clears the field. An
    // empty Count with a non-empty queue deletes the last shown character, as a backspace. A
    // non-empty Count with fewer than 7 queued entries appends one character.
    private void handlePasswordInput(CharSequence Count, LinkedList<String> passwordQueue, Editable mutablePasswordText, CharSequence oldCount) {
        // No input is accepted until a card is selected and, for a cash-counter bank-card payment,
        // a bound card id exists.
        if (!this.presenter.checkCardSelected()) return;
        if (!this.validateBindCard()) return;
        if (TextUtils.isEmpty(Count) && passwordQueue.isEmpty()) {
            mutablePasswordText.clear();
        } else if (TextUtils.isEmpty(Count) && !passwordQueue.isEmpty()) {
            mutablePasswordText.delete(mutablePasswordText.length() - 1, mutablePasswordText.length());
        } else if (!TextUtils.isEmpty(Count) && passwordQueue.size() < 7) {
            // Both flags decide what is echoed into the field and which submit path runs once the
            // password is complete.
            boolean isCashCounterBiz = this.getWbxBizBundleActivityDelegate().getBiz().getCode().isCashCounterBiz();
            boolean kaptchaAuth = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode() == PayAuthTypeBizProxy.NEED_KAPTCHA;
            // The typed character is shown in clear only for a captcha step in a cash-counter biz;
            // every other case echoes a mask.
            mutablePasswordText.append(kaptchaAuth && isCashCounterBiz ? oldCount : "*");
            // Six queued entries mean the password is complete. The queue is drained in order into
            // one string joined by ";", so entries 1,2,3,4,5,6 give "1;2;3;4;5;6", and the queue
            // is left empty.
            if (passwordQueue.size() == 6) {
                StringBuilder builder = new StringBuilder();
                while (passwordQueue.peek() != null) {
                    builder.append(passwordQueue.poll());
                    //取出元素后按分隔符分割元素，最后一个元素拼接时不放分号
                    if (passwordQueue.size() != 0) {
                        builder.append(";");
                    }
                }
                Biz biz = this.getWbxBizBundleActivityDelegate().getBiz();
                EvokeBO evoke = biz.getEvoke();
                CardBean cardBean = this.presenter.getCard();
                // A cash-counter biz also records payType and bindCardId. A balance card gives
                // BALANCE, while any other card or no card gives BANK_CARD, and a null card gives
                // an empty bindCardId. In captcha mode the field text is sent instead of the
                // joined queue.
                CurrentPaymentBO currentPayment = isCashCounterBiz ? this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().
                        copy(MapX.toMap(
                                new Pair<>("password", kaptchaAuth ? mutablePasswordText.toString() : builder.toString()),
                                new Pair<>("payType", cardBean != null && cardBean.getBankCardType() == CardType.BALANCE ? PaymentModel.BALANCE : PaymentModel.BANK_CARD),
                                new Pair<>("bindCardId", cardBean != null ? cardBean.getId() : "")
                        ))
                        : this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().
                        copy(MapX.toMap(new Pair<>("password", builder.toString())));
                // The new payment object is nested back outward, currentPaymentBO into plusBO into
                // evoke, and then stored at the stream head so later steps read the updated
                // values.
                EvokePlusBO plusBO = evoke.getPlusBO().copy(MapX.toMap(new Pair<>("currentPaymentBO", currentPayment)));
                EvokeBO boxed = evoke.copy(MapX.toMap(new Pair<>("plusBO", plusBO)));
                BizStream bizStream = this.getWbxBizBundleActivityDelegate().getBizStream();
                bizStream.fillEvoke(bizStream.findHead(), boxed);
                // The auth view is submitted before the presenter call. Each branch passes a
                // callback that clears the keyboard's cached password after the call.
                this.getPayAuthDelegate().submit();
                if (isCashCounterBiz && kaptchaAuth) {
                    this.presenter.submitKaptcha(this::disposeKeyboardCacheAfterPay);
                } else if (isCashCounterBiz) {
                    this.presenter.submitPayment(this::disposeKeyboardCacheAfterCash);
                } else {
                    this.presenter.validatePassword(this::disposeKeyboardCacheAfterBank);
                }
            }
        }
    }

    // Passes the action to ObjectX.safeRun to run it, then detaches the adapter listener so later
    // list selections are no longer delivered here.
    private void runAndClearBlocker(Blocker action) {
        ObjectX.safeRun(action, Blocker::block);
        //重置该监听
        this.getPaymentMethodDelegate().getAdapter().listener = null;
    }

    @Override
    public void onInitViewData(Bundle savedInstanceState) {
        // Binds the auth area to the current pay mode and the presenter's card.
        super.onInitViewData(savedInstanceState);
        this.getPayAuthDelegate().bindAuthType(this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode(), null);
        this.getPayAuthDelegate().showCard(this.presenter.getCard());
        // Keyboard flag 3 is used when the pay-auth provider reports a random keyboard, otherwise
        // flag 2.
        mPasswordPaymentKeyboard.setKeyboardFlag(ServiceLocator.getPayAuthProvider().isRandomKeyboard() ? 3 : 2);
        Class<?> activityClass = this.getWbxBizBundleActivityDelegate().getBizStream().activityClass;
        // A card is loaded and applied to both delegates only when the biz stream was started for
        // the own-paycode screen.
        if (OwnPaycodeActivity.class == activityClass) {
            this.presenter.loadCard(this::applyCardSelection);
        }
    }

    // Stores the chosen card's payType and id in the evoke and shows it in the list. Only for a
    // balance card are the pay mode recomputed and the presenter's card replaced.
    private void selectCard(CardBean it) {
        Biz biz = this.getWbxBizBundleActivityDelegate().getBiz();
        EvokeBO evoke = biz.getEvoke();
        CurrentPaymentBO currentPayment = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(
                new Pair<>("payType", it.getBankCardType() == CardType.BALANCE ? PaymentModel.BALANCE : PaymentModel.BANK_CARD),
                new Pair<>("bindCardId", it.getId())));
        EvokePlusBO plusBO = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().copy(MapX.toMap(
                new Pair<>("currentPaymentBO", currentPayment)));
        List<Pair<String, ?>> pairs = new ArrayList<>(Collections.singletonList(new Pair<>("plusBO", plusBO)));
        if (it.getBankCardType() == CardType.BALANCE) {
            pairs.add(new Pair<>("payMode", evoke.getPayMode()));
            PayAuthTypeBizProxy payMode = evoke.getPayMode();
            // A captcha pay mode is swapped for the original one. For example, NEED_KAPTCHA with
            // an original mode of PAY_PASSWORD stores PAY_PASSWORD.
            if (payMode == PayAuthTypeBizProxy.KAPTCHA_AUTH || payMode == PayAuthTypeBizProxy.NEED_KAPTCHA) {
                payMode = evoke.getOriginPayMode();
            }
            pairs.add(new Pair<>("payMode", payMode));
            this.presenter.setCard(it);
        }
        EvokeBO boxed = evoke.copy(MapX.toMap(pairs.toArray(new Pair[0])));
        BizStream bizStream = this.getWbxBizBundleActivityDelegate().getBizStream();
        bizStream.fillEvoke(bizStream.findHead(), boxed);
        this.getPaymentMethodDelegate().showCard(it);
    }

    // Once the auth area finishes, its callback redisplays the presenter's card and rebinds the
    // current pay mode.
    private void startCardAuthFlow() {
        this.getPayAuthDelegate().setCallbacks(this::reloadCardAndPayMode, null);
    }

    // Re-registers the list listener through the delegate's pay callbacks, so selection works
    // again after runAndClearBlocker cleared it.
    private void startBindFlow() {
        this.getPaymentMethodDelegate().setPayCallbacks(null, this::bindSelectPaymentMethodList);
    }

    private void resumeKaptchaAuth() {
        PayAuthTypeBizProxy payAuthType = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode();
        // The auth view is rebound only while the stored pay mode is NEED_KAPTCHA, and other modes
        // are left as they are.
        if (payAuthType == PayAuthTypeBizProxy.NEED_KAPTCHA) {
            this.getPayAuthDelegate().bindAuthType(PayAuthTypeBizProxy.NEED_KAPTCHA, null);
        }
    }

    private void requestLivenessAuth() {
        // Enables the auth area, and its callback opens the liveness screen.
        this.getPayAuthDelegate().setEnabledWithCallbacks(true, null, this::openLivenessDialog);
    }

    // Same list refresh as refreshCardList, done with the auth area disabled and then re-enabled
    // with a callback that restores the list listener.
    private void refreshCardListAndAuth() {
        this.getPayAuthDelegate().setEnabled(false);
        this.getPaymentMethodDelegate().getAdapter().getData().clear();
        this.getPaymentMethodDelegate().getAdapter().setData(this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getPaymentAccountBO().getCardList());
        this.getPaymentMethodDelegate().getAdapter().updateSelected(this.presenter.getCard());
        this.getPayAuthDelegate().setEnabledWithCallbacks(true, null, this::startBindFlow);
    }

    // Reloads the pay mode with the loading flag set, and it is used after a new intent arrives.
    private void refreshPaymentFromIntent() {
        this.loadPaymentMode(true);
    }

    // Reloads the pay mode without the loading flag, and it is used from onStart.
    private void refreshPaymentOnStart() {
        this.loadPaymentMode(false);
    }

    // Replaces the adapter data with the card list stored in paymentAccountBO, then marks the
    // presenter's card as selected.
    private void refreshCardList() {
        this.getPaymentMethodDelegate().getAdapter().getData().clear();
        this.getPaymentMethodDelegate().getAdapter().setData(this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getPaymentAccountBO().getCardList());
        this.getPaymentMethodDelegate().getAdapter().updateSelected(this.presenter.getCard());
    }

    // Retrying face auth asks for permissions again before reopening the liveness screen.
    private void confirmFaceRetryDialog(AlertDialog dialog) {
        this.requestLivenessPermissions(this::retryFaceAuth);
    }

    // Stops the loading indicator and dismisses the failure dialog through the auth area's
    // callback.
    private void dismissDialogAndStop(AlertDialog dialog) {
        this.getWbxFailureHandlerActivityDelegate().handlerLoading(false);
        this.getPayAuthDelegate().setCallbacks(() -> dialog.dismiss(), null);
    }

    // Builds one hint from the custom "denied" text of each refused permission.
    private void showDeniedPermissionDialog(List permissions) {
        FenretixPermissionSettings.INSTANCE.showAlertDialog(
                this,
                WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions, permission -> WalletPay.getCustomPermission().getDeniedHint(permission)),
                null
        );
    }

    // The auth area's first callback runs the action and detaches the list listener. The second
    // resets the field, but only when the pay mode maps to a password mode.
    private void authenticateWithFallback(Blocker action) {
        this.getPayAuthDelegate().setCallbacks(() -> this.runAndClearBlocker(action), () -> this.resetPasswordInput());
    }

    // Applies a loaded card to both delegates and rebinds the auth type for the current pay mode.
    private void applyCardSelection(CardBean it) {
        this.getPaymentMethodDelegate().showCard(it);
        this.getPayAuthDelegate().showCard(it);
        this.getPayAuthDelegate().bindAuthType(this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode(), null);
    }

    // Used when a permission is refused permanently, and sends the user to grant it with the
    // "never ask" hints.
    private void showNeverAskPermissionDialog(List permissions) {
        FenretixPermissionSettings.INSTANCE.goGrant(
                this,
                WbxSdkConstants.WbxCustomPermission.toHintMessage(permissions, permission -> WalletPay.getCustomPermission().getNeverHint(permission))
        );
    }

    @Override
    public void requestLivenessPermissions(Blocker action) {
        // Nothing is requested until a card is selected. Granting both storage and camera runs the
        // action; a refusal shows one of the two hint dialogs.
        if (!this.presenter.checkCardSelected()) return;
        FenretixPermissionSettings.INSTANCE.requestPermission(
                this,
                Arrays.asList(Permission.storage(), Permission.CAMERA),
                action::block, this::showDeniedPermissionDialog, this::showNeverAskPermissionDialog);
    }

    @Override
    public void showFaceFailureDialog(String cause, String hint) {
        // The confirm button retries face auth with a fresh permission check, and the other button
        // stops loading and dismisses.
        new FaceResultDialog(this, cause, hint, this::confirmFaceRetryDialog, this::dismissDialogAndStop).show();
    }

    private void confirmCardPayment(CardBean it) {
        // The list delegate's first callback stores the card in the evoke, and the second sets up
        // the auth area to reload card and pay mode.
        this.getPaymentMethodDelegate().setCardCallbacks(() -> this.selectCard(it), () -> this.startCardAuthFlow());
    }

    // Lazy factories: each delegate is looked up once on first access through the getters below.
    private PayAuthView createViewDelegate() {
        return this.getDelegate(PayAuthView.class);
    }

    private PaymentMethodView createCardListDelegate() {
        return this.getDelegate(PaymentMethodView.class);
    }

    private void openLivenessDialog() {
        // Request code 100 is the one onActivityResult matches for liveness results.
        WbxSilentLivenessDialog.launch(this, 100);
    }

    // The three dispose callbacks are identical and differ only in which submit path passes them.
    private void disposeKeyboardCacheAfterPay() {
        mPasswordPaymentKeyboard.disposePasswordKeyboardCache();
    }

    private void disposeKeyboardCacheAfterCash() {
        mPasswordPaymentKeyboard.disposePasswordKeyboardCache();
    }

    private void disposeKeyboardCacheAfterBank() {
        mPasswordPaymentKeyboard.disposePasswordKeyboardCache();
    }

    // Same launch as openLivenessDialog with request code 100, used for the retry path.
    private void openLivenessDialogAgain() {
        WbxSilentLivenessDialog.launch(this, 100);
    }

    private void retryFaceAuth() {
        this.getPayAuthDelegate().setEnabledWithCallbacks(true, null, this::openLivenessDialogAgain);
    }

    private void resetPasswordInput() {
        // The pay mode is converted with toWbxHttpServerStandardEnum before the comparison, so
        // only modes that map to PAY_PASSWORD reset the field.
        if (this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode().toWbxHttpServerStandardEnum() == PayAuthTypeBizProxy.PAY_PASSWORD) {
            this.getPayAuthDelegate().reset();
        }
    }

    private void reloadCardAndPayMode() {
        this.getPayAuthDelegate().showCard(this.presenter.getCard());
        this.getPayAuthDelegate().bindAuthType(this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode(), null);
    }

    // Balance cards go straight to confirmation. Other cards are first passed to
    // presenter.bindCard, which receives the confirmation as its action.
    public void selectPaymentCard(CardBean it) {
        Blocker action = () -> this.confirmCardPayment(it);
        if (it.getBankCardType() == CardType.BALANCE) {
            action.block();
        } else {
            this.presenter.bindCard(it, action);
        }
    }

    @Override
    public void onKeyChange(final Editable mutablePasswordText, final CharSequence oldCount, final CharSequence Count, final LinkedList<String> passwordQueue) {
        // Key events are posted through the presenter's handler to the UI thread, because
        // handlePasswordInput edits the text field and views.
        AndroidX.runOnUiThread(this.presenter.getHandler(), () -> this.handlePasswordInput(Count, passwordQueue, mutablePasswordText, oldCount));
    }

    public final void loadPaymentMode(boolean isLoading) {
        // Restarts pay auth for the stored pay mode, and the card list is refreshed from the evoke
        // through the callback.
        this.presenter.startPayAuth(this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode(), isLoading, false,
                this::refreshCardList);
    }

    @Override
    public PayAuthView getPayAuthDelegate() {
        return this.viewDelegate.getValue();
    }

    // A null action is allowed, as onBackPressed passes. It is wrapped in authenticateWithFallback
    // and run from the list delegate's second card callback.
    public final void dispatchBlocker(final Blocker action) {
        this.getPaymentMethodDelegate().setCardCallbacks(null, () -> this.authenticateWithFallback(action));
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.wbx_sdk_activity_payment;
    }

    public PaymentMethodView getPaymentMethodDelegate() {
        return this.paymentMethodDelegate.getValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used when launching the liveness dialog. Results with null
        // data are ignored in every branch. RESULT_OK submits the IMAGE_PATH extra. A result that is
        // neither cancelled nor Integer.MIN_VALUE shows the CAUSE extra in the failure dialog. The
        // remaining results stop loading and reset the auth view.
        if (100 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            this.presenter.submitFacePhoto(data.getStringExtra("IMAGE_PATH"));
        } else if (100 == requestCode && resultCode != Activity.RESULT_CANCELED && resultCode != Integer.MIN_VALUE && data != null) {
            this.showFaceFailureDialog(data.getStringExtra("CAUSE"), null);
        } else if (100 == requestCode && data != null && this.getWbxFailureHandlerActivityDelegate() != null) {
            this.getWbxFailureHandlerActivityDelegate().handlerLoading(false);
            this.getPayAuthDelegate().setCallbacks(null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // The auth area is submitted first, and its validity then decides whether the blocker
        // chain runs. super.onBackPressed is not called, so back does not finish the screen from
        // here.
        this.getPayAuthDelegate().submit();
        if (this.getPayAuthDelegate().isValid()) {
            this.dispatchBlocker(null);
        }
    }

    @Override
    public void onClickRestricted(View it) {
        if (it == mCloseCheckoutCounterActivityBtn) {
            // Closing reports a cancel failure for the current biz code to the biz result listener
            // with the user-cancelled message.
            this.getWbxBizActivityDelegate().getBizHandleResultListener().onFailure(new BizFailure.WrappedFailure(new BizFailure.CancelFailure(
                    this.getWbxBizBundleActivityDelegate().getBiz().getCode(), this.getString(R.string.wbx_sdk_biz_callback_result_user_cancelled))));
        } else if (it == mOpenBottomSelectPaymentMethodListBtn) {
            Biz biz = this.getWbxBizBundleActivityDelegate().getBiz();
            // 固定卡的模式无法打开底部弹窗
            if (biz.getEvoke().getPlusBO().getPaymentAccountBO().getPaymentModel() == PaymentModel.FIX_CARD) return;
            // With a card present, the list opens by resubmitting the auth area and restarting pay
            // auth, and the list is refreshed in the callback. With no card, the user is sent to
            // add a bank card instead.
            if (this.presenter.getCard() != null) {
                this.getPayAuthDelegate().submit();
                this.getPayAuthDelegate().setEnabled(true);
                this.presenter.startPayAuth(biz.getEvoke().getPayMode(), false, false,
                        this::refreshCardListAndAuth);
                return;
            }
            this.presenter.addBankCard(false);
        } else if (it == mCloseBottomSelectPaymentMethodListBtn) {
            this.onBackPressed();
        } else if (it == mScanFacePaymentBtn) {
            // In KAPTCHA_AUTH mode this button submits the payment and afterwards restores the
            // captcha view if needed. Otherwise it starts face liveness after a permission check.
            if (this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode() == PayAuthTypeBizProxy.KAPTCHA_AUTH) {
                this.presenter.submitPayment(this::resumeKaptchaAuth);
            } else this.requestLivenessPermissions(this::requestLivenessAuth);
        } else if (it == mSwitchPaymentModeBtn) {
            FenretixBizCode bizCode = this.getWbxBizBundleActivityDelegate().getBiz().getCode();
            PayAuthTypeBizProxy payAuthType = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPayMode();
            // Toggles between password and face scan. A password-validation biz rebinds the view
            // and stores the new mode; a cash-counter biz restarts pay auth in the other mode. For
            // example, a cash counter in FACE_SCAN restarts with PAY_PASSWORD, and other
            // combinations do nothing.
            if (FenretixBizCode.VALIDATE_PASSWORD == bizCode && PayAuthTypeBizProxy.PAY_PASSWORD == payAuthType) {
                this.getPayAuthDelegate().bindAuthType(PayAuthTypeBizProxy.FACE_SCAN, this::dispatchFaceScanPayMode);
            } else if (FenretixBizCode.VALIDATE_PASSWORD == bizCode && PayAuthTypeBizProxy.FACE_SCAN == payAuthType) {
                this.getPayAuthDelegate().bindAuthType(PayAuthTypeBizProxy.PAY_PASSWORD, this::dispatchPasswordPayMode);
            } else if (bizCode.isCashCounterBiz() && PayAuthTypeBizProxy.PAY_PASSWORD == payAuthType) {
                this.presenter.startPayAuth(PayAuthTypeBizProxy.FACE_SCAN, false, false, null);
            } else if (bizCode.isCashCounterBiz() && PayAuthTypeBizProxy.FACE_SCAN == payAuthType) {
                this.presenter.startPayAuth(PayAuthTypeBizProxy.PAY_PASSWORD, false, false, null);
            }
        } else if (it == mAddCardBtn) {
            this.presenter.addBankCard(false);
        } else if (it == mPasswordPaymentEdit) {
            // Tapping the password field notifies the auth area and resets it.
            this.getPayAuthDelegate().onPrimaryClipChanged();
            this.getPayAuthDelegate().reset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pre-create check passes only when biz, evoke, plusBO, currentPaymentBO and
        // paymentAccountBO are all non-null. Methods such as validateBindCard and refreshCardList
        // dereference these without checks.
        this.getWbxBizBundleActivityDelegate().setCheckBizEvokeBoOnActivityPreCreated(it ->
                it != null
                        && it.getEvoke() != null
                        && it.getEvoke().getPlusBO() != null
                        && it.getEvoke().getPlusBO().getCurrentPaymentBO() != null
                        && it.getEvoke().getPlusBO().getPaymentAccountBO() != null
        );
        this.getWbxBizBundleActivityDelegate().setEnableBizProtectionOnActivityPreCreated(true);
        // The presenter is fetched before super.onCreate, and both pre-create settings are also
        // made before that call.
        this.presenter = this.getPresenterAPI(CardPayView.class);
        super.onCreate(savedInstanceState);
        // If base setup left the activity finishing, the presenter is not attached as the auth
        // listener.
        if (this.isFinishing()) return;
        this.getPayAuthDelegate().setListener(this.presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the auth delegate is disposed here; the payment-method delegate is not.
        this.viewDelegate.dispose();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.isFinishing()) return;
        // A valid auth area goes through the blocker chain before reloading, otherwise the pay
        // mode is reloaded directly with the loading flag.
        if (this.getPayAuthDelegate().isValid()) {
            this.dispatchBlocker(() -> this.refreshPaymentFromIntent());
        } else {
            this.loadPaymentMode(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are detached here and reattached in onResume, so no clicks or keys are handled
        // while the screen is paused.
        mPasswordPaymentKeyboard.setOnKeyChangeListener(null);
        ViewX.setOnClickRestrictedListener(null,
                mPasswordPaymentEdit,
                mSwitchPaymentModeBtn,
                mCloseCheckoutCounterActivityBtn,
                mOpenBottomSelectPaymentMethodListBtn,
                mCloseBottomSelectPaymentMethodListBtn,
                mScanFacePaymentBtn,
                mAddCardBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPasswordPaymentKeyboard.setOnKeyChangeListener(this);
        ViewX.setOnClickRestrictedListener(this,
                mPasswordPaymentEdit,
                mSwitchPaymentModeBtn,
                mCloseCheckoutCounterActivityBtn,
                mOpenBottomSelectPaymentMethodListBtn,
                mCloseBottomSelectPaymentMethodListBtn,
                mScanFacePaymentBtn,
                mAddCardBtn);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.isFinishing()) return;
        // The pay mode is refreshed only when the presenter is ready and the auth area is not
        // valid. The progress indicator is turned on in every case that reaches it.
        if (this.presenter.isReady() && !this.getPayAuthDelegate().isValid()) {
            this.dispatchBlocker(() -> this.refreshPaymentOnStart());
        }
        this.presenter.setProgressVisible(true);
    }

    public boolean validateBindCard() {
        // Reads currentPaymentBO without a null check, relying on the onCreate evoke check.
        CurrentPaymentBO currentPayment = this.getWbxBizBundleActivityDelegate().getBiz().getEvoke().getPlusBO().getCurrentPaymentBO();
        PaymentModel payType = currentPayment.getPayType();
        // 收银台业务使用银行卡支付时必须已选择银行卡
        if (this.getWbxBizBundleActivityDelegate().getBiz().getCode().isCashCounterBiz() &&
                payType == PaymentModel.BANK_CARD &&
                TextUtils.isEmpty(currentPayment.getBindCardId())) {
            // Returns false with a toast only for a cash-counter bank-card payment with an empty
            // bind-card id, and every other case passes.
            AndroidX.showToast(this, R.string.wbx_sdk_text_please_select_mode_of_payment_hint);
            return false;
        }
        return true;
    }
}
