package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 41: the wallet's security settings, from the wallet screen: the wallet user's real-name info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecuritySettingsTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void settingsShowTheUserInfo() {
        MyWalletActivity home = OwnWallet.open("13900000411", 0, "123456");
        SdkScreens.forgetStarted(home);
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home);
        waitFor(() -> "已认证".equals(text(settings, R.id.personAuthStatusLabel)));
        click(settings, R.id.rl_user_info);
        Activity info = SdkScreens.nextSdk(settings);
        waitFor(() -> !text(info, R.id.webox_tv_user_info_id_card_name).isEmpty());
        assertEquals("**2345", text(info, R.id.webox_tv_user_info_id_card_name));
    }
}
