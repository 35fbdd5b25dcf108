package com.fenretix.sdk.wepay.ui;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.features.cert.CertDisableBottomDialogActivity;
import com.fenretix.sdk.wepay.features.cert.InstallCertActivity;
import com.fenretix.sdk.wepay.features.settings.SecuritySettingsActivity;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;
import backend.Vendor;

/**
 * Job 40: the digital certificates, from the wallet's security settings: the devices holding one are listed, another
 * device's is disabled there, then this device's own; the wallet screen deletes the one kept on the device, and the
 * settings then install a new one by SMS and ID number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CertificatesTest {

    private static final String MOBILE = "13900000401";

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void listDisableDeleteAndInstall() {
        MyWalletActivity home = SdkInstalled.walletWithCert(MOBILE, "246813");
        BackendServer server = TestBackend.get();
        Vendor.otherDevice(server, MOBILE, "9e8d7c6b5a493827", "另一台手机");
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home);
        click(settings, R.id.rl_certificate);
        Activity certs = SdkScreens.nextSdk(settings);
        RecyclerView list = certs.findViewById(R.id.recyclerView);
        waitFor(() -> devices(list).size() == 2);

        // each device's row and this device's own button say what they do; the page shows no empty button
        assertEquals("停用", ((TextView) row(list, "另一台手机")).getText().toString());
        assertEquals("停用证书", text(certs, R.id.disable_cert_btn));
        assertEquals(View.GONE, certs.findViewById(R.id.authentication).getVisibility());

        // another device: its row's button asks to disable it, and the row goes
        disable(certs, row(list, "另一台手机"));
        waitFor(() -> devices(list).size() == 1);
        assertEquals("[" + SdkInstalled.DEVICE + "]", Vendor.certDevices(server, MOBILE).toString());

        // this device: the screen's own button, then the SDK's screens close
        disable(certs, certs.findViewById(R.id.disable_cert_btn));
        waitFor(certs::isFinishing);
        assertEquals("[]", Vendor.certDevices(server, MOBILE).toString());

        // the wallet screen deletes the certificate kept on this device
        click(home, R.id.img_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "证书删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // the security settings now ask for a new one: the SMS the vendor sends, and the owner's ID number
        click(home, R.id.layout_aq_set);
        Activity install = SdkScreens.nextSdk(home);
        assertEquals(InstallCertActivity.class, install.getClass());
        assertEquals("启用证书", text(install, R.id.enable_cert_btn));
        assertEquals(View.GONE, install.findViewById(R.id.disable_cert_btn).getVisibility());
        click(install, R.id.enable_cert_btn);
        Activity auth = SdkScreens.nextSdk(install);
        ((EditText) auth.findViewById(R.id.webox_edit_authentication_num)).setText("11010119900101" + MOBILE.substring(7));
        ((EditText) auth.findViewById(R.id.webox_edit_authentication_msgCode)).setText(server.smsCode(MOBILE));
        click(auth, R.id.webox_btn_authentication_install);
        String installed = auth.getString(com.fenretix.sdk.wepay.R.string.wbx_sdk_biz_cert_installed_successfully_hint);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && installed.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SecuritySettingsActivity.class, SdkScreens.nextSdk(auth).getClass());
        assertEquals("[" + SdkInstalled.DEVICE + "]", Vendor.certDevices(server, MOBILE).toString());
    }

    /** Taps a disable button, confirms on the bottom sheet it opens, and hands its answer back. */
    private static void disable(Activity certs, View button) {
        button.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(certs).getNextStartedActivityForResult();
        shadowOf(certs).getNextStartedActivity();
        Activity sheet = WalletScreens.start(CertDisableBottomDialogActivity.class, ask.intent);
        click(sheet, R.id.disable_btn);
        waitFor(sheet::isFinishing);
        shadowOf(certs).receiveResult(ask.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    private static View row(RecyclerView list, String device) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.title_tv) != null && device.equals(text(row, R.id.title_tv))) {
                return row.findViewById(R.id.disable_btn);
            }
        }
        throw new AssertionError("no row for " + device + " in " + devices(list));
    }

    private static List<String> devices(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.title_tv) != null) {
                titles.add(text(row, R.id.title_tv));
            }
        }
        Collections.sort(titles);
        return titles;
    }
}
