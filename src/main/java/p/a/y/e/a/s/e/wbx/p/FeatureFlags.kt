package p.a.y.e.a.s.e.wbx.p

import android.app.Activity
import wbx.core.ServiceLocator

/**
 * Switches the app sets through WalletPay, as the Kotlin screens read them.
 */
object FeatureFlags {

    /** Whether the number keyboard shuffles its digits (WalletPay.setRandomKeyboard). */
    @JvmStatic
    fun isRandomEnabled(): Boolean = ServiceLocator.getPayAuthProvider().isRandomKeyboard == true

    /** The pages whose back button waits while a request is loading. */
    fun allowedClasses(): Collection<Class<out Activity>> = ServiceLocator.getPayAuthProvider().pageClasses
}
