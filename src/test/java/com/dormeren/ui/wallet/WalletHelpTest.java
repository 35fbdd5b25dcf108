package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.layout;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dormeren.biz.WalletBiz;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.response.wallet.WalletInfoResponse;
import com.ralnoria.common.util.Base64Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 28: the wallet's account info, its message centre and the pocket-money questions, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WalletHelpTest {

    @Test
    public void accountInfoAndHelpPagesShowTheServersTexts() {
        WalletScreens.loggedIn("13900000281");
        WalletBiz.getInstance().register("110101199001011234", "张三",
                Base64Util.encode("Zhang".getBytes()), "B").blockingGet();
        WalletInfoResponse info = WalletBiz.getInstance().getWalletInfo().blockingGet().data;

        Activity account = WalletScreens.start(WalleAccountInfoActivity.class,
                WalleAccountInfoActivity.newIntent(RuntimeEnvironment.getApplication(), info));
        assertEquals("账户明细", text(account, R.id.tv_title_name));
        assertEquals("**三", text(account, R.id.tvname));
        assertEquals("**1234", text(account, R.id.tvidcard));
        assertEquals("**0281", text(account, R.id.tvphone));

        Activity help = WalletScreens.start(WalletHelpActivity.class,
                WalletHelpActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertEquals("消息中心", text(help, R.id.title));
        RecyclerView list = (RecyclerView) help.findViewById(R.id.cy);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("零钱说明", text(list.getChildAt(0), R.id.tvtitle));
        list.getChildAt(0).performClick();
        Activity message = WalletScreens.next(help);
        assertEquals("零钱说明", text(message, R.id.title));
        assertEquals("零钱可用于发红包、转账，可随时提现到银行卡。", text(message, R.id.contect));

        Activity questions = WalletScreens.start(ReChargeInfoActivity.class,
                ReChargeInfoActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertEquals("零钱相关问题", text(questions, R.id.title));
        RecyclerView qList = (RecyclerView) questions.findViewById(R.id.cy);
        waitFor(() -> qList.getAdapter().getItemCount() == 1);
        layout(qList);
        assertEquals("充值说明", text(qList.getChildAt(0), R.id.tvtitle));
    }
}
