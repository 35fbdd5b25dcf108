package backend;

import java.util.ArrayList;
import java.util.List;

/** Test reads of the wallet vendor's books (WbxApi): what the payment SDK changed there for a user's wallet. */
public final class Vendor {

    private Vendor() {
    }

    /** The devices holding a certificate of the user's own wallet. */
    public static List<String> certDevices(BackendServer server, String mobile) {
        synchronized (server) {
            List<String> devices = new ArrayList<>();
            WbxApi.Vendor vendor = server.wbx.vendors.get(wallet(server, mobile).walletId);
            if (vendor != null) {
                for (WbxApi.Cert cert : vendor.certs) {
                    devices.add(cert.deviceNo);
                }
            }
            return devices;
        }
    }

    /** The card numbers bound to the user's own wallet (their binding confirmed). */
    public static List<String> boundCards(BackendServer server, String mobile) {
        synchronized (server) {
            List<String> numbers = new ArrayList<>();
            WbxApi.Vendor vendor = server.wbx.vendors.get(wallet(server, mobile).walletId);
            if (vendor != null) {
                for (java.util.Map<String, Object> card : vendor.cards) {
                    if ("SUCCESS".equals(card.get("bindStatus"))) {
                        numbers.add((String) card.get("bankCardNumber"));
                    }
                }
            }
            return numbers;
        }
    }

    /** The pay codes of the batch the vendor issued last for the user's own wallet. */
    public static List<String> paycodes(BackendServer server, String mobile) {
        synchronized (server) {
            WbxApi.Vendor vendor = server.wbx.vendors.get(wallet(server, mobile).walletId);
            return vendor == null ? new ArrayList<>() : new ArrayList<>(vendor.paycodes);
        }
    }

    public static String payPassword(BackendServer server, String mobile) {
        return wallet(server, mobile).payPassword;
    }

    private static Ledger.Wallet wallet(BackendServer server, String mobile) {
        return server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid);
    }
}
