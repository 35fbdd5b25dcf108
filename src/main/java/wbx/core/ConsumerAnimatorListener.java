/*
 * Forwards an animation's start and end, together with the animator, to the two consumers given at
 * construction, while the other animator callbacks keep the adapter's empty defaults.
 */
package wbx.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenretix.common.utils.extentions.ObjectX;
import com.fenretix.common.utils.function.Consumer;
import com.fenretix.sdk.wepay.features.payment.PaymentWindowLayoutDelegateImpl;

public class ConsumerAnimatorListener extends AnimatorListenerAdapter {
  public final Consumer startConsumer;
  public final Consumer endConsumer;

  public ConsumerAnimatorListener(PaymentWindowLayoutDelegateImpl paymentWindowLayoutDelegateImpl, Consumer startConsumer, Consumer endConsumer) {
    this.startConsumer = startConsumer;
    this.endConsumer = endConsumer;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The end callback takes the same ObjectX.safeRun path as the start callback, only with
    // endConsumer.
    ObjectX.safeRun(animation, endConsumer);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    ObjectX.safeRun(animation, startConsumer);
  }
}
