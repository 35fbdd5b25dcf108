package com.dormeren.ui.mine;

import static com.dormeren.ui.mine.MineScreens.text;
import static com.dormeren.ui.mine.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormeren.biz.CommonBiz;
import com.dormeren.ui.wallet.WalletConfirmActivity;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Job 43: the Mine tab shows the profile the main screen loads at its start, refreshes it when told, and opens its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineFragmentTest {

    @Test
    public void profileHeaderAndEntries() {
        // another account was on this device before; this one logs in, and 我的 is tapped before its profile has come
        MineScreens.loggedIn("13900000432");
        BackendServer server = MineScreens.registered("13900000431");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        main.get().showTab(3);
        MainActivity host = main.start().resume().visible().get();
        waitFor(() -> "用户0431".equals(text(host, R.id.tv_nick)));
        assertEquals("小鹅号:未设置", text(host, R.id.tv_erhao));

        // set elsewhere; the profile screen tells the tab to refresh from the server
        CommonBiz.getInstance().modigyeHao("xiaoming431").blockingGet();
        EventBus.getDefault().post("updateinfo");
        waitFor(() -> "小鹅号:xiaoming431".equals(text(host, R.id.tv_erhao)));

        assertEquals(PersonalInfoActivity.class.getName(), opened(host, R.id.layout_personal_info).getComponent().getClassName());
        assertEquals(SetActivity.class.getName(), opened(host, R.id.layout_set).getComponent().getClassName());
        assertEquals(CollectActivity.class.getName(), opened(host, R.id.layout_collection).getComponent().getClassName());

        // help and customer service: their pages
        host.findViewById(R.id.layout_help).performClick();
        Activity help = MineScreens.next(host);
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadowOf((WebView) help.findViewById(R.id.view_web)).getLastLoadedUrl());
        host.findViewById(R.id.layout_contact).performClick();
        Activity service = MineScreens.next(host);
        assertTrue(shadowOf((WebView) service.findViewById(R.id.view_web)).getLastLoadedUrl()
                .startsWith("https://yzf.qq.com/xv/web/static/chat/index.html?sign="));

        // both wallets first ask to accept their terms
        Intent wallet = opened(host, R.id.layout_pay);
        assertEquals(WalletConfirmActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("1", wallet.getStringExtra("type"));
        Intent aliWallet = opened(host, R.id.layout_wallet);
        assertEquals(WalletConfirmActivity.class.getName(), aliWallet.getComponent().getClassName());
        assertEquals("2", aliWallet.getStringExtra("type"));
    }

    /** Taps an entry and returns the screen it asked for (some ask the server first). */
    private static Intent opened(Activity host, int entry) {
        host.findViewById(entry).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }
}
