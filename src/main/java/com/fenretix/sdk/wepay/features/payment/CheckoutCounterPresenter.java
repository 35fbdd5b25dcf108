/*
 * Runs the payment screen of the checkout counter. It keeps the selected bank card, loads the
 * bound cards, checks the chosen card with the server, and sends the payment, kaptcha or
 * password-validation request that fits the current business code. Server results become dialogs,
 * status callbacks to the biz result listener, or finishing the activity. All shared state is the
 * EvokeBO at the head of the BizStream: each step copies it with changed fields and writes it back
 * with fillEvoke, and later steps read those fields back through getBiz(). The usual order is
 * onCreate (sets router), then startPayAuth, onCardListLoaded, queryBindCard and
 * onBindCardQueried, then a submit method and its result handler.
 */
package com.fenretix.sdk.wepay.features.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ListX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.StringX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.sdk.tracker.UserBehaviorTrackService;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.domain.bean.CardType;
import com.fenretix.sdk.wepay.domain.bean.CheckPwdResultBean;
import com.fenretix.sdk.wepay.domain.bean.MerchantStatus;
import com.fenretix.sdk.wepay.domain.bean.PaymentModel;
import com.fenretix.sdk.wepay.domain.bean.PaymentResultBean;
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardByTokenBean;
import com.fenretix.sdk.wepay.domain.bean.SubmitKaptchaBean;
import com.fenretix.sdk.wepay.domain.bo.CheckoutCounterBO;
import com.fenretix.sdk.wepay.domain.bean.KaptchaReq;
import com.fenretix.sdk.wepay.domain.bean.QueryBindCardReq;
import com.fenretix.sdk.wepay.domain.bo.ValidatePasswordBO;
import com.fenretix.sdk.wepay.base.extentions.AmountX;
import com.fenretix.sdk.wepay.features.AbstractWbxMixinDelegatePresenter;
import com.fenretix.sdk.wepay.features.paycode.OwnPaycodeActivity;
import com.fenretix.sdk.wepay.features.sensetime.WbxSilentLivenessDialog;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.BizStream;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.kernel.biz.PayAuthTypeBizProxy;
import com.fenretix.sdk.wepay.kernel.biz.StatusBizProxy;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.CurrentPaymentBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.PaymentAccountBO;
import com.fenretix.sdk.wepay.platform.Alert2ChooseDialog;
import com.fenretix.sdk.wepay.base.exception.ErrorCode;
import com.fenretix.sdk.wepay.platform.exception.Failure;
import com.fenretix.sdk.wepay.utlis.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import wbx.core.BizDispatcher;
import wbx.core.BizFailure;
import wbx.core.BindCardListLoader;
import wbx.core.CardPayView;
import wbx.core.CheckPasswordStream;
import wbx.core.FindPayPasswordStream;
import wbx.core.PayAuthView;
import wbx.core.ServiceLocator;
import wbx.core.StatusCallback;
import wbx.core.ActivityContextManager;
import wbx.core.CheckoutCounterView;

/**
 * EvokeBO and its nested objects are never changed in place. Each update reads them from getBiz(),
 * builds copies with MapX.toMap pairs that name only the fields to replace, and stores the outer
 * copy with fillEvoke on biz.findHead(). Nested fields such as bindCardId need a copy at every
 * level from CurrentPaymentBO up to EvokeBO.
 */
public class CheckoutCounterPresenter extends AbstractWbxMixinDelegatePresenter<CheckoutCounterView> implements CardPayView {
    /**
     * Written only by setProgressVisible and returned by isReady, so the view decides what it
     * means.
     */
    public boolean loading;
    /**
     * The Handler is built on the first getValue call. onDestroy checks isInitialized so that a
     * handler is not created only to be cleared.
     */
    public final Lazy<Handler> mainHandler = new Lazy<>(
            () -> new Handler(Looper.getMainLooper()));
    /**
     * Holds the chosen card. Each setValue runs updateBindCard, which writes the card id into the
     * evoke's CurrentPaymentBO. The overridden getter can also pick a new card and store it.
     */
    public final Delegates<CardBean> selectedCard;
    /**
     * Assigned in onCreate from the view's pay-auth delegate. It stays null if onCreate returned
     * early because the activity was finishing, and most result handlers call it without a check.
     */
    public PayAuthView router;

