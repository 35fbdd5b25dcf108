// Part of the backend stand-in (see BackendServer): one wallet service's books - the wallets, their orders
// (recharges, withdrawals, transfers, red packets) and the trade records the bills list.
package backend;

import static backend.BackendServer.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Ledger {

    static class Wallet {
        String unid;
        String walletId;
        String name;
        String idCardNo;
        String nickname;
        String profession;
        String payPassword;
        double balance;
        /** trade records, newest first */
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    static class Order {
        String requestId;
        String serialNumber;
        String kind;
        String payer;
        String target;
        String groupId;
        String receiver;
        String remark;
        String packetType;
        /** the trade type of the refund when it expires */
        String refund;
        /** the bound bank card (the vendor's) it was paid from or paid out to; null: the balance */
        Map<String, Object> card;
        double amount;
        String status = "PROCESS";
        String token;
        String createTime = BackendServer.now();
        long created = System.currentTimeMillis();
        String completeTime = "";
    }

    /** Unclaimed transfers and red packets go back to the payer after a day. */
    static final long EXPIRY = 24 * 60 * 60 * 1000L;

    private final String prefix;
    final Map<String, Wallet> wallets = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Order> tokens = new HashMap<>();
    private int next = 1;

    Ledger(String prefix) {
        this.prefix = prefix;
    }

    String nextId(String kind) {
        return prefix + kind + System.currentTimeMillis() + (next++);
    }

    Wallet open(String unid) {
        Wallet w = new Wallet();
        w.unid = unid;
        w.walletId = nextId("W");
        wallets.put(unid, w);
        return w;
    }

    /** The caller's wallet; refused when there is none. */
    Wallet of(Accounts.User u) {
        Wallet w = wallets.get(u.unid);
        if (w == null) {
            throw new BackendServer.Failure("400", "请先开通钱包");
        }
        return w;
    }

    /** An order that moves money. */
    Order order(String kind, String payer, double amount) {
        if (!(amount > 0)) {
            throw new BackendServer.Failure("400", "金额有误");
        }
        Order o = order(kind, payer);
        o.amount = round(amount);
        return o;
    }

    /**
     * A red packet's or transfer's order: its request id is 50 characters ending in the payer's and the target's user
     * ids (10 characters each), which the bill screens read back. A group's packet (no target) has zeros for the
     * target: the screens take an id holding "000000" for a group's and read its users from senderUnid/targetUnid.
     */
    Order order(String kind, String payer, double amount, String target) {
        Order o = order(kind, payer, amount);
        o.target = target;
        orders.remove(o.requestId);
        o.requestId = String.format("%-30.30s", o.requestId).replace(' ', 'X') + payer + (target == null ? "0000000000" : target);
        orders.put(o.requestId, o);
        return o;
    }

    /** An order, or a session of the payment SDK (kind SESSION, PASSWORD) that moves none. */
    Order order(String kind, String payer) {
        Order o = new Order();
        o.kind = kind;
        o.payer = payer;
        o.requestId = nextId("R");
        o.serialNumber = nextId("S");
        o.token = UUID.randomUUID().toString().replace("-", "");
        orders.put(o.requestId, o);
        tokens.put(o.token, o);
        return o;
    }

    /** An order by its request id or serial number. */
    Order find(String id) {
        for (Order o : orders.values()) {
            if (o.requestId.equals(id) || o.serialNumber.equals(id)) {
                expire(o);
                return o;
            }
        }
        throw new BackendServer.Failure("400", "订单不存在");
    }

    /** An order by its request id, else by its serial number (the bills pass a trade record's id as the request id). */
    Order find(String requestId, String serialNumber) {
        return requestId != null && orders.containsKey(requestId) ? find(requestId) : find(serialNumber);
    }

    Order byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Moves money out of a wallet, refusing an overdraft. */
    void debit(Wallet w, Order o, String tradeType, String title) {
        if (w.balance + 1e-9 < o.amount) {
            throw new BackendServer.Failure("400", "余额不足");
        }
        w.balance = round(w.balance - o.amount);
        record(w, o, tradeType, title, "DECREASE");
    }

    /** Pays an order from the card chosen for it, which leaves the balance as it is, else from the balance. */
    void spend(Wallet w, Order o, String tradeType, String title) {
        if (o.card == null) {
            debit(w, o, tradeType, title);
        } else {
            record(w, o, tradeType, title, "DECREASE");
        }
    }

    void credit(Wallet w, Order o, String tradeType, String title) {
        w.balance = round(w.balance + o.amount);
        record(w, o, tradeType, title, "INCREASE");
    }

    /** A trade record; the payer's own trade of an order paid by or out to a card names that card. */
    private void record(Wallet w, Order o, String tradeType, String title, String direction) {
        Map<String, Object> card = w.unid.equals(o.payer) && tradeType.equals(o.kind) ? o.card : null;
        w.records.add(0, map("tradeRecordId", nextId("T"), "requestId", o.requestId, "serialNumber", o.serialNumber,
                "oriRequestId", o.requestId, "tradeType", tradeType, "tradeTitle", title, "direction", direction,
                "amount", money(o.amount), "balance", money(w.balance), "orderStatus", "SUCCESS",
                "summary", title,
                "paymentType", card == null ? "BALANCE" : "BANK_CARD", "bankName", bankName(card),
                "bankCardNumber", cardNumber(card), "groupId", o.groupId, "senderUnid", o.payer, "sendUnid", o.payer,
                "targetUnid", o.target == null ? o.receiver : o.target, "receiveUnid", o.receiver, "createDateTime", o.createTime,
                "completeDateTime", BackendServer.now()));
    }

    static Object bankName(Map<String, Object> card) {
        return card == null ? "零钱" : card.get("bankName");
    }

    static Object cardNumber(Map<String, Object> card) {
        return card == null ? "" : card.get("bankCardNumberDesc");
    }

    /** A paid transfer or red packet nobody took within a day goes back to the payer. */
    void expire(Order o) {
        if ("SEND".equals(o.status) && System.currentTimeMillis() - o.created > EXPIRY) {
            o.status = "TIMEOUT";
            o.completeTime = BackendServer.now();
            Wallet payer = wallets.get(o.payer);
            if (payer != null) {
                credit(payer, o, o.refund, o.refund.contains("RED") ? "红包退款" : "转账退款");
            }
        }
    }

    /** Every order a day old and untaken goes back to its payer, as the day passes, not only when it is looked up. */
    void expireAll() {
        for (Order o : new ArrayList<>(orders.values())) {
            expire(o);
        }
    }

    /** A wallet's records of a month ("yyyy-MM", or all) and direction ("" for both) that match a type. */
    List<Map<String, Object>> bills(Wallet w, String month, String direction, String typePart) {
        expireAll();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : w.records) {
            if ((month == null || month.isEmpty() || r.get("createDateTime").toString().startsWith(month))
                    && (direction == null || direction.isEmpty() || direction.equals(r.get("direction")))
                    && (typePart == null || r.get("tradeType").toString().contains(typePart))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * A trade record's detail. The payer's record of a red packet reads the packet's state now (waiting, taken, timed
     * out) and who took it, as the bill screens read it.
     */
    Map<String, Object> record(Wallet w, String id) {
        for (Map<String, Object> r : w.records) {
            if (id != null && (id.equals(r.get("tradeRecordId")) || id.equals(r.get("requestId")))) {
                Order o = orders.get(r.get("requestId"));
                if (o == null || !o.kind.contains("RED") || !o.kind.equals(r.get("tradeType")) || !w.unid.equals(o.payer)) {
                    return r;
                }
                expire(o);
                Map<String, Object> now = new LinkedHashMap<>(r);
                now.put("orderStatus", o.status);
                now.put("receiveUnid", o.receiver);
                now.put("targetUnid", o.target == null ? o.receiver : o.target);
                return now;
            }
        }
        throw new BackendServer.Failure("400", "记录不存在");
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            throw new BackendServer.Failure("400", "金额有误");
        }
    }
}
