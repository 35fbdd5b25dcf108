// Part of the backend stand-in (see BackendServer): the wallet service of HttpWalletApi (paths under /webox/).
// The app creates an order here and hands its token to the payment SDK, which takes the payer's password and
// pays it; the SDK's service (wbx WalletApi, another handler) then calls pay(token), which moves the money.
package backend;

import static backend.BackendServer.Envelope.DATA;
import static backend.BackendServer.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WeboxApi {

    static final String MERCHANT_ID = "M0000001";

    private final BackendServer server;
    final Ledger ledger = new Ledger("WB");

    WeboxApi(BackendServer server) {
        this.server = server;
        String p = "/webox/";
        server.on("POST", p + "wallet/isCreate", DATA, c -> hasWallet(c.user().unid) ? "YES" : "NO");
        server.on("POST", p + "wallet/create", DATA, c -> {
            Accounts.User u = c.user();
            if (hasWallet(u.unid)) {
                throw new BackendServer.Failure("400", "钱包已开通");
            }
            Ledger.Wallet w = ledger.open(u.unid);
            w.name = AccountApi.required(c.body("name"), "请输入姓名");
            w.idCardNo = AccountApi.required(c.body("idCardNo"), "请输入身份证");
            w.nickname = AccountApi.decode(c.body("nickname"));
            w.profession = c.body("profession");
            return token(w, ledger.order("SESSION", u.unid).token, "SUCCESS");
        });
        server.on("POST", p + "client/create", DATA, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            Ledger.Order o = ledger.order("SESSION", w.unid);
            o.remark = c.body("businessType");
            return token(w, o.token, "SUCCESS");
        });
        server.on("POST", p + "wallet/info", DATA, c -> {
            Accounts.User u = c.user();
            Ledger.Wallet w = ledger.of(u);
            return map("walletId", w.walletId, "nickName", w.nickname, "nameDesc", mask(w.name, 1),
                    "idCardNoDesc", mask(w.idCardNo, 4), "mobileDesc", mask(u.mobile, 4), "profession", w.profession,
                    "idCardRzStatus", "SUCCESS", "accountType", "PERSON", "authTimes", 0, "balance", w.balance,
                    "merchantUserId", u.unid);
        });
        server.on("POST", p + "wallet/agreePromise", DATA, c -> {
            c.user().isConfirm = 1;
            return null;
        });
        server.on("GET", p + "help/pay-message/list", DATA, c -> AccountApi.help("零钱说明", "零钱可用于发红包、转账，可随时提现到银行卡。"));
        // recharge and withdrawal, paid through the payment SDK
        server.on("POST", p + "recharge/create", DATA, c -> sdkOrder(c, "WEBOX_RECHARGE"));
        server.on("POST", p + "withholding/create", DATA, c -> sdkOrder(c, "WEBOX_WITHHOLDING"));
        server.on("POST", p + "withholding/query", DATA, c -> {
            Ledger.Order o = mine(c, c.query("requestId"));
            return map("tradeTitle", "零钱提现", "amount", o.amount, "arrivalAmount", o.amount, "serviceFee", "0.00",
                    "orderStatus", o.status, "bankName", Ledger.bankName(o.card),
                    "bankCardNumber", Ledger.cardNumber(o.card), "serialNumber", o.serialNumber,
                    "createDateTime", o.createTime, "completeDateTime", o.completeTime);
        });
        server.on("POST", p + "wallet/payPasswordValidateCreate", DATA, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            Ledger.Order o = ledger.order("PASSWORD", w.unid);
            o.remark = c.body("authType");
            return token(w, o.token, o.status);
        });
        server.on("POST", p + "wallet/payPasswordValidateQuery", DATA, c -> mine(c, c.body("requestId")).status);
        // red packets
        server.on("POST", p + "redpackage/create", DATA, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            Ledger.Order o = ledger.order(c.body("groupId") == null ? "WEBOX_REDPACKET_ONE_TO_ONE" : "WEBOX_REDPACKET_GROUP_NORMAL",
                    w.unid, Ledger.amount(c.body("amount")), c.body("targetUnid"));
            o.refund = "WEBOX_REDPACKET_REFUND";
            o.remark = c.body("remark");
            o.packetType = c.body("packetType");
            o.groupId = c.body("groupId");
            return map("requestId", o.requestId, "serialNumber", o.serialNumber, "merchantId", MERCHANT_ID,
                    "walletId", w.walletId, "token", o.token);
        });
        server.on("POST", p + "redpackage/query", DATA, c -> {
            c.user();
            Ledger.Order o = ledger.find(c.body("requestId"));
            return map("requestId", o.requestId, "serialNumber", o.serialNumber, "orderStatus", o.status,
                    "amount", o.amount, "senderUnid", o.payer, "receiveUnid", o.receiver, "remark", o.remark,
                    "createDateTime", o.createTime, "completeDateTime", o.completeTime);
        });
        server.on("POST", p + "redpackage/grab", DATA, c -> {
            grab(ledger.of(c.user()), ledger.find(c.body("requestId")), "WEBOX_REDPACKET", "红包");
            return null;
        });
        server.on("POST", p + "record/packet/group/noGetList", DATA, c -> unclaimed(ledger, c));
        // transfers
        server.on("POST", p + "transfer/create", DATA, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            Ledger.Order o = ledger.order("WEBOX_TRANSFER", w.unid, Ledger.amount(c.body("amount")),
                    AccountApi.required(c.body("targetUnid"), "请选择收款人"));
            o.refund = "WEBOX_TRANSFER_REFUND";
            o.remark = c.body("remark");
            o.groupId = c.body("groupId");
            return transfer(o);
        });
        server.on("POST", p + "transfer/query", DATA, c -> transfer(ledger.find(c.query("requestId"))));
        server.on("POST", p + "transfer/queryState", DATA, c -> {
            c.user();
            return ledger.find(c.query("requestId")).status;
        });
        server.on("POST", p + "transfer/confirm", DATA, c -> {
            Accounts.User u = c.user();
            Ledger.Order o = received(u, ledger.find(c.body("serialNumber")));
            o.status = "SUCCESS";
            o.receiver = u.unid;
            o.completeTime = BackendServer.now();
            ledger.credit(ledger.of(u), o, "WEBOX_TRANSFER", "转账");
            return null;
        });
        server.on("POST", p + "transfer/refuse", DATA, c -> {
            Ledger.Order o = received(c.user(), ledger.find(c.query("serialNumber")));
            o.status = "REJECT";
            o.completeTime = BackendServer.now();
            ledger.credit(ledger.wallets.get(o.payer), o, "WEBOX_TRANSFER_REFUND", "转账退款");
            return null;
        });
        // bills
        server.on("POST", p + "record/bill/trade", DATA, c -> bills(c, null));
        server.on("POST", p + "record/bill/redPackage", DATA, c -> bills(c, "REDPACKET"));
        server.on("POST", p + "record/detail/trade", DATA, c -> ledger.record(ledger.of(c.user()), c.query("tradeRecordId")));
        server.on("POST", p + "record/statistics/redPackage", DATA, c -> {
            Ledger.Wallet w = ledger.of(c.user());
            String from = c.body("startQueryMonth");
            String to = c.body("endQueryMonth");
            Map<String, Map<String, Object>> items = new LinkedHashMap<>();
            for (Map<String, Object> r : ledger.bills(w, null, null, "REDPACKET")) {
                String month = r.get("createDateTime").toString().substring(0, 7);
                if ((from == null || month.compareTo(from) >= 0) && (to == null || month.compareTo(to) <= 0)) {
                    Map<String, Object> item = items.computeIfAbsent(month + r.get("direction"), k -> map("tradeMonth", month,
                            "direction", r.get("direction"), "totalCount", 0, "totalAmount", 0.0));
                    item.put("totalCount", (int) item.get("totalCount") + 1);
                    item.put("totalAmount", Ledger.round((double) item.get("totalAmount") + Ledger.amount(r.get("amount").toString())));
                }
            }
            return map("monthItem", new ArrayList<>(items.values()));
        });
    }

    boolean hasWallet(String unid) {
        return ledger.wallets.containsKey(unid);
    }

    /** The unid of a wallet id's owner, or null. */
    String ownerOf(String walletId) {
        for (Ledger.Wallet w : ledger.wallets.values()) {
            if (w.walletId.equals(walletId)) {
                return w.unid;
            }
        }
        return null;
    }

    /**
     * Pays the order a payment-SDK token stands for, once the SDK has taken the password: a recharge credits the
     * wallet, a withdrawal debits it, a transfer or red packet is paid from the balance or the card chosen for it and
     * waits for its receiver.
     */
    void pay(String token) {
        Ledger.Order o = ledger.byToken(token);
        if (o == null || !"PROCESS".equals(o.status)) {
            throw new BackendServer.Failure("400", "订单不存在或已支付");
        }
        Ledger.Wallet w = ledger.wallets.get(o.payer);
        if (o.kind.equals("WEBOX_RECHARGE")) {
            ledger.credit(w, o, o.kind, "零钱充值");
        } else if (o.kind.equals("WEBOX_WITHHOLDING")) {
            ledger.debit(w, o, o.kind, "零钱提现");
        } else if (o.kind.startsWith("WEBOX_")) {
            ledger.spend(w, o, o.kind, o.kind.contains("REDPACKET") ? "红包" : "转账");
            o.status = "SEND";
            return;
        }
        o.status = "SUCCESS";
        o.completeTime = BackendServer.now();
    }

    private Object sdkOrder(BackendServer.Call c, String kind) {
        Ledger.Wallet w = ledger.of(c.user());
        Ledger.Order o = ledger.order(kind, w.unid, Ledger.amount(c.body("amount")));
        o.remark = c.body("remark");
        return map("merchantId", MERCHANT_ID, "walletId", w.walletId, "token", o.token);
    }

    private Map<String, Object> token(Ledger.Wallet w, String token, String status) {
        return map("merchantId", MERCHANT_ID, "walletId", w.walletId, "token", token, "secretKey", w.walletId, "status", status);
    }

    private Ledger.Order mine(BackendServer.Call c, String id) {
        Ledger.Order o = ledger.find(id);
        if (!o.payer.equals(c.user().unid)) {
            throw new BackendServer.Failure("400", "订单不存在");
        }
        return o;
    }

    private Map<String, Object> transfer(Ledger.Order o) {
        Ledger.Wallet payer = ledger.wallets.get(o.payer);
        Ledger.Wallet target = ledger.wallets.get(o.target);
        return map("requestId", o.requestId, "serialNumber", o.serialNumber, "merchantId", MERCHANT_ID,
                "walletId", payer.walletId, "targetWalletId", target == null ? null : target.walletId, "token", o.token,
                "amount", Ledger.money(o.amount), "bankName", "零钱", "bankCardNumber", "", "createDateTime", o.createTime,
                "completeDateTime", o.completeTime);
    }

    /** A paid transfer the caller is the receiver of. */
    private Ledger.Order received(Accounts.User u, Ledger.Order o) {
        if (!u.unid.equals(o.target)) {
            throw new BackendServer.Failure("400", "不是你的转账");
        }
        if (!"SEND".equals(o.status)) {
            throw new BackendServer.Failure("400", "该转账已处理");
        }
        return o;
    }

    private Map<String, Object> bills(BackendServer.Call c, String typePart) {
        List<Map<String, Object>> all = ledger.bills(ledger.of(c.user()), c.body("queryMonth"), c.body("direction"), typePart);
        int page = c.body.has("pageIndex") ? c.body.get("pageIndex").getAsInt() : 1;
        return map("total", all.size(), "records", BackendServer.page(all, page, 20));
    }

    /**
     * A receiver takes a paid red packet: the one it was sent to, or in a group any member the group hasn't banned
     * from red packets, first come.
     */
    void grab(Ledger.Wallet w, Ledger.Order o, String tradeType, String title) {
        if (!"SEND".equals(o.status)) {
            throw new BackendServer.Failure("400", "TIMEOUT".equals(o.status) ? "红包已过期" : "红包已被领取");
        }
        if (o.groupId == null ? !w.unid.equals(o.target)
                : !server.groups.isMember(o.groupId, w.unid) || server.groups.packetForbidden(o.groupId, w.unid)) {
            throw new BackendServer.Failure("400", "你不能领取该红包");
        }
        o.status = "SUCCESS";
        o.receiver = w.unid;
        o.completeTime = BackendServer.now();
        ledger(o).credit(w, o, tradeType, title);
    }

    private Ledger ledger(Ledger.Order o) {
        return ledger.orders.containsKey(o.requestId) ? ledger : server.goosePay.ledger;
    }

    /** A group's paid red packets the caller hasn't taken (OneKeyReceiveDto). */
    Map<String, Object> unclaimed(Ledger books, BackendServer.Call c) {
        Accounts.User u = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ledger.Order o : books.orders.values()) {
            books.expire(o);
            if ("SEND".equals(o.status) && o.groupId != null && o.groupId.equals(c.query("groupId"))) {
                Accounts.User sender = server.accounts.users.get(o.payer);
                list.add(map("requestId", o.requestId, "serialNumber", o.serialNumber, "senderUnid", o.payer,
                        "targetUnid", u.unid, "nickName", sender.nick, "avatar", sender.avatar, "faceUrl", sender.avatar,
                        "amount", Ledger.money(o.amount), "summary", o.remark, "orderStatus", o.status, "createTime", o.createTime));
            }
        }
        String size = c.query("pageSize");
        return map("total", list.size(), "list", BackendServer.page(list, c.queryInt("pageIndex", 1),
                size == null || !size.matches("\\d+") ? 20 : Integer.parseInt(size)));
    }

    /** Keeps the last `keep` characters, e.g. "**1234". */
    static String mask(String text, int keep) {
        if (text == null || text.length() <= keep) {
            return text;
        }
        return "**" + text.substring(text.length() - keep);
    }
}
