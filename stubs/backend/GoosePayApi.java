// Part of the backend stand-in (see BackendServer): the Alipay-backed "goose-pay" wallet service of
// HttpALiPayApi (paths under /goose-pay/). Alipay itself is not reached: binding takes the auth code as the
// Alipay account, a recharge answers with the link of a cashier page on this server, which is a billing stand-in:
// it answers unpaid and the order stays open; a withdrawal to Alipay succeeds at once.
package backend;

import static backend.BackendServer.Envelope.ALI;
import static backend.BackendServer.Envelope.OTHER;
import static backend.BackendServer.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GoosePayApi {

    /** Withdrawal fee, percent */
    static final double RATE = 0.1;

    private final BackendServer server;
    final Ledger ledger = new Ledger("GP");
    /** unid -> bound Alipay accounts {accountId, logonId, nickName, avatar, isDefault, quota} */
    private final Map<String, List<Map<String, Object>>> alipay = new HashMap<>();

    GoosePayApi(BackendServer server) {
        this.server = server;
        String p = "/goose-pay/";
        server.on("POST", p + "wallet/isCreate", ALI, c -> ledger.wallets.containsKey(c.user().unid) ? "YES" : "NO");
        server.on("POST", p + "wallet/create", ALI, c -> {
            Accounts.User u = c.user();
            if (ledger.wallets.containsKey(u.unid)) {
                throw fail("钱包已开通");
            }
            Ledger.Wallet w = ledger.open(u.unid);
            w.name = AccountApi.required(c.body("name"), "请输入姓名");
            w.idCardNo = AccountApi.required(c.body("idCardNo"), "请输入身份证");
            return null;
        });
        server.on("POST", p + "wallet/agreePromise", ALI, c -> {
            c.user().isConfirmMerchantWallet = 1;
            return null;
        });
        server.on("POST", p + "wallet/query", ALI, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            ledger.expireAll();
            Map<String, Object> account = null;
            for (Map<String, Object> a : accounts(w)) {
                if (a.get("isDefault").equals(1)) {
                    account = a;
                }
            }
            return map("balance", w.balance, "alipayAccount", account, "alipayRzStatus", account == null ? "INIT" : "SUCCESS");
        });
        // Alipay accounts
        server.on("POST", p + "alipay/account/bind", ALI, c -> {
            List<Map<String, Object>> list = accounts(ledger.of(c.user()));
            String code = AccountApi.required(c.query("code"), "支付宝授权失败");
            list.add(map("accountId", ledger.nextId("A"), "logonId", code, "nickName", "支付宝用户", "avatar", "",
                    "isDefault", list.isEmpty() ? 1 : 0, "quota", "50000.00"));
            return null;
        });
        server.on("POST", p + "alipay/account/list", ALI, c -> accounts(ledger.of(c.user())));
        server.on("POST", p + "alipay/account/setDefault", ALI, c -> {
            List<Map<String, Object>> list = accounts(ledger.of(c.user()));
            Map<String, Object> chosen = account(list, c.query("accountId"));
            list.forEach(a -> a.put("isDefault", a == chosen ? 1 : 0));
            return null;
        });
        server.on("POST", p + "alipay/account/unbind", ALI, c -> {
            List<Map<String, Object>> list = accounts(ledger.of(c.user()));
            list.remove(account(list, c.query("accountId")));
            if (!list.isEmpty() && list.stream().noneMatch(a -> a.get("isDefault").equals(1))) {
                list.get(0).put("isDefault", 1);
            }
            return null;
        });
        // payment password, set and reset with an SMS code to the user's mobile
        server.on("POST", p + "wallet/smsCode/setPaymentPassword", ALI, c -> sms(c, "setPayPwd"));
        server.on("POST", p + "wallet/smsCode/resetPaymentPassword", ALI, c -> sms(c, "resetPayPwd"));
        server.on("POST", p + "wallet/smsCode/verify/setPaymentPassword", ALI, c -> verify(c, "setPayPwd", c.query("smsCode"), false));
        server.on("POST", p + "wallet/smsCode/verify/resetPaymentPassword", ALI, c -> verify(c, "resetPayPwd", c.query("smsCode"), false));
        server.on("POST", p + "wallet/setPaymentPassword", ALI, c -> setPassword(c, "setPayPwd"));
        server.on("POST", p + "wallet/resetPaymentPassword", ALI, c -> setPassword(c, "resetPayPwd"));
        server.on("POST", p + "wallet/editPaymentPassword", ALI, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            checkPassword(w, c.body("oldPassword"));
            w.payPassword = AccountApi.required(c.body("password"), "请输入支付密码");
            return null;
        });
        server.on("POST", p + "wallet/verifyPaymentPassword", ALI, c -> {
            checkPassword(ledger.of(c.user()), c.body("password"));
            return null;
        });
        // recharge from Alipay: the answer is the link of the cashier page, as plain text
        server.on("POST", p + "wallet/alipay/recharge", ALI, c -> {
            Ledger.Order o = ledger.order("RECHARGE", ledger.of(c.user()).unid, Ledger.amount(c.body("amount")));
            return new BackendServer.Raw("text/plain; charset=UTF-8",
                    (server.url() + p + "alipay/cashier?requestId=" + o.requestId).getBytes(StandardCharsets.UTF_8));
        });
        // the Alipay payment is not to be had: the cashier answers unpaid and the order stays open
        server.on("GET", p + "alipay/cashier", ALI, c -> {
            ledger.find(c.query("requestId"));
            return new BackendServer.Raw("text/html; charset=UTF-8",
                    "<html><body>未支付</body></html>".getBytes(StandardCharsets.UTF_8));
        });
        // withdrawal to Alipay
        server.on("POST", p + "wallet/alipay/withholding/order", ALI, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            needPassword(w);
            return map("rate", String.valueOf(RATE), "service", Ledger.money(fee(Ledger.amount(c.body("amount")))));
        });
        server.on("POST", p + "wallet/alipay/withholding", ALI, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            checkPassword(w, c.body("paymentPassword"));
            Map<String, Object> account = account(accounts(w), c.body("accountId"));
            Ledger.Order o = ledger.order("WITHDRAW", w.unid, Ledger.amount(c.body("amount")));
            o.status = "SUCCESS";
            o.completeTime = BackendServer.now();
            ledger.debit(w, o, "WITHDRAW", "提现到支付宝");
            Map<String, Object> r = w.records.get(0);
            r.put("serviceFee", Ledger.money(fee(o.amount)));
            r.put("arrivalAmount", Ledger.money(o.amount - fee(o.amount)));
            r.put("bankName", "支付宝");
            r.put("bankCardNumber", account.get("logonId"));
            return null;
        });
        // red packets: ordered, then sent with the payment password, then taken
        server.on("POST", p + "packet/order", ALI, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            needPassword(w);
            Ledger.Order o = ledger.order(c.body("groupId") == null ? "RED_PACKET_ONE_TO_ONE" : "RED_PACKET_GROUP",
                    w.unid, Ledger.amount(c.body("amount")));
            o.refund = "RED_PACKET_REFUND";
            o.remark = c.body("remark");
            o.target = c.body("targetUnid");
            o.groupId = c.body("groupId");
            return map("requestId", o.requestId);
        });
        server.on("POST", p + "packet/send", ALI, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            Ledger.Order o = ledger.find(c.body("requestId"));
            if (!o.payer.equals(w.unid) || !"PROCESS".equals(o.status)) {
                throw fail("红包订单不存在或已支付");
            }
            checkPassword(w, c.body("paymentPassword"));
            ledger.debit(w, o, o.kind, "发红包");
            o.status = "SEND";
            card(o, c.body("remark"));
            return null;
        });
        server.on("POST", p + "packet/grab", ALI, c -> {
            server.webox.grab(ledger.of(c.user()), ledger.find(c.body("requestId")), "RED_PACKET", "收红包");
            return null;
        });
        server.on("POST", p + "packet/query", ALI, c -> {
            c.user();
            Ledger.Order o = ledger.find(c.body("requestId"), c.body("serialNumber"));
            Ledger.Wallet sender = ledger.wallets.get(o.payer);
            Ledger.Wallet receiver = o.receiver == null ? null : ledger.wallets.get(o.receiver);
            return map("orderStatus", o.status, "walletId", sender.walletId, "completeDateTime", o.completeTime,
                    "amount", Ledger.money(o.amount), "serialNumber", o.serialNumber,
                    "receivedAmount", receiver == null ? "0.00" : Ledger.money(o.amount), "receiveUnid", o.receiver,
                    "senderUnid", o.payer, "receiveWalletId", receiver == null ? null : receiver.walletId);
        });
        server.on("POST", p + "record/group/noGetList", OTHER, c -> server.webox.unclaimed(ledger, c));
        // bills
        server.on("POST", p + "record/billRecord", ALI, c -> {
            List<Map<String, Object>> all = ledger.bills(ledger.of(c.user()), c.query("queryMonth"), c.query("direction"),
                    c.query("bizCode") == null || c.query("bizCode").isEmpty() ? null : c.query("bizCode"));
            return map("total", all.size(), "list", BackendServer.page(all, c.queryInt("pageIndex", 1), c.queryInt("pageSize", 20)));
        });
        server.on("POST", p + "record/redPacketBillRecord", ALI, c -> {
            List<Map<String, Object>> all = ledger.bills(ledger.of(c.user()), null, c.query("direction"), "RED_PACKET");
            double total = 0;
            for (Map<String, Object> r : all) {
                total += Ledger.amount(r.get("amount").toString());
            }
            return map("statistics", map("totalAmount", Ledger.round(total), "packetCount", all.size()),
                    "billRecord", map("total", all.size(),
                            "list", BackendServer.page(all, c.queryInt("pageIndex", 1), c.queryInt("pageSize", 20))));
        });
        server.on("POST", p + "record/recordDetail", ALI, c -> ledger.record(ledger.of(c.user()), c.query("tradeRecordId")));
    }

    /**
     * The red-packet card the app's chat draws (CustomSystemNoticeMessage "RedpackageSend"), posted into the chat
     * through the IM service as the login user, who is the sender.
     */
    private static void card(Ledger.Order o, String remark) {
        Map<String, Object> payload = map("pay_way", "alipay", "requestId", o.requestId, "serialNumber", o.serialNumber,
                "amount", Ledger.money(o.amount), "remark", remark, "sendUnid", o.payer, "targetUnid", o.target,
                "GroupId", o.groupId, "receive", "0", "packetCount", "1", "packetType", "ONE_TO_ONE", "Tips", "[红包]");
        com.tencent.imsdk.v2.V2TIMMessage m = com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createCustomMessage(
                BackendServer.GSON.toJson(map("MsgType", "RedpackageSend", "Payload", payload)).getBytes(StandardCharsets.UTF_8));
        m.setExcludedFromLastMessage(false);
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendMessage(m, o.groupId == null ? o.target : null, o.groupId,
                com.tencent.imsdk.v2.V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
    }

    private List<Map<String, Object>> accounts(Ledger.Wallet w) {
        return alipay.computeIfAbsent(w.unid, k -> new ArrayList<>());
    }

    private static Map<String, Object> account(List<Map<String, Object>> list, String accountId) {
        for (Map<String, Object> a : list) {
            if (a.get("accountId").equals(accountId)) {
                return a;
            }
        }
        throw fail("支付宝账户不存在");
    }

    private Object sms(BackendServer.Call c, String purpose) {
        Accounts.User u = c.user();
        ledger.of(u);
        server.accounts.sendCode(purpose, u.mobile);
        return null;
    }

    private Object verify(BackendServer.Call c, String purpose, String code, boolean consume) {
        try {
            server.accounts.checkCode(purpose, c.user().mobile, code, consume);
        } catch (BackendServer.Failure f) {
            throw fail(f.getMessage());
        }
        return null;
    }

    private Object setPassword(BackendServer.Call c, String purpose) {
        Ledger.Wallet w = ledger.of(c.user());
        String password = AccountApi.required(c.body("password"), "请输入支付密码");
        verify(c, purpose, c.body("smsCode"), true);
        w.payPassword = password;
        return null;
    }

    /** "EJ0000303": the app then opens the screen that sets a payment password. */
    private static void needPassword(Ledger.Wallet w) {
        if (w.payPassword == null) {
            throw new BackendServer.Failure("EJ0000303", "请先设置支付密码");
        }
    }

    private static void checkPassword(Ledger.Wallet w, String password) {
        needPassword(w);
        if (!w.payPassword.equals(password)) {
            throw fail("支付密码错误");
        }
    }

    private static double fee(double amount) {
        return Ledger.round(amount * RATE / 100);
    }

    private static BackendServer.Failure fail(String message) {
        return new BackendServer.Failure("EJ0000400", message);
    }
}
