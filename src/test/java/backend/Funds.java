package backend;

import java.util.Map;

/**
 * Test setup: money in a user's Alipay-backed wallet on the backend stand-in. No payment there can bring it in (the
 * Alipay cashier answers unpaid), so a test that moves money puts it there as a paid top-up.
 */
public final class Funds {

    private Funds() {
    }

    public static void alipayWallet(BackendServer server, String mobile, double amount) {
        synchronized (server) {
            Ledger ledger = server.goosePay.ledger;
            Ledger.Wallet wallet = ledger.wallets.get(server.accounts.byMobile(mobile).unid);
            Ledger.Order order = ledger.order("RECHARGE", wallet.unid, amount);
            order.status = "SUCCESS";
            order.completeTime = BackendServer.now();
            ledger.credit(wallet, order, "RECHARGE", "支付宝充值");
        }
    }

    /** The own wallet's balance and payment password, as the vendor keeps them (a test's starting point). */
    public static void ownWallet(BackendServer server, String mobile, double balance, String payPassword) {
        synchronized (server) {
            Ledger.Wallet wallet = server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid);
            wallet.balance = balance;
            wallet.payPassword = payPassword;
        }
    }

    /**
     * A bank card bound to the user's own wallet with its phone, as the SDK's bind-card screens leave it; signed: its
     * first payment was confirmed by an SMS code already, so the next ones take the pay password.
     */
    public static void ownCard(BackendServer server, String mobile, String number, String phone, boolean signed) {
        synchronized (server) {
            Ledger.Wallet wallet = server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid);
            Map<String, Object> card = WbxApi.newCard(server, wallet, number, phone);
            card.put("bindStatus", "SUCCESS");
            card.put("needKaptcha", !signed);
            WbxApi.Vendor vendor = server.wbx.vendors.computeIfAbsent(wallet.walletId, k -> new WbxApi.Vendor());
            vendor.cards.add(card);
            vendor.phones.put((String) card.get("id"), phone);
        }
    }

    public static double ownBalance(BackendServer server, String mobile) {
        return server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid).balance;
    }

    public static String ownPassword(BackendServer server, String mobile) {
        return server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid).payPassword;
    }

    /** The status of the user's last own-wallet order of a kind (as the app server made it for the SDK). */
    public static String lastOwnOrder(BackendServer server, String mobile, String kind) {
        synchronized (server) {
            String unid = server.accounts.byMobile(mobile).unid;
            String status = null;
            for (Ledger.Order o : server.webox.ledger.orders.values()) {
                if (o.kind.equals(kind) && o.payer.equals(unid)) {
                    status = o.status;
                }
            }
            return status;
        }
    }

    /** A day passes on both wallet services: what was paid before is a day old (untaken packets and transfers expire). */
    public static void dayPasses(BackendServer server) {
        synchronized (server) {
            for (Ledger ledger : new Ledger[] {server.webox.ledger, server.goosePay.ledger}) {
                for (Ledger.Order o : ledger.orders.values()) {
                    o.created -= Ledger.EXPIRY;
                }
            }
        }
    }
}
