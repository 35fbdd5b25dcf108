package com.dormeren.ui.msg;

import static com.dormeren.TwoUsers.actAs;
import static com.dormeren.TwoUsers.idle;
import static com.dormeren.TwoUsers.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.TwoUsers;
import com.dormeren.TwoUsers.User;
import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.request.alipay.WalletOpenReq;
import com.dormeren.ui.mine.MineScreens;
import com.dormeren.ui.wallet.MyWalletActivity;
import com.dormeren.ui.wallet.OwnWallet;
import com.dormeren.ui.wallet.WalletScreens;
import com.fenretix.sdk.wepay.features.payment.CheckoutCounterActivity;
import com.fenretix.sdk.SdkScreens;
import com.fenretix.sdk.wepay.interfaces.SdkInstalled;
import com.melsavik.goodluck.R;
import com.ralnoria.common.data.response.wallet.WalletTokenResponse;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.conversation.ChatUsers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Funds;
import backend.TestBackend;

/** Two users with wallets for the red-packet and transfer tests, and the steps those tests share. */
public final class PayUsers {

    public static final String PASSWORD = "123456";

    private PayUsers() {
    }

    /** A registered user, logged in on this device, with an Alipay-backed wallet holding this amount and a pay password. */
    public static User withAliWallet(String nick, double amount) {
        BackendServer server = TestBackend.get();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        User user = TwoUsers.register(nick);
        actAs(user);
        // the same name on the app's profile as on the IM profile, as the profile screen keeps them
        CommonBiz.getInstance().modigyName(com.ralnoria.common.util.Base64Util.encode(nick.getBytes())).blockingGet();
        as(user);
        AliPayBiz api = AliPayBiz.getInstance();
        WalletOpenReq open = new WalletOpenReq();
        open.setName(nick);
        open.setIdCardNo("110101199001010000");
        open.setMobile(user.mobile);
        api.WalletOpenReq(open).blockingGet();
        api.sendSMS().blockingGet();
        api.setPayPassWord(PASSWORD, server.smsCode(user.mobile)).blockingGet();
        if (amount > 0) {
            Funds.alipayWallet(server, user.mobile, amount);
        }
        return user;
    }

    /** A user as withAliWallet (empty) who has also opened the own wallet, holding this balance, with the pay password. */
    public static User withOwnWallet(String nick, double balance) {
        return ownWallet(nick, balance, false);
    }

    /**
     * The same for the user who pays on this device: the payment SDK is installed and holds the wallet's certificate;
     * the wallet's screen is open.
     */
    public static User payingFromOwnWallet(String nick, double balance) {
        return ownWallet(nick, balance, true);
    }

    private static User ownWallet(String nick, double balance, boolean certificate) {
        User user = withAliWallet(nick, 0);
        WalletTokenResponse wallet = WalletBiz.getInstance().register("110101199001012345", nick, "bmljaw==", "职员").blockingGet().data;
        Funds.ownWallet(TestBackend.get(), user.mobile, balance, PASSWORD);
        if (certificate) {
            SdkInstalled.install();
            // evoked from the wallet's screen: the SDK opens its work over the app's top screen
            MyWalletActivity home = WalletScreens.start(MyWalletActivity.class, MyWalletActivity.newIntent(RuntimeEnvironment.getApplication()));
            OwnWallet.certificate(wallet);
            // its flow goes on to the SDK's password page, which a wallet with a password does not visit
            waitUntil(() -> nextStarted(home) != null);
            SdkScreens.forgetStarted(home);
        }
        return user;
    }

    /** The app is on this user's device, at its main screen (which has loaded the user's profile). */
    public static void as(User user) {
        actAs(user);
        MineScreens.home();
    }

    public static double aliBalance(User user) {
        as(user);
        return AliPayBiz.getInstance().queryWalletZh().blockingGet().data.getBalance();
    }

    /** from, on the red-packet screen the chat's Alipay red-packet action opens, sends amount to the user to with the password. */
    public static void sendAliRedPack(User from, User to, String amount, String remark) {
        sendAliRedPack(from, to.unid(), 1, amount, remark);
    }

