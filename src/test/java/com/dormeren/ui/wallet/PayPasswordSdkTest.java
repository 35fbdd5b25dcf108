package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.next;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenretix.sdk.wepay.features.password.SetupPwdActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.Funds;
import backend.TestBackend;

/**
 * Job 38 (first part): a new own wallet's certificate is installed (AUTO_CHECK_CER), and the SDK's flow goes on to
 * its pay-password screen: the new password, typed twice on its keyboard, is set on the vendor server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PayPasswordSdkTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    private static final String MOBILE = "13900000381";

    @Test
    public void theCertificateLeadsToSettingThePayPassword() {
        Activity wallet = OwnWallet.open(MOBILE, 0, null);
        WalletScreens.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Activity setup = next(wallet);
        assertEquals(SetupPwdActivity.class, setup.getClass());
        assertEquals("请设置新的支付密码", text(setup, R.id.layout_password_label_message));
        SdkInstalled.typePin(setup, "258013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请再次输入新的支付密码", text(setup, R.id.layout_password_label_message));
        SdkInstalled.typePin(setup, "258013");
        WalletScreens.waitFor(setup::isFinishing);
        assertEquals("258013", Funds.ownPassword(TestBackend.get(), MOBILE));
    }
}
