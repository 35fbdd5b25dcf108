package backend;

import java.util.ArrayList;
import java.util.List;

/** Test reads of the wallet vendor's books (WbxApi): what the payment SDK changed there for a user's wallet. */
public final class Vendor {

    private Vendor() {
    }

    /** Face pay (the face scan switch) as the vendor keeps it for the user's own wallet; set it on as a starting point. */
    public static boolean faceScan(BackendServer server, String mobile) {
        WbxApi.Vendor vendor = server.wbx.vendors.get(wallet(server, mobile).walletId);
        return vendor != null && vendor.faceScan;
    }

    public static void openFaceScan(BackendServer server, String mobile) {
        synchronized (server) {
            server.wbx.vendors.computeIfAbsent(wallet(server, mobile).walletId, k -> new WbxApi.Vendor()).faceScan = true;
        }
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

    /** Another device of the user that holds a certificate of the own wallet, as the vendor issued it there. */
    public static void otherDevice(BackendServer server, String mobile, String deviceNo, String deviceDesc) {
        synchronized (server) {
            WbxApi.Cert cert = new WbxApi.Cert();
            cert.deviceNo = deviceNo;
            cert.deviceDesc = deviceDesc;
            server.wbx.vendors.computeIfAbsent(wallet(server, mobile).walletId, k -> new WbxApi.Vendor()).certs.add(cert);
        }
    }

    /** The vendor asks the wallet's owner to prove the real name (AUTH_USER) before the next business. */
    public static void askRealName(BackendServer server, String mobile) {
        synchronized (server) {
            vendor(server, mobile).realNameCheck = true;
        }
    }

    public static boolean asksRealName(BackendServer server, String mobile) {
        return vendor(server, mobile).realNameCheck;
    }

    /** The owner's portrait check has expired: the vendor asks for a new one (AUTH_PERSON). */
    public static void expirePersonAuth(BackendServer server, String mobile) {
        synchronized (server) {
            vendor(server, mobile).personAuth = "EXPIRED";
        }
    }

    public static String personAuth(BackendServer server, String mobile) {
        return vendor(server, mobile).personAuth;
    }

    public static boolean idCardPicUploaded(BackendServer server, String mobile) {
        return vendor(server, mobile).idCardPic;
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

    private static WbxApi.Vendor vendor(BackendServer server, String mobile) {
        return server.wbx.vendors.computeIfAbsent(wallet(server, mobile).walletId, k -> new WbxApi.Vendor());
    }

    private static Ledger.Wallet wallet(BackendServer server, String mobile) {
        return server.webox.ledger.wallets.get(server.accounts.byMobile(mobile).unid);
    }
}
