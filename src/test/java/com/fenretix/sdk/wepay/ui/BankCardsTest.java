package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.features.password.CheckPwdActivity;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 39, as far as it runs: the wallet's bank cards evoked from the wallet screen (ACCESS_CARDlIST) open,
 * and adding one first asks for the pay password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BankCardsTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void addingACardAsksForThePayPassword() {
        MyWalletActivity home = OwnWallet.open("13900000391", 0, "123456");
        SdkScreens.forgetStarted(home);
        click(home, R.id.layout_bank);
        Activity list = SdkScreens.nextSdk(home);
        assertEquals(OwnerBankCardListActivity.class, list.getClass());
        click(list, R.id.add);
        assertEquals(CheckPwdActivity.class, SdkScreens.nextSdk(list).getClass());
    }
}
