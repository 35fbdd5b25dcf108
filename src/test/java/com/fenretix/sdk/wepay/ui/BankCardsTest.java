package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.bank.AddBankCardActivity;
import com.fenretix.sdk.wepay.features.bank.OwnerBankCardListActivity;
import com.fenretix.sdk.wepay.features.password.CheckPwdActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;
import backend.Vendor;

/**
 * Job 39: the wallet's bank cards, evoked from the wallet screen (ACCESS_CARDlIST): a card added after the pay
 * password, confirmed by the SMS code sent to its phone, is listed under the card bound before, a row each; a long
 * press unbinds it after the pay password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BankCardsTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void addThenUnbindACard() {
        MyWalletActivity home = OwnWallet.open("13900000391", 0, "123456");
        BackendServer server = TestBackend.get();
        SdkScreens.afterCertificate(home);
        Funds.ownCard(server, "13900000391", "6222029876543210987", "13900000391", true);
        click(home, R.id.layout_bank);
        Activity list = SdkScreens.nextSdk(home);
        assertEquals(OwnerBankCardListActivity.class, list.getClass());
        waitFor(() -> list.findViewById(R.id.rl).getVisibility() == View.VISIBLE);

        click(list, R.id.add);
        Activity password = SdkScreens.nextSdk(list);
        assertEquals(CheckPwdActivity.class, password.getClass());
        SdkInstalled.typePin(password, "123456");
        Activity add = SdkScreens.nextSdk(password);
        assertEquals(AddBankCardActivity.class, add.getClass());
        EditText number = add.findViewById(R.id.webox_edit_add_bank_card_number);
        number.setText("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", number.getText().toString());
        ((EditText) add.findViewById(R.id.webox_edit_add_bank_phone)).setText("13800138000");
        click(add, R.id.iv_check);
        click(add, R.id.webox_btn_add_bank_next);
        Activity sms = SdkScreens.nextSdk(add);
        ((EditText) sms.findViewById(R.id.webox_edit_authentication_msg)).setText(server.smsCode("13800138000"));
        click(sms, R.id.webox_btn_authentication_next);
        Activity result = SdkScreens.nextSdk(sms);
        assertEquals("您已添加示例银行储蓄卡", text(result, R.id.content));
        click(result, R.id.finish);
        waitFor(result::isFinishing);
        assertEquals(Arrays.asList("6222029876543210987", "6222021234567890123"), Vendor.boundCards(server, "13900000391"));

        // both cards are listed, a row each
        SdkScreens.backTo(list);
        RecyclerView cards = list.findViewById(R.id.rl);
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        WalletScreens.layout(cards);
        assertEquals(2, cards.getChildCount());
        assertEquals("**0987", text(cards.getChildAt(0), R.id.card_number));
        assertEquals("**0123", text(cards.getChildAt(1), R.id.card_number));
        cards.getChildAt(1).performLongClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Activity unbind = SdkScreens.nextSdk(list);
        SdkInstalled.typePin(unbind, "123456");
        waitFor(unbind::isFinishing);
        assertEquals(Collections.singletonList("6222029876543210987"), Vendor.boundCards(server, "13900000391"));
        SdkScreens.backTo(list);
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
    }
}
