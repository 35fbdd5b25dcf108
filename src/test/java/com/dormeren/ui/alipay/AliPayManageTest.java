package com.dormeren.ui.alipay;

import static com.dormeren.ui.wallet.WalletScreens.layout;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.biz.AliPayBiz;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.ui.wallet.WalletScreens;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * Job 31: the Alipay wallet's linked accounts. Adding one goes through Alipay's authorisation, which the
 * stand-in refuses, so nothing is added; the accounts bound earlier are listed, one made the default, one unbound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AliPayManageTest {

    @Test
    public void listSetDefaultAndUnbindLinkedAccounts() {
        WalletScreens.loggedIn("13900000311");
        WalletOpenReq open = new WalletOpenReq();
        open.setName("王五");
        open.setIdCardNo("110101199001015311");
        open.setMobile("13900000311");
        AliPayBiz.getInstance().WalletOpenReq(open).blockingGet();
        AliPayBiz.getInstance().walletRegister("first@example.com").blockingGet();
        AliPayBiz.getInstance().walletRegister("second@example.com").blockingGet();

        Activity screen = WalletScreens.start(AliPayManageActivity.class,
                AliPayManageActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertEquals("支付宝账户管理", text(screen, R.id.tv_title_name));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cvlist);
        rows(list, 2);
        assertEquals("当前账户", text(list.getChildAt(0), R.id.status));
        assertEquals("设为默认", text(list.getChildAt(1), R.id.status));
        assertEquals("剩余额度：50000.00", text(list.getChildAt(0), R.id.tvmoney));

        // 新增: Alipay does not authorise, so no account is added
        screen.findViewById(R.id.tv_right).performClick();
        waitFor(() -> true);
        assertEquals(2, AliPayBiz.getInstance().getAliAccountList().blockingGet().data.size());

        list.getChildAt(1).findViewById(R.id.status).performClick();
        waitFor(() -> list.getAdapter() != null && "当前账户".equals(rowStatus(list, 1)));
        assertEquals("设为默认", rowStatus(list, 0));

        list.getChildAt(0).findViewById(R.id.tvunband).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确认要解绑吗？", text(dialog.findViewById(android.R.id.content), R.id.tv_msg));
        dialog.findViewById(R.id.tv_confirm).performClick();
        rows(list, 1);
        assertEquals("当前账户", text(list.getChildAt(0), R.id.status));
        assertEquals("second@example.com", AliPayBiz.getInstance().queryWalletZh().blockingGet().data
                .getAlipayAccount().getLogonId());
    }

    private static void rows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
    }

    private static String rowStatus(RecyclerView list, int index) {
        layout(list);
        return text(list.getChildAt(index), R.id.status);
    }
}
