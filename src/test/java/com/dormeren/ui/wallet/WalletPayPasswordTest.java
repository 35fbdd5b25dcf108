package com.dormeren.ui.wallet;

import static com.dormeren.ui.wallet.WalletScreens.next;
import static com.dormeren.ui.wallet.WalletScreens.text;
import static com.dormeren.ui.wallet.WalletScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dormeren.biz.AliPayBiz;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.ui.wallet.bank.WalletBindBankCompeteActivity;
import com.dormeren.ui.wallet.numcertification.WalletNumCertificateDelationActivity;
import com.melsavik.goodluck.R;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.exception.AppException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Job 32: the Alipay wallet's payment password, set (as the red-packet screen opens it), changed and reset from the
 * security settings, each confirmed by an SMS code from the backend stand-in; the static pages (bank cards, real name,
 * certificate, ID picture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WalletPayPasswordTest {

    @After
    public void leave() {
        WalletScreens.leave();
    }

    private static final String MOBILE = "13900000321";

    @Test
    public void setChangeAndResetThePaymentPassword() {
        BackendServer server = WalletScreens.loggedIn(MOBILE);
        WalletOpenReq open = new WalletOpenReq();
        open.setName("李四");
        open.setIdCardNo("110101199001014321");
        open.setMobile(MOBILE);
        AliPayBiz.getInstance().WalletOpenReq(open).blockingGet();

        // set: new password, again, then the SMS code
        Activity first = WalletScreens.start(WalletSetPayPassWordActivity.class,
                WalletSetPayPassWordActivity.newIntent(RuntimeEnvironment.getApplication(), "newPass"));
        assertEquals("请设置新密码", text(first, R.id.tvtitle));
        Activity again = enterPin(first, "123456");
        assertEquals("请在此确认新密码", text(again, R.id.tvtitle));
        Activity sms = enterPin(again, "123456");
        assertEquals("设置支付密码需进行短信确认", text(sms, R.id.tvtype));
        assertEquals(MOBILE, text(sms, R.id.tvPhone));
        confirmSms(server, sms);
        checkPassword("123456", true);

        // change: SMS code, old password, new password, again
        Activity security = WalletScreens.start(WalletSecuritySetActivity.class,
                WalletSecuritySetActivity.newIntent(RuntimeEnvironment.getApplication()));
        security.findViewById(R.id.lay_modify_pass).performClick();
        sms = next(security);
        assertEquals("修改支付密码需进行短信确认", text(sms, R.id.tvtype));
        Activity old = confirmSms(server, sms);
        assertEquals("请输入旧密码", text(old, R.id.tvtitle));
        Activity newOne = enterPin(old, "123456");
        assertEquals("请设置新密码", text(newOne, R.id.tvtitle));
        Activity confirm = enterPin(newOne, "654321");
        assertEquals(true, newOne.isFinishing());
        assertEquals("请在此确认新密码", text(confirm, R.id.tvtitle));
        enterPin(confirm, "654320");
        checkPassword("654321", false);
        enterPin(confirm, "654321");
        waitFor(confirm::isFinishing);
        checkPassword("654321", true);
        checkPassword("123456", false);

        // reset (forgotten): SMS code, then the new password twice
        security.findViewById(R.id.lay_reset_pass).performClick();
        sms = next(security);
        assertEquals("重置支付密码需进行短信确认", text(sms, R.id.tvtype));
        Activity reset = confirmSms(server, sms);
        assertEquals(WalletSetPayPassSecondActivity.class, reset.getClass());
        assertEquals("请设置新密码", text(reset, R.id.tvtitle));
        Activity resetAgain = enterPin(reset, "111111");
        assertEquals("请在此确认新密码", text(resetAgain, R.id.tvtitle));
        ((EditText) resetAgain.findViewById(R.id.prientry)).setText("111111");
        waitFor(resetAgain::isFinishing);
        checkPassword("111111", true);

        // the static pages: real name, certificate, my bank cards (adding one behind the payment password), ID picture
        security.findViewById(R.id.lay_realname).performClick();
        assertEquals(WalletRealnameInfoActivity.class, finished(next(security)).getClass());
        security.findViewById(R.id.lay_cert).performClick();
        assertEquals(WalletNumCertificateDelationActivity.class, finished(next(security)).getClass());
        security.findViewById(R.id.lay_my_bank).performClick();
        Activity bank = next(security);
        bank.findViewById(R.id.addBankCar).performClick();
        Activity bankPassword = next(bank);
        assertEquals("添加银行卡", text(bankPassword, R.id.tv_title_name));
        Activity card = enterPin(bankPassword, "111111");
        card.findViewById(R.id.next).performClick();
        Activity phone = next(card);
        phone.findViewById(R.id.next).performClick();
        assertEquals(WalletBindBankCompeteActivity.class, next(phone).getClass());
        Activity picture = WalletScreens.start(WalletPicIdentificationActivity.class,
                WalletPicIdentificationActivity.newIntent(RuntimeEnvironment.getApplication()));
        WalletScreens.click(picture, R.id.confirm);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity finished(Activity screen) {
        screen.finish();
        return screen;
    }

    /** Types a six-digit PIN; returns the screen it opens, if any. */
    private static Activity enterPin(Activity screen, String pin) {
        EditText field = (EditText) screen.findViewById(R.id.prientry);
        field.setText("");
        field.setText(pin);
        WalletScreens.waitFor(() -> true);
        return org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() == null ? screen : next(screen);
    }

    /** Asks for the SMS code, types the one the server "sent" and confirms; returns the screen opened next, if any. */
    private static Activity confirmSms(BackendServer server, Activity sms) {
        sms.findViewById(R.id.tvgetcode).performClick();
        waitFor(() -> !sms.findViewById(R.id.tvgetcode).isEnabled());
        ((EditText) sms.findViewById(R.id.edcode)).setText(server.smsCode(MOBILE));
        sms.findViewById(R.id.confirm).performClick();
        waitFor(sms::isFinishing);
        return org.robolectric.Shadows.shadowOf(sms).peekNextStartedActivity() == null ? sms : next(sms);
    }

    private static void checkPassword(String password, boolean right) {
        try {
            AliPayBiz.getInstance().examOldPassWord(password).blockingGet();
            if (!right) {
                fail(password + " was taken as the payment password");
            }
        } catch (AppException e) {
            if (right) {
                throw e;
            }
        }
    }
}
