package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 28: the wallet home's card-list and safety entries evoke the payment SDK, which opens the screens the codes
 * name (its pay-password entry: CheckoutCounterTest); the certificate entry deletes the SDK's certificate on this device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyWalletSdkTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void entriesOpenTheSdkScreens() {
        Activity home = SdkInstalled.walletWithCert("13900000282", "246813");
        waitFor(() -> "0.0".equals(WalletScreens.text(home, R.id.tvtotlmoney)));

        assertEquals(OwnerBankCardListActivity.class, opened(home, R.id.layout_bank));
        assertEquals(SecuritySettingsActivity.class, opened(home, R.id.layout_aq_set));

        click(home, R.id.img_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "证书删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps an entry: the app asks its server for a token, then evokes the SDK, which opens its screen. */
    private static Class<?> opened(Activity home, int entry) {
        click(home, entry);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity screen = SdkInstalled.next();
        screen.finish();
        return screen.getClass();
    }
}
