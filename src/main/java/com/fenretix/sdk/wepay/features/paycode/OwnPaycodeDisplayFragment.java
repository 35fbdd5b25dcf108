/*
 * Shows the user's own paycode as a barcode and a QR code, keeps the chosen card's label and logo
 * current, and routes taps to full-screen code screens or a card picker. The presenter calls
 * showPaycode, which hands off to refreshCode. There the code gets a suffix from buildPaycode and
 * is pushed to any open full-screen code activities. It is then rendered into bitmaps on
 * background handlers and set on the image views from the UI thread. Each shown code schedules a
 * delayed expiry on mainHandler, and polling follows the pause/resume lifecycle unless a
 * full-screen code screen is being opened.
 */
package com.fenretix.sdk.wepay.features.paycode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.MapX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.property.Delegates;
import com.fenretix.common.utils.property.Lazy;
import com.fenretix.common.zxing.wrapper.encode.CodeCreator;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.kernel.biz.Biz;
import com.fenretix.sdk.wepay.kernel.biz.bo.CheckPasswordType;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokeBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.EvokePlusBO;
import com.fenretix.sdk.wepay.kernel.biz.bo.PaymentAccountBO;
import com.fenretix.sdk.wepay.core.database.PaycodeEntity;
import com.fenretix.sdk.wepay.platform.app.WbxBaseFragment;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate;
import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;
import com.fenretix.sdk.wepay.utlis.PLogUtil;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import wbx.core.ActivityContextManager;
import wbx.core.CheckPasswordStream;
import wbx.core.ImageLoaderHelper;
import wbx.core.PaycodePresenterApi;
import wbx.core.PaycodeView;
import wbx.core.OwnPaycodePresenterApi;
import wbx.core.ServiceLocator;

@InjectPresenter(OwnPaycodeDisplayPresenter.class)
public class OwnPaycodeDisplayFragment extends WbxBaseFragment implements PaycodeView, ViewX.OnClickRestrictedListener {

    /**
     * Obtained in onCreate and given the host activity's presenter as its view; every lifecycle
     * and click path here calls into it.
     */
    public PaycodePresenterApi presenter;
    /**
     * Resolves on first use to the presenter of the host activity, so the fragment must be
     * attached to an OwnPaycodeActivity or the cast in activityHost throws.
     */
    public final Lazy<OwnPaycodePresenterApi> hostLazy = new Lazy<>(this::activityHost);
    /**
     * Set just before opening a full-screen code screen and read and cleared in onPause, so that
     * this one pause keeps polling alive.
     */
    public boolean launchingActivity;
    /**
     * Runs the expiry callback on the main looper; its queue is cleared when a new code is shown,
     * when stopping with the screen off, and when the view is destroyed.
     */
    public final Lazy<Handler> mainHandler = new Lazy<>(() -> new Handler(Looper.getMainLooper()));
    public ImageView barcodeView;
    public ImageView qrcodeView;
    public RelativeLayout payOrderLayout;
    public final Lazy<ImageLoaderHelper> imageLoader = new Lazy<>(this::createImageLoader);
    public TextView bankCardText;
    public ImageView cardImageView;
    /**
     * Milliseconds timestamp of the last code whose display started; 0 means none has been shown
     * yet, which onStart treats as nothing to check.
     */
    public long lastShownAt = 0;
    /**
     * Starts from the card cached in the context manager and calls updateCardLabel with the old
     * and new value on every set.
     */
    public final Delegates<CardBean> selectedCard =
            new Delegates<>(ActivityContextManager.getInstance().getCardBean(), this::updateCardLabel);

    /**
     * A null card falls back to the default title and icon; a real card shows its label, hides the
     * loading state and loads its bank logo with the default icon as placeholder.
     */
    private void updateCardLabel(CardBean old, CardBean current) {
        bankCardText.setText(current != null ? current.getLabelName(this.getContext(), false)
                : getString(R.string.wbx_sdk_title_my_bank_card));
        if (current != null) {
            presenter.hideLoading2();
            imageLoader.getValue().loadImage(cardImageView, current.getBankLogoUrl(), R.drawable.wbx_sdk_ic_paycard);
        } else {
            cardImageView.setImageResource(R.drawable.wbx_sdk_ic_paycard);
        }
    }

