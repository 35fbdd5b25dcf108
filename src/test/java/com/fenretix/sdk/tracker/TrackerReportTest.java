package com.fenretix.sdk.tracker;

import static com.dormeren.ui.wallet.WalletScreens.click;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.fenretix.sdk.wepay.interfaces.WalletPay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import backend.TestBackend;

/** Job 47: a point the security settings screen records is stored by the tracker, then reported to the tracker API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TrackerReportTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    @Test
    public void aPointFromAScreenIsReported() {
        SdkInstalled.tracked();
        MyWalletActivity home = SdkInstalled.walletWithCert("13900000471", "246813");
        BackendServer server = TestBackend.get();
        // the tracker asks for its config when the SDK takes up a wallet whose certificate is already on the device:
        // as at the app's next start, the SDK holds no wallet when the settings are evoked
        WalletPay.clearWalletCache();
        click(home, R.id.layout_aq_set);
        Activity settings = SdkScreens.nextSdk(home);
        waitFor(() -> "已认证".equals(text(settings, R.id.personAuthStatusLabel)));

        // the uploader reports a second after a point is stored; the stored point keeps the wallet it was recorded for
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return reported(server, "人像认证状态查询请求成功") != null;
        });
        JsonObject log = reported(server, "人像认证状态查询请求成功");
        assertEquals(log.get("reportedWalletId").getAsString(), log.get("walletId").getAsString());
    }

    private static JsonObject reported(BackendServer server, String event) {
        synchronized (server) {
            for (JsonElement log : new ArrayList<>(server.trackerLogs.logs)) {
                if (event.equals(log.getAsJsonObject().get("event").getAsString())) {
                    return log.getAsJsonObject();
                }
            }
            return null;
        }
    }
}