    /** The same to a user (type 1) or a group (type 2). */
    public static void sendAliRedPack(User from, String targetId, int type, String amount, String remark) {
        as(from);
        SendRedActivity screen = Robolectric.buildActivity(SendRedActivity.class,
                SendRedActivity.newIntent(RuntimeEnvironment.getApplication(), targetId, type, "2")).setup().get();
        waitUntil(() -> true);
        ((TextView) screen.findViewById(R.id.edMoney)).setText(amount);
        ((TextView) screen.findViewById(com.ralnoria.common.R.id.edmark)).setText(remark);
        screen.findViewById(R.id.btnSend).performClick();
        DialogFragment[] pay = new DialogFragment[1];
        waitUntil(() -> (pay[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("sendpack")) != null);
        idle();
        ((TextView) pay[0].getDialog().findViewById(com.ralnoria.common.R.id.pay_pwd_view)).setText(PASSWORD);
        waitUntil(screen::isFinishing);
    }

    /**
     * from (payingFromOwnWallet), in the chat with to, sends a red packet from the own wallet: the chat's 红包 action, the
     * amount and wish, the pay password in the SDK's cashier.
     */
    public static void sendOwnRedPack(User from, User to, String amount, String remark) {
        sendOwnRedPack(from, to.unid(), to.nick, false, amount, remark);
    }

    /** The same in the chat with a user or (group) a group of this id and name. */
    public static void sendOwnRedPack(User from, String chatId, String chatName, boolean group, String amount, String remark) {
        as(from);
        ChatActivity chat = ChatUsers.openChat(chatId, chatName, group);
        chat.findViewById(R.id.more_btn).performClick();
        ChatUsers.action(chat, "红包").performClick();
        idle();
        SendRedActivity screen = Robolectric.buildActivity(SendRedActivity.class, nextStarted(chat)).setup().get();
        ((TextView) screen.findViewById(R.id.edMoney)).setText(amount);
        ((TextView) screen.findViewById(com.ralnoria.common.R.id.edmark)).setText(remark);
        screen.findViewById(R.id.btnSend).performClick();
        SdkInstalled.typePin(cashier(screen), PASSWORD);
        waitUntil(screen::isFinishing);
        // the chat it goes back to once the card is sent, not visited here
        SdkScreens.forgetStarted(chat);
    }

    /**
     * from (payingFromOwnWallet), in the chat with to, transfers amount from the own wallet: the chat's 转账 action, the
     * amount on the transfer screen, the pay password in the SDK's cashier (by card: the first bound card picked in its
     * payment-method list first). Returns the completion screen's intent.
     */
    public static Intent sendTransfer(User from, User to, String amount, boolean byCard) {
        as(from);
        ChatActivity chat = ChatUsers.openChat(to.unid(), to.nick, false);
        chat.findViewById(R.id.more_btn).performClick();
        ChatUsers.action(chat, "转账").performClick();
        idle();
        TranAccountActivity transfer = Robolectric.buildActivity(TranAccountActivity.class, nextStarted(chat)).setup().get();
        waitUntil(() -> to.nick.equals(ChatUsers.text(transfer.getWindow().getDecorView(), R.id.tvNick)));
        ((TextView) transfer.findViewById(R.id.edmoney)).setText(amount);
        transfer.findViewById(R.id.trant).performClick();
        Activity cashier = cashier(transfer);
        if (byCard) {
            pickCard(cashier);
        }
        SdkInstalled.typePin(cashier, PASSWORD);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(transfer)) != null);
        return next[0];
    }

    /** The payment SDK's cashier, which the screen evoked, once it shows the balance as the way to pay. */
    public static Activity cashier(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(from)) != null);
        Activity cashier = Robolectric.buildActivity(CheckoutCounterActivity.class, next[0]).setup().get();
        waitTimed(() -> ChatUsers.text(cashier.getWindow().getDecorView(), com.fenretix.sdk.wepay.R.id.paymentMethodLabel).startsWith("余额"));
        return cashier;
    }

    /** In the cashier, the switch opens the payment-method list; its second row (after the balance) is tapped. */
    public static void pickCard(Activity cashier) {
        cashier.findViewById(R.id.switchPaymentMethodBtn).performClick();
        View list = cashier.findViewById(R.id.paymentCardListLayout);
        RecyclerView rows = cashier.findViewById(R.id.paymentCardRecyclerView);
        waitTimed(() -> list.getTranslationX() == 0 && rows.getAdapter().getItemCount() > 1);
        waitTimed(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.choose_card_top_rl).performClick();
        waitTimed(() -> !ChatUsers.text(cashier.getWindow().getDecorView(), R.id.paymentMethodLabel).startsWith("余额"));
    }

    /** Like waitUntil, but the main looper's clock moves on too (screens that draw after a delay). */
    public static void waitTimed(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** A chat's first card row holding a view with this id, or null. */
    public static View card(ChatActivity chat, int id) {
        return ChatUsers.row(chat, id);
    }

    /** Taps a card: the nearest view above the one with this id that listens for taps. */
    public static void tapCard(View row, int id) {
        View v = row.findViewById(id);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The screen the last tap started, from the activity or (a new task) the application. */
    public static Intent nextStarted(Activity from) {
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