    /**
     * Mirrors the new selection into the evoke. A null card writes an empty bindCardId. The three
     * nested copies are needed because only the outer EvokeBO can be written back to the stream.
     */
    private void updateBindCard(CardBean oldValue, CardBean newValue) {
        //绑卡改变后改变状态
        CurrentPaymentBO mCurrentPaymentBO =
                getBiz().getEvoke().getPlusBO().getCurrentPaymentBO()
                        .copy(MapX.toMap(new Pair[]{
                                new Pair<>("bindCardId", newValue != null ? newValue.getId() : "")
                        }));
        EvokePlusBO mEvokePlusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{
                new Pair<>("currentPaymentBO", mCurrentPaymentBO)
        }));
        EvokeBO mEvokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{
                new Pair<>("plusBO", mEvokePlusBO)
        }));
        // Writing at the stream head is what makes the new bindCardId visible to later getBiz()
        // reads, such as submitPayment building its request.
        BizStream biz = getBizStream();
        biz.fillEvoke(biz.findHead(), mEvokeBO);
    }

    public CheckoutCounterPresenter() {
        // The change callback passed to Delegates runs on every setValue, including the ones made
        // inside the getter override below.
        selectedCard = new Delegates<CardBean>(null, (oldValue, newValue) -> {
            updateBindCard(oldValue, newValue);
        }) {
            @Override
            public CardBean getValue() {
                // The stored value counts only if it is still in the current bound card list. For
                // example, with the list [A, B] and a stored card C from an older load,
                // noSelectedCard is true and a replacement is picked.
                CardBean value = super.getValue();
                List<CardBean> bindCardList =
                        getBiz().getEvoke().getPlusBO().getPaymentAccountBO().getCardList();
                final CardBean selected = value;

                boolean noSelectedCard = value == null
                        || ListX.find(
                        bindCardList, card -> card.equals(selected)
                ) == null;

                if (noSelectedCard) {
                    // The activity class of the current stream decides whether the card cached in
                    // ActivityContextManager is preferred.
                    Class currentStreamActivityClass = getBizStream().activityClass;

                    // The first usable card in list order, or null when no card is usable or the
                    // list has none.
                    CardBean currentDeterminedUsableCard =
                            ListX.find(
                                    bindCardList,
                                    card -> card.isUsable()
                            );

                    // On the paycode screen, the cached card wins only if it is in the list and
                    // usable. Otherwise the first usable card is taken, as on every other screen.
                    if (OwnPaycodeActivity.class == currentStreamActivityClass) {
                        CardBean determinedNewCard = ListX.find(
                                bindCardList,
                                card -> isCachedCard(card)
                        );
                        if (determinedNewCard != null && determinedNewCard.isUsable()) {
                            value = determinedNewCard;
                        } else {
                            value = currentDeterminedUsableCard;
                        }
                    } else {
                        value = currentDeterminedUsableCard;
                    }

                    // Storing the fallback fires updateBindCard, so a plain getCard() call can
                    // change bindCardId in the evoke. When nothing is usable, null is stored and
                    // bindCardId becomes the empty string.
                    selectedCard.setValue(value);

                }
                // Returns either the stored card, if still bound, or the fallback just chosen,
                // which may be null.
                return value;
            }

            /**
             * Returns {@code true} if {@code card} equals the card held by {@link ActivityContextManager}
             */
            private Boolean isCachedCard(CardBean card) {
                return card.equals(ActivityContextManager.Holder.INSTANCE.getCardBean());
            }

        };

    }

    /**
     * Replaces only payMode on the evoke. It is used as the router callback when a balance card is
     * shown.
     */
    private void setPayMode(PayAuthTypeBizProxy payMode) {
        EvokeBO mEvokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{
                new Pair<>("payMode", payMode)
        }));
        BizStream biz = getBizStream();
        biz.fillEvoke(biz.findHead(), mEvokeBO);
    }


    /**
     * Runs after the server check of a card. A card that needs a kaptcha forces payMode to
     * KAPTCHA_AUTH. A card that no longer needs one moves a KAPTCHA_AUTH or NEED_KAPTCHA mode back
     * to originPayMode, and other modes are kept. For example, KAPTCHA_AUTH with origin
     * PAY_PASSWORD and needKaptcha false gives PAY_PASSWORD.
     */
    private void onQueryBindCardResult(CardBean card, Consumer<QueryBindCardByTokenBean> result, QueryBindCardByTokenBean r) {
        handlerLoading(false);
        EvokeBO mEvokeBO = getBiz().getEvoke();
        PayAuthTypeBizProxy payMode = mEvokeBO.getPayMode();
        if (r.isNeedKaptcha()) {
            payMode = PayAuthTypeBizProxy.KAPTCHA_AUTH;
        } else if (payMode == PayAuthTypeBizProxy.KAPTCHA_AUTH
                || payMode == PayAuthTypeBizProxy.NEED_KAPTCHA) {
            payMode = mEvokeBO.getOriginPayMode();
        }
        mEvokeBO = mEvokeBO.copy(MapX.toMap(new Pair[]{
                new Pair<>("payMode", payMode)
        }));
        // payMode must be stored before selectedCard.setValue. updateBindCard then copies the
        // evoke that already holds the new mode. In the reverse order, this method's earlier evoke
        // copy would overwrite the new bindCardId.
        BizStream biz = getBizStream();
        biz.fillEvoke(biz.findHead(), mEvokeBO);
        // The card is copied with the server's needKaptcha flag, and that copy becomes the
        // selection. Readers of getCard() therefore see the flag.
        CardBean card1 = card.copy(MapX.toMap(new Pair[]{
                new Pair<>("needKaptcha", r.isNeedKaptcha())
        }));
        selectedCard.setValue(card1);
        // The result consumer may be null, and safeRun covers that case. The consumer gets the
        // same response bean.
        ObjectX.safeRun(result, (Consumer<QueryBindCardByTokenBean> c) -> c.accept(r));
    }


    @Override
    public void setCard(CardBean card) {
        selectedCard.setValue(card);
    }

    @Override
    public boolean isReady() {
        // Reports the flag last set through setProgressVisible.
        return loading;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        loading = visible;
    }

    @Override
    public boolean checkCardSelected() {
        // VALIDATE_PASSWORD flows need no card and always pass. Every other code with no
        // selectable card shows a long toast asking to bind a card, and the check fails.
        if (getCard() == null
                && getBiz().getCode() != FenretixBizCode.VALIDATE_PASSWORD) {
            AndroidX.showToast(getContext(), R.string.wbx_sdk_please_bind_bank_card2, Toast.LENGTH_LONG);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Handler getHandler() {
        // Creates the main-looper handler on first use.
        return mainHandler.getValue();
    }

    @Override
    public void submitFacePhoto(String messge) {
        File photoFile = new File(messge);
        if (!photoFile.exists()) {
            viewApi.showFaceFailureDialog(getContext().getString(R.string.wbx_sdk_text_not_found_sensetime_photo_data), null);
            return;
        }
        handlerLoading(true);
        FutureTask<String> photoBase64Task = new FutureTask<>(() -> ImageUtil.imageToBase64(messge));
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(photoBase64Task);
        ActivityContextManager.Holder.INSTANCE.getLoaderHandler().post(() -> {
            onPasswordInputted(photoBase64Task);
        });

    }

    /**
     * Loads the bound cards for the evoke token, the current balance and the requested auth type.
     * The loader reports success to onCardListLoaded with the cards, the recharge balance and the
     * credit-support flag, and reports errors to handleFailure.
     */
    @Override
    public void startPayAuth(PayAuthTypeBizProxy authType, boolean mIsPayPayPassword, boolean mIsShowBalance, Blocker blocker) {
        //查询绑定了SDK的支持银行列表
        String token = getBiz().getEvoke().getToken();
        BindCardListLoader bindCardListLoader = new BindCardListLoader(
                token,
                getBiz().getEvoke().getPlusBO().getPaymentAccountBO().getBalance(),
                authType,
                (Activity) getContext(),
                true,
                mIsShowBalance
        );

        bindCardListLoader.loadBindCards(
                (cards, rechargeBalance, supportCredit) -> onCardListLoaded(mIsPayPayPassword, authType, blocker, cards, rechargeBalance, supportCredit)
                , this::handleFailure
        );
    }

    @Override
    public CardBean getCard() {
        // This may pick and store a new card; see the getter override in the constructor.
        return selectedCard.getValue();
    }

    /**
     * Stores the fresh card list, the balance string, its parsed amount from AmountX.toAmount and
     * the credit-support flag on PaymentAccountBO. It then makes sure the current bindCardId still
     * points to a usable card.
     */
    private void onCardListLoaded(boolean mIsPayPayPassword, PayAuthTypeBizProxy authType, Blocker blocker, List<CardBean> cardBean, String rechargeBalance, Boolean supportCredit) {
        PaymentAccountBO mPaymentAccountBO = getBiz().getEvoke().getPlusBO().getPaymentAccountBO()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("cardList", cardBean),
                        new Pair<>("balance", rechargeBalance),
                        new Pair<>("balanceValue", AmountX.toAmount(rechargeBalance)),
                        new Pair<>("supportCredit", supportCredit)
                }));

        Biz mCurrentBiz = getBiz();
        EvokeBO mEvokeBO = mCurrentBiz.getEvoke();
        List<Pair<String, Object>> args = new ArrayList<>(
                Arrays.asList(new Pair<>("paymentAccountBO", mPaymentAccountBO))
        );
        // Looks for the card whose id matches the bindCardId already in the evoke, for example one
        // chosen earlier before the list was reloaded.
        CardBean usableCard = ListX.find(cardBean,
                card -> card.getId().equals(mCurrentBiz.getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardId()));
        // The choice is redone when a pay-password flow asks for it, or when the earlier card is
        // gone or unusable. The first usable card is taken. payType becomes BALANCE for a balance
        // card and BANK_CARD for any other card. With no usable card, payType is ALL and
        // bindCardId is empty.
        if (mIsPayPayPassword
                || usableCard == null || !usableCard.isUsable()) {
            usableCard = ListX.find(cardBean, CardBean::isUsable);
            Pair<String, PaymentModel> currentPaymentBOPair =
                    usableCard == null ? new Pair<>("payType", PaymentModel.ALL) :
                            new Pair<>("payType", usableCard.getBankCardType() == CardType.BALANCE ? PaymentModel.BALANCE : PaymentModel.BANK_CARD);
            args.add(new Pair<>(
                    "currentPaymentBO",
                    mEvokeBO.getPlusBO().getCurrentPaymentBO()
                            .copy(
                                    MapX.toMap(new Pair[]{
                                            currentPaymentBOPair,
                                            new Pair<>("bindCardId", usableCard != null ? usableCard.getId() : "")
                                    })
                            )
            ));
        }
        // args always holds the new PaymentAccountBO and holds the new CurrentPaymentBO only when
        // the choice was redone. A single copy then updates both fields.
        EvokePlusBO mPlusBO = mEvokeBO.getPlusBO().copy(MapX.toMap(args.toArray(new Pair[0])));
        EvokeBO newEvokeBO = mEvokeBO.copy(MapX.toMap(new Pair[]{
                new Pair<>("plusBO", mPlusBO)
        }));
        BizStream biz = getBizStream();
        biz.fillEvoke(biz.findHead(), newEvokeBO);

        // A balance card needs no server check, so the router is bound and shown right away. A
        // card of known type is first checked through queryBindCard. When no card is usable or its
        // type is UNKNOWN, neither branch runs, the router is not updated and blocker is not
        // called.
        if (usableCard != null && usableCard.getBankCardType() == CardType.BALANCE) {
            {
                router.bindAuthType(
                        authType,
                        () -> setPayMode(authType)
                );
                router.showCard(getCard());
                ObjectX.safeRun(blocker, Blocker::block);
            }
        } else if (usableCard != null && usableCard.getBankCardType() != CardType.UNKNOWN) {
            //查询绑定卡是否有效
            queryBindCard(
                    usableCard,
                    (r) -> onBindCardQueried(authType, blocker, r)
            );
        }

    }

    /**
     * r is null for codes outside the cash counter list in queryBindCard. When the card needs a
     * kaptcha, the router is bound with the evoke's current payMode, which onQueryBindCardResult
     * has just set to KAPTCHA_AUTH. No callback is given, so the requested authType is not saved.
     */
    private void onBindCardQueried(PayAuthTypeBizProxy authType, Blocker blocker, QueryBindCardByTokenBean r) {
        if (r != null && r.isNeedKaptcha()) {
            router.bindAuthType(
                    getBiz().getEvoke().getPayMode(),
                    null
            );
        } else {
            // When no kaptcha is needed, the requested auth type is bound, and savePayMode stores
            // it in the evoke when the router calls back.
            router.bindAuthType(
                    authType,
                    () -> savePayMode(authType)
            );
        }
        // Shows whatever getCard() resolves to now, which includes the needKaptcha flag copied in
        // onQueryBindCardResult for checked cards.
        router.showCard(getCard());
        ObjectX.safeRun(blocker, Blocker::block);
    }

    /**
     * Writes only payMode to the head evoke. Its effect is the same as setPayMode.
     */
    private void savePayMode(PayAuthTypeBizProxy authType) {
        EvokeBO mEvokeBO = getBiz().getEvoke().copy(
                MapX.toMap(new Pair[]{
                        new Pair<>("payMode", authType)
                })
        );
        BizStream biz = getBizStream();
        biz.fillEvoke(biz.findHead(), mEvokeBO);
    }

    /**
     * Runs off the main thread, so every UI call here is posted to mainHandler. The base64 photo
     * goes into the password field. Cash counter codes also set payType and bindCardId from the
     * selected card. Then payment goes through submitPayment and validation goes through
     * validatePassword.
     */
    private void onPasswordInputted(FutureTask<String> photoTask) {
        // get() blocks this loader thread until the task handler has encoded the photo.
        // ExecutionException and InterruptedException from it end in the catch block below.
        try {
            String photoBase64 = photoTask.get();
            // A null or empty encoding is treated like a missing photo. The dialog is posted to
            // the main thread because this code runs on the loader handler.
            if (TextUtils.isEmpty(photoBase64)
            ) {
                mainHandler.getValue().post(this::showPhotoNotFound);
                return;
            }
            CardBean card = getCard();
            // For cash counter codes, the photo is stored together with payType and bindCardId
            // from the selected card. A null card gives BANK_CARD and an empty id. Other codes
            // change only the password field. In both cases the base64 photo goes into password,
            // which submitPayment and validatePassword later read.
            CurrentPaymentBO mCurrentPaymentBO = getBiz().getCode().isCashCounterBiz() ?
                    getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(new Pair[]{
                            new Pair<>("password", photoBase64),
                            new Pair<>("payType", card != null && card.getBankCardType() == CardType.BALANCE ? PaymentModel.BALANCE : PaymentModel.BANK_CARD),
                            new Pair<>("bindCardId", card != null ? card.getId() : "")
                    })) : getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().copy(MapX.toMap(new Pair[]{
                    new Pair<>("password", photoBase64)
            }));
            EvokePlusBO mEvokePlusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{
                    new Pair<>("currentPaymentBO", mCurrentPaymentBO)
            }));
            EvokeBO mEvokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{
                    new Pair<>("plusBO", mEvokePlusBO)
            }));
            BizStream biz = getBizStream();
            biz.fillEvoke(biz.findHead(), mEvokeBO);
            // The evoke is written before this call, so submitPayment or validatePassword reads
            // the photo from CurrentPaymentBO. Both get an empty blocker.
            if (getBiz().getCode().isCashCounterBiz()) {
                submitPayment(() -> {
                });
            } else {
                validatePassword(() -> {
                });
            }
        } catch (Exception e) {
            // Cancels the encoding if it is still pending, so no further work is done for a photo
            // that will not be used.
            photoTask.cancel(true);
            e.printStackTrace();
            mainHandler.getValue().post(this::showPhotoNotFoundError);
        }

    }

    /**
     * Brings payType and bindCardId in line with the current selection, then passes that card to
     * action. For a balance card, which skips queryBindCard in loadCard, a kaptcha mode left by an
     * earlier card is moved back here. For example, NEED_KAPTCHA with origin FACE_SCAN becomes
     * FACE_SCAN.
     */
    private void updatePaymentAndRun(Consumer<CardBean> action) {
        final CardBean card = getCard();
        EvokeBO mEvokeBO = getBiz().getEvoke();
        CurrentPaymentBO mCurrentPaymentBO = mEvokeBO.getPlusBO().getCurrentPaymentBO().copy(
                MapX.toMap(new Pair[]{
                        new Pair<>("payType", card != null && card.getBankCardType() == CardType.BALANCE ? PaymentModel.BALANCE : PaymentModel.BANK_CARD),
                        new Pair<>("bindCardId", card != null ? card.getId() : "")
                })
        );
        EvokePlusBO mEvokePlusBO = mEvokeBO.getPlusBO().copy(MapX.toMap(new Pair[]{
                new Pair<>("currentPaymentBO", mCurrentPaymentBO)
        }));
        // args starts with the new plusBO. The payMode pairs are added only for balance cards, so
        // other cards keep the payMode set by the card check.
        List<Pair<String, Object>> args = new ArrayList<>(Collections.singletonList(new Pair<>("plusBO", mEvokePlusBO)));
        if (card != null && card.getBankCardType() == CardType.BALANCE) {
            args.add(new Pair<>("payMode", mEvokeBO.getPayMode()));
            PayAuthTypeBizProxy mEvokeBOPayMode = mEvokeBO.getPayMode();
            mEvokeBOPayMode = mEvokeBOPayMode == PayAuthTypeBizProxy.KAPTCHA_AUTH || mEvokeBOPayMode == PayAuthTypeBizProxy.NEED_KAPTCHA ?
                    mEvokeBO.getOriginPayMode() : mEvokeBOPayMode;
            args.add(new Pair<>("payMode", mEvokeBOPayMode));
        }
        EvokeBO newEvokeBO = mEvokeBO.copy(MapX.toMap(args.toArray(new Pair[0])));
        BizStream biz = getBizStream();
        biz.fillEvoke(biz.findHead(), newEvokeBO);
        // action may be null, and safeRun covers that case. The card passed is the one read at the
        // start, not a fresh getCard().
        ObjectX.safeRun(action, (Consumer<CardBean> a) -> a.accept(card));
    }

    /**
     * Hides loading and shows the face-failure dialog. onPasswordInputted posts it to the main
     * handler when the photo encodes to an empty string.
     */
    private void showPhotoNotFound() {
        handlerLoading(false);
        viewApi.showFaceFailureDialog(getContext().getString(R.string.wbx_sdk_text_not_found_sensetime_photo_data), null);
    }

    /**
     * Shows the same text as showPhotoNotFound. It is posted when reading or encoding the photo
     * throws.
     */
    private void showPhotoNotFoundError() {
        handlerLoading(false);
        viewApi.showFaceFailureDialog(getContext().getString(R.string.wbx_sdk_text_not_found_sensetime_photo_data), null);
    }


    @Override
    public void onCreate() {
        // If the activity is already finishing, nothing else is set up, so router stays null.
        super.onCreate();
        if (viewApi.isFinishing()) {
            return;
        }
        //初始化 router
        router = viewApi.getPayAuthDelegate();

        // For password validation, payMode comes from the wallet's default validation type. It is
        // kept only if the evoke already asks for FORCE_PAY_PASSWORD or FACE_SCAN. For example, an
        // incoming PAY_PASSWORD is replaced by the default, while FACE_SCAN stays.
        if (getBiz().getCode() == FenretixBizCode.VALIDATE_PASSWORD) {
            PayAuthTypeBizProxy defaultPayMode = PayAuthTypeBizProxy.toEnum(WalletPay.getDefaultValidatePasswordType());
            if (getBiz().getEvoke().getPayMode() == PayAuthTypeBizProxy.FORCE_PAY_PASSWORD) {
                defaultPayMode = PayAuthTypeBizProxy.FORCE_PAY_PASSWORD;
            }
            if (getBiz().getEvoke().getPayMode() == PayAuthTypeBizProxy.FACE_SCAN) {
                defaultPayMode = PayAuthTypeBizProxy.FACE_SCAN;
            }
            EvokeBO mEvokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{
                    new Pair<>("payMode", defaultPayMode)
            }));
            BizStream biz = getBizStream();
            biz.fillEvoke(biz.findHead(), mEvokeBO);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops every pending post, such as the photo-error
        // dialogs, so none runs after the screen is destroyed.
        if (mainHandler.isInitialized()) { //如果有初始化，就需要取消
            mainHandler.getValue().removeCallbacksAndMessages(null);
        }
        mainHandler.dispose();
    }

    @Override
    public void loadCard(Consumer<CardBean> cardAction) {
        // 校验绑卡是否正确
        Blocker avoidMemoryLeakAction = () -> {
            updatePaymentAndRun(cardAction);
        };
        CardBean card = getCard();
        if (card == null) return;
        // Balance cards skip the server check and update the payment fields at once. Other cards
        // go through bindCard first.
        if (card.getBankCardType() == CardType.BALANCE) {
            //余额卡不需要调用 bindCard
            avoidMemoryLeakAction.block();
        } else {
            bindCard(card, avoidMemoryLeakAction);
        }
    }

    @Override
    public void submitPayment(Blocker blocker) {
        // KAPTCHA_AUTH is sent as is. Every other mode is mapped with toWbxHttpServerStandardEnum
        // first. A mode that maps to UNKNOWN ends the flow with a DataFailure holding the code and
        // the mode name. In that case no request is made and blocker is not called.
        PayAuthTypeBizProxy payAuthType = getBiz().getEvoke().getPayMode();
        if (payAuthType != PayAuthTypeBizProxy.KAPTCHA_AUTH) {
            payAuthType = payAuthType.toWbxHttpServerStandardEnum();
        }
        if (payAuthType == PayAuthTypeBizProxy.UNKNOWN) {
            handlerLoading(false);
            getBizHandleResultListener().onFailure(new BizFailure.DataFailure(
                    getBiz().getCode(),
                    payAuthType.name()
            ));
            return;
        }
        handlerLoading(true);
        UserBehaviorTrackService.point(
                getBiz().getCode().name(),
                "准备发起" + getTransactionLabel());
        // The request is built from the evoke's token, the bindCardId and payType name from
        // CurrentPaymentBO, and the mapped auth name. The last argument is an empty string.
        CheckoutCounterBO checkoutCounterBO = new CheckoutCounterBO(
                getBiz().getEvoke().getToken(),
                getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getBindCardId(),
                getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getPayType().name(),
                payAuthType.name(),
                StringX.empty());
        // A kaptcha submission carries no secret. For the other modes the stored password goes
        // into facePhoto for FACE_SCAN and into payPassWord otherwise. For face scans this is the
        // base64 photo from onPasswordInputted.
        if (PayAuthTypeBizProxy.KAPTCHA_AUTH != payAuthType) {
            String payPassword = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getPassword();
            checkoutCounterBO = checkoutCounterBO.copy(MapX.toMap(new Pair[]{
                    new Pair<>(payAuthType == PayAuthTypeBizProxy.FACE_SCAN ? "facePhoto" : "payPassWord", payPassword)
            }));
        }
        // A final copy of the mapped mode, captured by the result lambda so onPaymentResult sees
        // the mode that was actually sent.
        final PayAuthTypeBizProxy authType = payAuthType;
        final Consumer<PaymentResultBean> paymentResultAction = (r) -> onPaymentResult(authType, blocker, r);
        final Consumer<Failure> requestFailureAction = (r) -> onPaymentFailure(blocker, r);
        // Each business code calls its own endpoint, and RECHARGE and WITHHOLDING also clear
        // paymentModel. Any other code fails through requestFailureAction. The
        // NotFoundBusinessIDError is then tracked and handled, and blocker still runs.
        if (getBiz().getCode() == FenretixBizCode.RECHARGE) {
            getWePayApi().deposit(
                    checkoutCounterBO.copy(MapX.toMap(new Pair[]{
                            new Pair<>("paymentModel", StringX.empty())
                    })),
                    paymentResultAction,
                    requestFailureAction
            );
        } else if (getBiz().getCode() == FenretixBizCode.TRANSFER) {
            getWePayApi().transfer(
                    checkoutCounterBO,
                    paymentResultAction,
                    requestFailureAction
            );
        } else if (getBiz().getCode() == FenretixBizCode.WITHHOLDING) {
            getWePayApi().withdraw(
                    checkoutCounterBO.copy(MapX.toMap(new Pair[]{
                            new Pair<>("paymentModel", StringX.empty())
                    })),
                    paymentResultAction,
                    requestFailureAction
            );
        } else if (getBiz().getCode() == FenretixBizCode.REDPACKET) {
            getWePayApi().redEnvelope(
                    checkoutCounterBO,
                    paymentResultAction,
                    requestFailureAction
            );
        } else if (getBiz().getCode() == FenretixBizCode.ONLINEPAY) {
            getWePayApi().onlinePayConfirm(
                    checkoutCounterBO,
                    paymentResultAction,
                    requestFailureAction
            );
        } else if (getBiz().getCode() == FenretixBizCode.APP_PAY) {
            getWePayApi().onAppPayConfirm(
                    checkoutCounterBO,
                    paymentResultAction,
                    requestFailureAction
            );
        } else {
            requestFailureAction.accept(new Failure.NotFoundBusinessIDError());
        }
    }

    /**
     * Specific error codes are checked first, each logging a failure with cause and code and
     * showing a dialog. Only when none matches does the merchant status decide between a kaptcha
     * step, success, cancel and invalid results.
     */
    private void onPaymentResult(PayAuthTypeBizProxy payAuthType, Blocker blocker, PaymentResultBean r) {
        handlerLoading(false);
        if (r.getCode() == ErrorCode.EJ0000302) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), getTransactionLabel() + "失败", null, null,
                    MapX.toMap(new Pair[]{
                            new Pair<>("cause", r.getCause()),
                            new Pair<>("code", r.getCode())
                    })
            );
            // The dialog offers retry and forgot-password actions. bindDialogActions connects
            // cancel to onDialogCancel and confirm to the forgot-password stream.
            postShowAlertDialog(
                    r.getCause(),
                    getContext().getString(R.string.wbx_sdk_retry_hint),
                    getContext().getString(R.string.wbx_sdk_forget_password_hint),
                    dialog -> bindDialogActions(dialog)
            );
        } else if (r.getCode() == ErrorCode.EJ0000312) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), getTransactionLabel() + "失败", null, null,
                    MapX.toMap(new Pair[]{
                            new Pair<>("cause", r.getCause()),
                            new Pair<>("code", r.getCode())
                    })
            );
            // Shows the face-failure dialog with the server cause. The screen stays open.
            viewApi.showFaceFailureDialog(getContext().getString(R.string.wbx_sdk_text_sensetime_not_recognize_you), r.getCause());
        } else if (r.getCode() == ErrorCode.EJ0000120) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), getTransactionLabel() + "失败", null, null,
                    MapX.toMap(new Pair[]{
                            new Pair<>("cause", r.getCause()),
                            new Pair<>("code", r.getCode())
                    })
            );
            // The first button label is empty. Confirm only registers a router callback, which
            // resets the router later for PAY_PASSWORD flows.
            postShowAlertDialog(
                    r.getCause(),
                    "",
                    getContext().getString(R.string.wbx_sdk_sure),
                    dialog -> bindDialogConfirm(payAuthType, dialog)
            );
        } else if (r.getCode() == ErrorCode.EJ0000121) {
            UserBehaviorTrackService.point(getBiz().getCode().name(), getTransactionLabel() + "失败", null, null,
                    MapX.toMap(new Pair[]{
                            new Pair<>("cause", r.getCause()),
                            new Pair<>("code", r.getCode())
                    })
            );
            // Cancel registers the same reset callback as above. Confirm starts adding a bank card
            // with addBankCard(true).
            postShowAlertDialog(
                    r.getCause(),
                    getContext().getString(R.string.wbx_sdk_sure),
                    getContext().getString(R.string.wbx_sdk_text_bind_bank_card_hint),
                    dialog -> bindCancelDialog(payAuthType, dialog));
        } else {
            // The order of checks matters. A successful kaptcha-mode call whose result status
            // still needs a kaptcha is handled first. It sets payMode to NEED_KAPTCHA and keeps
            // the screen open, so the user can go on with submitKaptcha.
            if (r.getStatus() == MerchantStatus.SUCCESS
                    && StatusBizProxy.toEnum(r.getResultStatus()) == StatusBizProxy.NEED_KAPTCHA
                    && payAuthType == PayAuthTypeBizProxy.KAPTCHA_AUTH
            ) {
                UserBehaviorTrackService.point(
                        getBiz().getCode().name(),
                        getTransactionLabel() + "成功", MapX.toMap(new Pair[]{
                                new Pair<>("status", r.getStatus())
                        }));
                EvokeBO mEvokeBO = getBiz().getEvoke().copy(MapX.toMap(new Pair[]{
                        new Pair<>("payMode", PayAuthTypeBizProxy.NEED_KAPTCHA)
                }));
                BizStream biz = getBizStream();
                biz.fillEvoke(biz.findHead(), mEvokeBO);
            } else if (payAuthType == PayAuthTypeBizProxy.KAPTCHA_AUTH
                    && StatusBizProxy.toEnum(r.getResultStatus()) != StatusBizProxy.NEED_KAPTCHA) {
                UserBehaviorTrackService.point(getBiz().getCode().name(), getTransactionLabel() + "失败", MapX.toMap(new Pair[]{
                        new Pair<>("status", r.getStatus())
                }));
                ((StatusCallback) getBizHandleResultListener()).onStatusChanged(StatusBizProxy.toEnum(r.getResultStatus()).parse(), StringX.or(r.getErrorMessage(), r.getCause()));
                getBizHandleResultListener().onSuccess();
                ((Activity) getContext()).finish();
            } else if (r.getStatus() == MerchantStatus.SUCCESS) {
                UserBehaviorTrackService.point(getBiz().getCode().name(), getTransactionLabel() + "成功", MapX.toMap(new Pair[]{
                        new Pair<>("status", r.getStatus())
                }));
                ((StatusCallback) getBizHandleResultListener()).onStatusChanged(StatusBizProxy.toEnum(r.getResultStatus()).parse(),
                        StringX.or(r.getErrorMessage(), r.getCause()));
                getBizHandleResultListener().onSuccess();
                ((Activity) getContext()).finish();
            } else if (r.getStatus() == MerchantStatus.CANCEL) {
                getBizHandleResultListener().onFailure(new BizFailure.CancelFailure(
                        getBiz().getCode(),
                        StringX.or(r.getErrorMessage(), r.getCause())
                ));
                ((Activity) getContext()).finish();
            } else {
                getBizHandleResultListener().onFailure(new BizFailure.InvalidFailure(
                        getBiz().getCode(),
                        StringX.or(r.getErrorMessage(), r.getCause())
                ));
                ((Activity) getContext()).finish();
            }

        }
        // Runs after every branch, including the dialog branches that keep the screen open.
        // blocker may be null.
        ObjectX.safeRun(blocker, Blocker::block);
    }

    /**
     * Gives the label for tracking points for each code that submitPayment handles. Any other code
     * gets a fallback label. The success or failure suffix is added by callers.
     */
    public final String getTransactionLabel() {
        if (getBiz().getCode() == FenretixBizCode.RECHARGE) {
            return "充值请求";
        } else if (getBiz().getCode() == FenretixBizCode.TRANSFER) {
            return "转账请求";
        } else if (getBiz().getCode() == FenretixBizCode.WITHHOLDING) {
            return "提现请求";
        } else if (getBiz().getCode() == FenretixBizCode.REDPACKET) {
            return "红包请求";
        } else if (getBiz().getCode() == FenretixBizCode.ONLINEPAY) {
            return "订单支付请求";
        } else if (getBiz().getCode() == FenretixBizCode.APP_PAY) {
            return "服务号支付请求";
        } else {
            return "未找到相关业务";
        }
    }

    /**
     * Logs the failure cause and hands the Failure to handleFailure. It then clears both router
     * callbacks, so no callback set by an earlier dialog fires afterwards, and releases blocker.
     */
    private void onPaymentFailure(Blocker blocker, Failure r) {
        UserBehaviorTrackService.point(
                getBiz().getCode().name(),
                getTransactionLabel() + "失败",
                null,
                null,
                MapX.toMap(new Pair[]{
                        new Pair<>("cause", r.getCause())
                })
        );
        handleFailure(r);
        router.setCallbacks(null, null);
        ObjectX.safeRun(blocker, Blocker::block);
    }

    /**
     * Only the confirm button is wired. Its action is deferred through the router.
     */
    private void bindDialogConfirm(PayAuthTypeBizProxy authType, Alert2ChooseDialog dialog) {
        dialog.setOnConfirmClickListener(
                (str) -> {
                    onDialogConfirmed(authType, str);
                }
        );
    }

    /**
     * Nothing is reset here. The reset is stored as the router's first callback and runs when the
     * router calls it.
     */
    private void onDialogConfirmed(PayAuthTypeBizProxy authType, String str) {
        router.setCallbacks(
                () -> resetPayPasswordState(authType),
                null
        );
    }


    /**
     * Only pay-password flows reset the router. Face and kaptcha flows are left as they are.
     */
    private void resetPayPasswordState(PayAuthTypeBizProxy authType) {
        if (authType == PayAuthTypeBizProxy.PAY_PASSWORD) {
            router.reset();
        }
    }

    /**
     * Connects the two buttons of the retry / forgot-password dialog.
     */
    private void bindDialogActions(Alert2ChooseDialog dialog) {
        dialog.setOnCancleClickListener(
                (str) -> {
                    onDialogCancel(str);
                }
        );
        dialog.setOnConfirmClickListener(
                (str) -> {
                    openForgetPasswordPage(str);
                }
        );
    }

    /**
     * blocker runs once the card check has answered, or at once for codes the check skips. On a
     * request failure handleFailure runs instead, and blocker is not called.
     */
    @Override
    public void bindCard(CardBean card, Blocker blocker) {
        queryBindCard(
                card,
                (c) -> {
                    ObjectX.safeRun(blocker, Blocker::block);
                }
        );
    }

    @Override
    public void submitKaptcha(Blocker blocker) {
        // The value in CurrentPaymentBO.password is sent as the kaptcha together with the evoke
        // token. Loading is cleared by onSubmitKaptchaSuccess.
        handlerLoading(true);
        KaptchaReq mKaptchaPaymentBO = new KaptchaReq(
                getBiz().getEvoke().getToken(),
                getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getPassword()
        );
        final Consumer<SubmitKaptchaBean> callback = (r) -> onSubmitKaptchaSuccess(blocker, r);
        final Consumer<Failure> failure = (r) -> onRequestFailed(blocker, r);
        // Only RECHARGE, TRANSFER, REDPACKET and APP_PAY have a kaptcha endpoint. WITHHOLDING,
        // ONLINEPAY and any other code fail with NotFoundBusinessIDError through onRequestFailed.
        if (getBiz().getCode() == FenretixBizCode.RECHARGE) {
            getWePayApi().rechargeSubmitKaptcha(
                    mKaptchaPaymentBO,
                    callback,
                    failure
            );
        } else if (getBiz().getCode() == FenretixBizCode.TRANSFER) {
            getWePayApi().transferSubmitKaptcha(
                    mKaptchaPaymentBO,
                    callback,
                    failure
            );
        } else if (getBiz().getCode() == FenretixBizCode.REDPACKET) {
            getWePayApi().redpacketSubmitKaptcha(
                    mKaptchaPaymentBO,
                    callback,
                    failure
            );
        } else if (getBiz().getCode() == FenretixBizCode.APP_PAY) {
            getWePayApi().apppaySubmitKaptcha(
                    mKaptchaPaymentBO,
                    callback,
                    failure
            );
        } else {
            failure.accept(new Failure.NotFoundBusinessIDError());
        }
    }

    /**
     * Success reports the pay status and message to StatusCallback, then calls onSuccess. blocker
     * runs before the activity is finished.
     */
    private void onSubmitKaptchaSuccess(Blocker blocker, SubmitKaptchaBean r) {
        handlerLoading(false);
        UserBehaviorTrackService.point(
                getBiz().getCode().name(),
                getTransactionLabel() + "成功",
                MapX.toMap(new Pair[]{
                        new Pair<>("status", r.getOrderStatus())
                })
        );
        ((StatusCallback) getBizHandleResultListener()).onStatusChanged(r.getPayStatus(),
                StringX.or(r.getErrorMessage(), r.getCause()));
        getBizHandleResultListener().onSuccess();
        ObjectX.safeRun(blocker, Blocker::block);
        ((Activity) getContext()).finish();
    }

    /**
     * Starts the find-password flow. The evoke is marked to support credit, to run without a token
     * and to use the forget-payment-password check type. The new stream records the current
     * activity class.
     */
    private void openForgetPasswordPage(String str) {
        PaymentAccountBO mPaymentAccountBO = getBiz().getEvoke().getPlusBO().getPaymentAccountBO()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("supportCredit", Boolean.TRUE)
                }));
        EvokePlusBO mEvokePlusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{
                new Pair<>("paymentAccountBO", mPaymentAccountBO)
        }));
        EvokeBO mEvokeBO = getBiz().getEvoke()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("plusBO", mEvokePlusBO),
                        new Pair<>("noneTokenBiz", Boolean.TRUE),

                        new Pair<>("checkPwdType", CheckPasswordType.FORGET_PAYMENT_PASSWORD)
                }));
        // The stream is dispatched through the shared dispatcher and is not started from this
        // activity.
        BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
        BizStream stream = new FindPayPasswordStream(mEvokeBO);
        stream.activityClass = ((Activity) getContext()).getClass();
        dispatcher.dispatch(stream);
    }

    /**
     * Logs the failure and passes it to handleFailure. Unlike onPaymentFailure, it leaves the
     * router callbacks as they are, then releases blocker.
     */
    private void onRequestFailed(Blocker blocker, Failure r) {
        UserBehaviorTrackService.point(
                getBiz().getCode().name(),
                getTransactionLabel() + "失败",
                null,
                null,
                MapX.toMap(new Pair[]{
                        new Pair<>("cause", r.getCause())
                })
        );
        handleFailure(r);
        ObjectX.safeRun(blocker, Blocker::block);
    }

    /**
     * For FACE_SCAN and FORCE_FACE_SCAN, cancelling starts a new face capture on the UI thread.
     * Every other mode just resets the router.
     */
    private void onDialogCancel(String str) {
        PayAuthTypeBizProxy payAuthType = getBiz().getEvoke().getPayMode();
        boolean isFace = payAuthType == PayAuthTypeBizProxy.FACE_SCAN || payAuthType == PayAuthTypeBizProxy.FORCE_FACE_SCAN;
        if (isFace) {
            viewApi.runOnUiThread(
                    () -> startFaceLiveness()
            );
        } else {
            router.reset();
        }
    }

    /**
     * Disables the router and registers a callback that opens the liveness dialog when the router
     * calls it.
     */
    private void startFaceLiveness() {
        router.setEnabledWithCallbacks(
                false,
                null,
                () -> {
                    openSensetimeLiveness();
                }
        );
    }

    private void openSensetimeLiveness() {
        // Launches the liveness dialog on the current activity with request code 100. The photo
        // path comes back through submitFacePhoto.
        WbxSilentLivenessDialog.launch((Activity) getContext(), 100);
    }

    /**
     * Starts binding a card in the no-password model, which uses request id 121 and supports
     * credit.
     */
    private void onRetryConfirm(String str) {
        addBankCard(true);
    }

    /**
     * Wires both buttons of the bind-card dialog from onPaymentResult: cancel defers a router
     * reset, and confirm starts adding a card.
     */
    private void bindCancelDialog(PayAuthTypeBizProxy authType, Alert2ChooseDialog dialog) {
        dialog.setOnCancleClickListener(
                (str) -> {
                    onCancelDialogConfirmed(authType, str);
                }
        );
        dialog.setOnConfirmClickListener(
                (str) -> {
                    onRetryConfirm(str);
                }
        );
    }

    /**
     * Does the same as resetPayPasswordState: only PAY_PASSWORD flows reset the router.
     */
    private void clearPayPasswordOnCancel(PayAuthTypeBizProxy authType) {
        if (authType == PayAuthTypeBizProxy.PAY_PASSWORD) {
            router.reset();
        }
    }

    /**
     * The reset is deferred as the router's first callback. It is not applied when the dialog
     * button is pressed.
     */
    private void onCancelDialogConfirmed(PayAuthTypeBizProxy authType, String str) {
        router.setCallbacks(
                () -> clearPayPasswordOnCancel(authType),
                null
        );
    }

    /**
     * Used for the validation flow's retry / forgot-password dialog. Only confirm gets a listener
     * here, so cancel has no action from this class.
     */
    private void bindConfirmOnlyDialog(Alert2ChooseDialog dialog) {
        dialog.setOnConfirmClickListener(
                (str) -> {
                    openResetPasswordPage(str);
                }
        );
    }

    /**
     * Builds the same evoke and stream as openForgetPasswordPage and dispatches it the same way.
     */
    private void openResetPasswordPage(String str) {
        PaymentAccountBO mPaymentAccountBO = getBiz().getEvoke().getPlusBO().getPaymentAccountBO()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("supportCredit", Boolean.TRUE)
                }));
        EvokePlusBO mEvokePlusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{
                new Pair<>("paymentAccountBO", mPaymentAccountBO)
        }));
        EvokeBO mEvokeBO = getBiz().getEvoke()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("plusBO", mEvokePlusBO),
                        new Pair<>("noneTokenBiz", Boolean.TRUE),
                        new Pair<>("checkPwdType", CheckPasswordType.FORGET_PAYMENT_PASSWORD)
                }));
        BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
        BizStream stream = new FindPayPasswordStream(mEvokeBO);
        stream.activityClass = ((Activity) getContext()).getClass();
        dispatcher.dispatch(stream);
    }

    @Override
    public void validatePassword(Blocker blocker) {
        // Unlike submitPayment, every mode is mapped, KAPTCHA_AUTH included. Only PAY_PASSWORD sends
        // payPassWord, and every other mode sends the same field as facePhoto.
        PayAuthTypeBizProxy payAuthType = getBiz().getEvoke().getPayMode().toWbxHttpServerStandardEnum();
        // If the mapped mode is UNKNOWN, validation stops with a DataFailure, and blocker is not
        // called.
        if (payAuthType == PayAuthTypeBizProxy.UNKNOWN) {
            handlerLoading(false);
            getBizHandleResultListener().onFailure(new BizFailure.DataFailure(
                    getBiz().getCode(),
                    payAuthType.name()
            ));
            return;
        }
        UserBehaviorTrackService.point(
                getBiz().getCode().name(),
                "准备发起确认密码验证token请求");
        handlerLoading(true);
        // Holds either the typed password or the base64 face photo stored by onPasswordInputted.
        String payPassword = getBiz().getEvoke().getPlusBO().getCurrentPaymentBO().getPassword();
        ValidatePasswordBO validatePasswordBO = new ValidatePasswordBO(
                getBiz().getEvoke().getToken(),
                StringX.empty(),
                payAuthType.name(),
                StringX.empty()
        ).copy(MapX.toMap(new Pair[]{
                new Pair<>(payAuthType == PayAuthTypeBizProxy.PAY_PASSWORD ? "payPassWord" : "facePhoto", payPassword)
        }));
        // The server response goes to onValidatePasswordSuccess even when it holds an error code.
        // Only request failures reach onValidatePasswordFailure.
        getWePayApi().validateForMerchant(
                validatePasswordBO,
                r -> onValidatePasswordSuccess(blocker, r),
                r -> onValidatePasswordFailure(blocker, r)
        );
    }

    /**
     * Handles the same two error codes as onPaymentResult, with dialogs that keep the screen open.
     * Otherwise the merchant status decides between onSuccess and an InvalidFailure, and only that
     * branch finishes the activity.
     */
    private void onValidatePasswordSuccess(Blocker blocker, CheckPwdResultBean r) {
        handlerLoading(false);
        if (r.getCode() == ErrorCode.EJ0000302) {
            UserBehaviorTrackService.point(
                    getBiz().getCode().name(),
                    "确认密码验证token请求失败",
                    null,
                    null,
                    MapX.toMap(new Pair[]{
                            new Pair<>("code", r.getCode()),
                            new Pair<>("cause", r.getCause())
                    })
            );
            postShowAlertDialog(
                    r.getCause(),
                    getContext().getString(R.string.wbx_sdk_retry_hint),
                    getContext().getString(R.string.wbx_sdk_forget_password_hint),
                    dialog -> bindConfirmOnlyDialog(dialog)
            );
        } else if (r.getCode() == ErrorCode.EJ0000312) {
            UserBehaviorTrackService.point(
                    getBiz().getCode().name(),
                    "确认密码验证token请求失败",
                    null,
                    null,
                    MapX.toMap(new Pair[]{
                            new Pair<>("code", r.getCode()),
                            new Pair<>("cause", r.getCause())
                    })
            );
            viewApi.showFaceFailureDialog(getContext().getString(R.string.wbx_sdk_text_sensetime_not_recognize_you), r.getCause());
        } else {
            if (r.getStatus() == MerchantStatus.SUCCESS) {
                UserBehaviorTrackService.point(
                        getBiz().getCode().name(),
                        "确认密码验证token请求成功"
                );
                getBizHandleResultListener().onSuccess();
            } else {
                UserBehaviorTrackService.point(
                        getBiz().getCode().name(),
                        "确认密码验证token请求失败",
                        null,
                        null,
                        MapX.toMap(new Pair[]{
                                new Pair<>("orderStatus", r.getOrderStatus()),
                                new Pair<>("code", r.getCode()),
                                new Pair<>("cause", r.getCause())
                        })
                );
                getBizHandleResultListener().onFailure(new BizFailure.InvalidFailure(
                        getBiz().getCode(),
                        r.getCause())
                );
            }
            ((Activity) getContext()).finish();
        }
        // block() is called directly, so blocker must not be null here. submitPayment's handlers
        // use safeRun instead.
        blocker.block();
    }

    /**
     * Router callbacks are cleared before handleFailure, so any deferred reset from an earlier
     * dialog is dropped.
     */
    private void onValidatePasswordFailure(Blocker blocker, Failure r) {
        UserBehaviorTrackService.point(
                getBiz().getCode().name(),
                "确认密码验证token请求失败",
                null,
                null,
                MapX.toMap(new Pair[]{
                        new Pair<>("cause", r.getCause())
                })
        );
        router.setCallbacks(null, null);
        handleFailure(r);
        blocker.block();
    }

    @Override
    public void addBankCard(boolean enabled) {
        // APP_PAY, or a caller passing true, selects the no-password model. That model uses
        // request id 121 and forces credit support. For example, TRANSFER with enabled false gives
        // id 100 and keeps the account's own supportCredit value.
        boolean nopasswordModel = getBiz().getCode() == FenretixBizCode.APP_PAY || enabled;
        int requestId = nopasswordModel ? 121 : 100;
        boolean supportCredit = nopasswordModel || getBiz().getEvoke().getPlusBO().getPaymentAccountBO().isSupportCredit();
        PaymentAccountBO mPaymentAccountBO = getBiz().getEvoke().getPlusBO().getPaymentAccountBO()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("supportCredit", supportCredit)
                }));
        EvokePlusBO mEvokePlusBO = getBiz().getEvoke().getPlusBO().copy(MapX.toMap(new Pair[]{
                new Pair<>("paymentAccountBO", mPaymentAccountBO)
        }));
        // The child flow is a bind-bank-card password check. It runs without a token and carries
        // the request id as a string and this stream's id as its parent.
        EvokeBO mEvokeBO = getBiz().getEvoke()
                .copy(MapX.toMap(new Pair[]{
                        new Pair<>("checkPwdType", CheckPasswordType.BIND_BANK_CARD),
                        new Pair<>("requestId", String.valueOf(requestId)),
                        new Pair<>("plusBO", mEvokePlusBO),
                        new Pair<>("parentStreamId", getStreamId()),

                        new Pair<>("noneTokenBiz", Boolean.TRUE)

                }));
        BizDispatcher dispatcher = ServiceLocator.getBizDispatcher();
        BizStream stream = new CheckPasswordStream(mEvokeBO);
        // The copied Biz passes null for its last two arguments. The tertiary copy is built from
        // EvokeBO.empty() copied with the new evoke.
        Biz biz = getBiz().copy(
                getBiz().getCode(),
                mEvokeBO,
                null,
                null);
        stream.tertiary = biz.copy(
                biz.getCode(),
                EvokeBO.empty().copy(
                        biz.getEvoke()
                ),
                null,
                null
        );
        // The stream is marked prepared and given the current activity class before dispatch.
        stream.prepared = true;
        stream.activityClass = ((Activity) getContext()).getClass();
        dispatcher.dispatch(stream);
    }

    public void queryBindCard(CardBean card, Consumer<QueryBindCardByTokenBean> result) {
        // The cash counter codes are listed here by hand. Codes outside this list skip the server
        // check.
        boolean isCashCounterBiz = getBiz().getCode() == FenretixBizCode.RECHARGE
                || getBiz().getCode() == FenretixBizCode.TRANSFER
                || getBiz().getCode() == FenretixBizCode.REDPACKET
                || getBiz().getCode() == FenretixBizCode.APP_PAY
                || getBiz().getCode() == FenretixBizCode.ONLINEPAY;
        // For other codes the card is selected at once, and result gets null without a request or
        // loading. onBindCardQueried handles that null.
        if (!isCashCounterBiz) {
            selectedCard.setValue(card);
            ObjectX.safeRun(result, (Consumer<QueryBindCardByTokenBean> r) -> r.accept(null));
            return;
        }
        // Loading is turned off in onQueryBindCardResult. On a request failure handleFailure runs
        // instead, and result is never called.
        handlerLoading(true);
        getWePayApi().queryBindCardByToken(
                new QueryBindCardReq(
                        getBiz().getEvoke().getToken(),
                        card.getId()
                ),
                (r) -> onQueryBindCardResult(card, result, r)
                , this::handleFailure
        );
    }
}