    public final void refreshCode(PaycodeEntity entity, Consumer<PaycodeEntity> onFinish) {
        // Bails out once the view or activity is gone, so late presenter callbacks touch no views.
        if (getView() == null || getActivity() == null) {
            return;
        }
        String code = buildPaycode(entity);
        Activity topActivity = ActivityContextManager.Holder.INSTANCE.getTopActivity();
        // If a full-screen code screen is on top, only it gets the new code; otherwise every live
        // one the manager knows of is updated so none keeps showing a stale code.
        if (topActivity instanceof PayBarcodeLandActivity) {
            ((PayBarcodeLandActivity) topActivity).setCode(code);
        } else if (topActivity instanceof PayQrcodeActivity) {
            ((PayQrcodeActivity) topActivity).setCode(code);
        } else {
            for (Activity activity : ActivityContextManager.Holder.INSTANCE
                    .getActivities((Class<? extends Activity>[]) new Class<?>[]{PayBarcodeLandActivity.class, PayQrcodeActivity.class}, 0)) {
                if (activity.isDestroyed()) continue;
                if (activity instanceof PayBarcodeLandActivity) {
                    ((PayBarcodeLandActivity) activity).setCode(code);
                } else if (activity instanceof PayQrcodeActivity) {
                    ((PayQrcodeActivity) activity).setCode(code);
                }
            }
        }
        // The barcode task is created here but only posted in showCodes, together with the QR
        // task.
        FutureTask<Bitmap> barcodeTask = new FutureTask<>(() -> createBarcodeBitmap(code));
        int width = qrcodeView.getMeasuredWidth();
        Runnable runnable = () -> showCodes(code, barcodeTask, onFinish, entity);
        // With an unmeasured QR view the work goes through runOnUiThread, which posts it when
        // called off the UI thread and runs it at once when already on it.
        if (width == 0) {
            // qrcodeView.getMeasuredWidth() 可能等于0
            getActivity().runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    private void showCodes(String code, FutureTask<Bitmap> barcodeTask,
                           Consumer<PaycodeEntity> onFinish, PaycodeEntity entity) {
        // Both renders run on the task handler while showBitmaps waits on them from the loader
        // handler, so onFinish fires right after posting, before either image is ready.
        FutureTask<Bitmap> qrcodeTask = new FutureTask<>(() -> createQrBitmap(code));
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(barcodeTask);
        ActivityContextManager.Holder.INSTANCE.getTaskHandler().post(qrcodeTask);
        ActivityContextManager.Holder.INSTANCE.getLoaderHandler()
                .post(() -> showBitmaps(barcodeTask, qrcodeTask));
        ObjectX.safeRun(onFinish, (Consumer<PaycodeEntity> consumer) -> consumer.accept(entity));
    }

    /**
     * Fired from mainHandler once the code's display time has elapsed since it was shown.
     */
    private void onCodeExpired() {
        // 到达显示时间了
        presenter.markPaycodeUsed();
        presenter.stopCountdown();
    }

    private void showBitmaps(FutureTask<Bitmap> barcodeTask, FutureTask<Bitmap> qrcodeTask) {
        // Each wait is capped at 3 seconds, so the loader thread can be held up to 6 seconds in
        // total; a null result leaves that image view unchanged.
        Bitmap bitmap = ObjectX.get(barcodeTask, null, 3L, TimeUnit.SECONDS);
        if (bitmap != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> showBarcode(bitmap));
        }
        Bitmap qrBitmap = ObjectX.get(qrcodeTask, null, 3L, TimeUnit.SECONDS);
        if (qrBitmap != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> showQrcode(qrBitmap));
        }
    }

    /**
     * The barcode is a fixed 320 by 90 dp, converted to pixels for the current screen density.
     */
    private Bitmap createBarcodeBitmap(String code) throws Exception {
        return CodeCreator.createBarCode(code,
                (int) AndroidX.dp2px(getContext(), 320), (int) AndroidX.dp2px(getContext(), 90));
    }

    private Bitmap createQrBitmap(String code) throws Exception {
        // The QR code is square, sized to the view's measured width at the moment the task runs.
        return CodeCreator.createQRCode(code, qrcodeView.getMeasuredWidth());
    }

