package backend;

/** Test setup of the own wallet: a balance and pay password, and a transfer paid as the payment SDK's cashier pays it. */
public final class OwnTransfers {

    private OwnTransfers() {
    }

    public static void wallet(BackendServer server, String mobile, double balance, String payPassword) {
        synchronized (server) {
            Ledger.Wallet wallet = server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid);
            wallet.balance = balance;
            wallet.payPassword = payPassword;
        }
    }

    public static double balance(BackendServer server, String mobile) {
        return server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid).balance;
    }

    /** What the cashier does once the payer's password is taken: the server pays the order of the token. */
    public static void pay(BackendServer server, String token) {
        synchronized (server) {
            server.webox.pay(token);
        }
    }
}
