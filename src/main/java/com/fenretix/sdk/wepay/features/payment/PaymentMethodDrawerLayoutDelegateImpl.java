/*
 * Drives a card-list panel inside a host activity that slides horizontally on and off screen.
 * onActivityCreated stores the activity and an image loader, onInitView finds the panel views, and
 * onInitViewData hides the panel, parks it one screen width to the right, titles it by the
 * business code and attaches a PaymentMethodListAdapter. The panel's translationX is the only
 * record of whether it is shown: 0 means on screen, anything else means off. setPayCallbacks and
 * setCardCallbacks read that value and either animate through animateSlide or run both callbacks
 * at once, and showCard forwards a selection to the adapter.
 */
package com.fenretix.sdk.wepay.features.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenretix.common.utils.extentions.AndroidX;
import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.extentions.ViewX;
import com.fenretix.common.utils.function.Blocker;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.common.utils.staruct.Size;
import com.fenretix.sdk.wepay.R;
import com.fenretix.sdk.wepay.domain.bean.CardBean;
import com.fenretix.sdk.wepay.kernel.biz.FenretixBizCode;
import com.fenretix.sdk.wepay.platform.app.delegate.InjectDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.ScanField;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxActivityLifecycleDelegateAdapter;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegate;
import com.fenretix.sdk.wepay.platform.app.delegate.WbxBizBundleActivityDelegateImpl;

import wbx.core.ImageLoaderHelper;
import wbx.core.PaymentMethodView;

@ScanField
public class PaymentMethodDrawerLayoutDelegateImpl extends WbxActivityLifecycleDelegateAdapter implements PaymentMethodView {

    public Activity activity;
    public ImageLoaderHelper imageLoader;

    /**
     * Read only for its business code when choosing the list title; the annotation marks it to be
     * filled in from outside this class.
     */
    @InjectDelegate(WbxBizBundleActivityDelegateImpl.class)
    private WbxBizBundleActivityDelegate mWbxBizBundleActivityDelegate;

    public ViewGroup cardListLayout;
    public TextView title;
    public RecyclerView cardRecyclerView;
    public PaymentMethodListAdapter adapter;

    /**
     * Set when a slide starts and cleared when it ends; animateSlide checks it to refuse
     * overlapping slides, and onActivityDestroyed cancels it.
     */
    public Animator animator;

    /**
     * Initialize views
     */
    @Override
    public void onInitView(Activity activity) {
        cardListLayout = activity.findViewById(R.id.paymentCardListLayout);
        title = activity.findViewById(R.id.listTitle);
        cardRecyclerView = activity.findViewById(R.id.paymentCardRecyclerView);
    }

    @Override
    public void onInitViewData(Activity activity, Bundle savedInstanceState) {
        // Hidden and shifted right by the full screen width so the first slide-in starts fully off
        // screen; on a 1080 px wide screen translationX becomes 1080.
        ViewX.invisible(cardListLayout);

        Size screenSize = AndroidX.getScreenSize(activity);
        cardListLayout.setTranslationX(screenSize.getWidth());

        title.setText(
                activity.getString(mWbxBizBundleActivityDelegate.getBiz().getCode() == FenretixBizCode.WITHHOLDING ?
                        R.string.wbx_sdk_receiving_bank_card :
                        R.string.wbx_sdk_pay_type
                )
        );
        cardRecyclerView.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        );
        // The list gets a fixed height of 48% of the screen, truncated to int: a 1920 px tall
        // screen gives (int) 921.6 = 921 px.
        cardRecyclerView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (0.48f * screenSize.getHeight())
                )
        );
        // The adapter keeps the loader passed here, so onActivityCreated must already have set
        // imageLoader or the adapter holds null.
        cardRecyclerView.setAdapter(
                adapter = new PaymentMethodListAdapter(imageLoader)
        );
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.imageLoader = new ImageLoaderHelper(activity);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cancelling a running animator also calls the listener's onAnimationEnd, so a pending
        // onSlideDown still runs during destroy.
        ObjectX.safeRun(imageLoader, (Consumer<ImageLoaderHelper>) ImageLoaderHelper::cancelRequests);
        ObjectX.safeRun(animator, Animator::cancel);
        this.activity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public PaymentMethodListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Slides the card list into view
     */
    @Override
    public void setPayCallbacks(Blocker onSlideUp,
                                Blocker onSlideDown) {
        // Any non-zero translation counts as hidden, so the panel slides in; when it is already at
        // 0 no animation runs and onSlideUp then onSlideDown are called immediately, in that
        // order.
        if (cardListLayout.getTranslationX() != 0)
            animateSlide(true, onSlideUp, onSlideDown);
        else {
            ObjectX.safeRun(onSlideUp, Blocker::block);
            ObjectX.safeRun(onSlideDown, Blocker::block);
        }
    }

    /**
     * Slides the card list out of view
     */
    @Override
    public void setCardCallbacks(Blocker onSlideUp,
                                 Blocker onSlideDown) {
        // The mirror of setPayCallbacks: slides out only from translationX 0, otherwise both
        // callbacks run at once.
        if (cardListLayout.getTranslationX() == 0) {
            animateSlide(false, onSlideUp, onSlideDown);
        } else {
            ObjectX.safeRun(onSlideUp, Blocker::block);
            ObjectX.safeRun(onSlideDown, Blocker::block);
        }
    }


    @Override
    public void showCard(CardBean card) {
        // Only the adapter's selection changes; the panel's position is left as it is.
        adapter.updateSelected(card);
    }

    public final void animateSlide(boolean slideUp, Blocker onSlideUp, Blocker onSlideDown) {
        // A request made while another slide is running is dropped entirely, including its
        // callbacks.
        if (animator != null && animator.isRunning()) return;

        Size screenSize = AndroidX.getScreenSize(activity);
        // Sliding in animates translationX from the screen width to 0 and sliding out from 0 back
        // to the width, over 150 ms with an ease-in-out curve.
        float[] values = slideUp ?
                new float[]{screenSize.getWidth(), 0} :
                new float[]{0, screenSize.getWidth()};
        ObjectAnimator anim = ObjectAnimator.ofFloat(cardListLayout, "translationX", values);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // onSlideUp runs as the animation begins, before the panel is made
                        // visible; visibility is set in both directions, so after sliding out the
                        // panel stays visible but off screen.
                        ObjectX.safeRun(onSlideUp, Blocker::block);
                        PaymentMethodDrawerLayoutDelegateImpl.this.animator = animation;
                        ViewX.visible(cardListLayout);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Listeners are removed so this animator holds no callbacks once it has
                        // finished.
                        ObjectX.safeRun(animation, Animator::removeAllListeners);
                        // Cleared before onSlideDown, so a slide started from onSlideDown keeps
                        // its own animator reference.
                        PaymentMethodDrawerLayoutDelegateImpl.this.animator = null;
                        ObjectX.safeRun(onSlideDown, Blocker::block);
                    }
                }
        );
        anim.start();
    }
}