    private ImageLoaderHelper createImageLoader() {
        return new ImageLoaderHelper(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        barcodeView = view.findViewById(R.id.barcode_img);
        qrcodeView = view.findViewById(R.id.qrcode_img);
        payOrderLayout = view.findViewById(R.id.rl_pay_order);
        bankCardText = view.findViewById(R.id.own_bank_card_tv);
        cardImageView = view.findViewById(R.id.card_img);
    }

    /**
     * Null entity gives "", an empty code is returned as is. For codes of four or more characters,
     * when a non-empty walletBindNumber is cached, two check digits are appended: the fourth- and
     * third-from-last digits XORed with the bind number. Example: a code ending "1234" with bind
     * number 5 gives 1^2^5 = 6, padded to "06". A non-digit character or non-numeric bind number
     * throws, is logged, and the plain code is returned.
     */
    public final String buildPaycode(PaycodeEntity entity) {
        if (entity == null) return "";
        String paycode = entity.getPaycode();
        if (TextUtils.isEmpty(paycode)) return paycode;
        if (paycode.length() >= 4) {
            CardBean cardBean = ActivityContextManager.Holder.INSTANCE.getCardBean();
            if (cardBean != null) {
                String walletBindNumber = cardBean.getWalletBindNumber();
                if (!TextUtils.isEmpty(walletBindNumber)) try {
                    String value;
                    char[] paycodes = paycode.toCharArray();
                    int n = Integer.parseInt("" + paycodes[paycodes.length - 3])
                            ^ Integer.parseInt("" + paycodes[paycodes.length - 4])
                            ^ Integer.parseInt(walletBindNumber);
                    value = "" + n;
                    // Only single-digit results are padded; a larger bind number such as 100 gives
                    // 1^2^100 = 103, appended as three digits.
                    if (value.length() == 1) value = "0" + value;
                    return paycode + value;
                } catch (Exception e) {
                    PLogUtil.e("生成付款码尾缀号失败", e);
                }
            }
        }

        return paycode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is fetched and wired to the host presenter before super.onCreate runs.
        presenter = getPresenterAPI(PaycodePresenterApi.class);
        presenter.setView(getHostPresenter());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a usable paycode the superclass view is used. The lookups in onViewCreated
        // then return null.
        if (getHostPresenter().countUsablePaycodes() > 0) {
            return inflater.inflate(R.layout.wbx_sdk_fragment_own_paycode, container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending expiry callbacks are removed before the handler is disposed; getValue creates a
        // handler first if none existed yet.
        hostLazy.dispose();
        mainHandler.getValue().removeCallbacksAndMessages(null);
        mainHandler.dispose();
        imageLoader.dispose();
    }

    @Override
    public void onStart() {
        super.onStart();
        long now = System.currentTimeMillis();
        PaycodeEntity entity = presenter.getPaycode();
        // If a code was shown before and its display time has passed while away, for example 90000
        // ms elapsed against a 60000 ms display time, the loading state is hidden.
        if (entity != null
                && lastShownAt > 0 // 付款码曾经显示过了
                && now - lastShownAt > entity.getDisplayTime()) {
            presenter.hideLoading2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners exist only while resumed, so taps during pause reach nothing.
        ViewX.setOnClickRestrictedListener(this, barcodeView, qrcodeView, payOrderLayout);
        presenter.resumePolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewX.setOnClickRestrictedListener(null, barcodeView, qrcodeView, payOrderLayout);
        // Opening a full-screen code sets launchingActivity, so that pause skips pausePolling. The
        // card-list dialog does not set it, so leaving for it pauses polling. The flag is cleared
        // on every pause.
        if (!launchingActivity) presenter.pausePolling();
        launchingActivity = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the stop comes with the screen off, the pending expiry is dropped, so
        // markPaycodeUsed is not called while the screen is dark.
        if (!AndroidX.isScreenOn(getContext())) {
            mainHandler.getValue().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showPaycode(PaycodeEntity entity) {
        // Once the code is handed off, the display time is stamped and any earlier expiry is
        // replaced by one for this entity's display time.
        refreshCode(entity, finishedEntity -> {
            lastShownAt = System.currentTimeMillis();
            mainHandler.getValue().removeCallbacksAndMessages(null);
            mainHandler.getValue().postDelayed(this::onCodeExpired,
                    entity.getDisplayTime());
        });
    }

    @Override
    public void showCard(CardBean cardBean) {
        // Hops to the UI thread because setting selectedCard updates views through
        // updateCardLabel.
        getActivity().runOnUiThread(() -> applySelectedCard(cardBean));
    }

    private void showBarcode(Bitmap bitmap) {
        barcodeView.setImageBitmap(bitmap);
    }

    private void showQrcode(Bitmap bitmap) {
        qrcodeView.setImageBitmap(bitmap);
    }

    private void applySelectedCard(CardBean cardBean) {
        ActivityContextManager activityContextManager = ActivityContextManager.Holder.INSTANCE;
        // A card already cached in the manager wins; the given card is used, and cached, only when
        // none is stored yet.
        if (activityContextManager.getCardBean() == null) {
            activityContextManager.cardBeanCache.setValue(cardBean);
            selectedCard.setValue(cardBean);
        } else {
            selectedCard.setValue(activityContextManager.getCardBean());
        }

    }

    @Override
    public void pressBack() {
        // Backs out of the activity.
        ObjectX.safeRun(getActivity(), FragmentActivity::onBackPressed);
    }

    @Override
    public boolean isGone() {
        return getView() == null || getActivity() == null;
    }

    @Override
    public void refresh() {
        // Resource id 0 clears both images before the refresh fragment is shown in place of this
        // one.
        barcodeView.setImageResource(0);
        qrcodeView.setImageResource(0);
        getHostPresenter().getFragmentView().showFragment(new OwnPaycodeRefreshFragment());
    }

    public final OwnPaycodePresenterApi getHostPresenter() {
        return hostLazy.getValue();
    }

    @Override
    public void onClickRestricted(View v) {
        // Taps are ignored without a view, an activity or a current paycode.
        if (getView() == null || getActivity() == null) return;
        PaycodeEntity entity = presenter.getPaycode();
        if (entity == null) return;
        if (v == barcodeView) {
            // Keeps polling running across the coming pause; the full-screen screen receives the
            // suffixed code under "CODE".
            launchingActivity = true;
            getActivity().startActivity(new Intent(getActivity(), PayBarcodeLandActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("CODE", buildPaycode(entity)));
        } else if (v == qrcodeView) {
            launchingActivity = true;
            getActivity().startActivity(new Intent(getActivity(), PayQrcodeActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("CODE", buildPaycode(entity)));
        } else if (v == payOrderLayout) {
            // The card picker gets the current card and request code 6775; launchingActivity stays
            // false, so polling pauses while it is open.
            getActivity().startActivityForResult(new Intent(getActivity(), PayCardListDialogActivity.class)
                            .putExtra("KEY_DEF_CARDBEAN", (Parcelable) selectedCard.getValue())
                    , 6775);
        }

    }

    private OwnPaycodePresenterApi activityHost() {
        return ((OwnPaycodeActivity) getActivity()).presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a view present, asks the host activity to refresh on the UI thread, hides loading
        // and starts loading the card list.
        if (getView() != null) {
            OwnPaycodeActivity activity = (OwnPaycodeActivity) getActivity();
            activity.runOnUiThread(activity::refresh);
            presenter.hideLoading2();
            presenter.loadCards();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the card picker started with request code 6775 is handled.
        if (6775 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                CardBean cardBean = data.getParcelableExtra("KEY_DEF_CARDBEAN");
                // A returned card replaces both the manager's cached card and selectedCard, which
                // refreshes the label and logo.
                if (cardBean != null) {
                    ActivityContextManager activityContextManager = ActivityContextManager.Holder.INSTANCE;
                    activityContextManager.cardBeanCache.setValue(cardBean);
                    selectedCard.setValue(cardBean);
                }
                // No card returned starts a password-check flow of type BIND_BANK_CARD. Each evoke
                // level is rebuilt with copy: the payment account with supportCredit true, the
                // plus object holding that account, and the evoke with request id "6775", the
                // current stream as parent and noneTokenBiz true. It is then dispatched as a
                // secondary stream of the current biz.
                if (cardBean == null) {
                    WbxBizBundleActivityDelegate bizBundleDelegate = ((OwnPaycodeActivity) getActivity()).getWbxBizBundleActivityDelegate();
                    Biz bundle = bizBundleDelegate.getBiz();
                    PaymentAccountBO paymentAccountBO = bundle.getEvoke()
                            .getPlusBO()
                            .getPaymentAccountBO()
                            .copy(MapX.toMap(new Pair[]{new Pair<>("supportCredit", Boolean.TRUE)}));
                    EvokePlusBO evokePlusBO = bundle.getEvoke()
                            .getPlusBO()
                            .copy(MapX.toMap(new Pair[]{new Pair<>("paymentAccountBO", paymentAccountBO)}));
                    EvokeBO evokeBO = bundle
                            .getEvoke()
                            .copy(MapX.toMap(new Pair[]{new Pair<>("checkPwdType", CheckPasswordType.BIND_BANK_CARD),
                                    new Pair<>("requestId", String.valueOf(requestCode)),
                                    new Pair<>("parentStreamId", Integer.valueOf(bizBundleDelegate.getStreamId())),
                                    new Pair<>("plusBO", evokePlusBO),
                                    new Pair<>("noneTokenBiz", Boolean.TRUE)
                            }));
                    ServiceLocator.getBizDispatcher().dispatch(new CheckPasswordStream(evokeBO)
                            .copyToSecondary(bundle));
                }
            }
        }
    }
}
