// Part of the backend stand-in (see BackendServer): the wallet vendor's API that the payment SDK calls
// (wbx/core/WalletApi, paths /wallet/... and /clientToken/... at the server's root). Its wallets are the ones
// WeboxApi opens (merchant WeboxApi.MERCHANT_ID, the same wallet ids and order tokens), so a payment confirmed
// here moves the money in WeboxApi's books through WeboxApi.pay(token).
// The protocol is the SDK's interceptors' (EncryptRequestInterceptor / DecryptResponseInterceptor): the body
// comes AES-encrypted with a random key sent RSA-encrypted (with the merchant certificate's public key, the app's
// asset M0000001.cer) in the "encryptKey" header, and carries "hmac": the SHA-256 of its order string, signed
// (SHA256withRSA) with the wallet user's own certificate key when "needEncryption" is true. This server issues
// those certificates (a PKCS#12 file per device), checks the signatures, and answers a signed request encrypted
// the same way: AES with a new key, sent RSA-encrypted with the device certificate's key in "encryptKey", the
// body signed with the merchant key. Answers are flat JSON: status SUCCESS and code 200, or status FAIL, a code
// and a cause; EJ0000998 asks the SDK to install a certificate again.
package backend;

import static backend.BackendServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class WbxApi {

    /** The merchant certificate's private key (PKCS#8); its certificate is the app's asset M0000001.cer. */
    private static final String MERCHANT_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCZtcSmBTyxPnaNbQwhDblCFS39fdfusZBNJ0xiwA8mjJgObs8k+1mdwvRm8pVuHPP6mqz4u7P+56qmF3rUc+ryzyPgIbwomHTfKEP5CsVe/CkpngTa8F9RfL761WxaQ7/ptfGXRnzG0wOpvXPeLCIUj1Y2QSrc4dEMIGVzY6DQEjIWoD6VH06qpyv9XrqGE7ao0XqnqNjR7/XHHu6BaTX+3QB53PsLWS9MwDgtuqOjhskeV0XUG5TTfcw2RErBYyRQg4czo4wKcmgC1vWdwIAUXhc8v3uKeQC6fAk/8FL9lFK6p5hKs9Ar/Ey0YG4m5VrfgCZUVYg/NtgaQHhSqVipAgMBAAECggEALBy2Ks8l89fxPfUlnfbKS+S4Jh+PcLkUqI+2pEBqGK4QlVPHrt1TgqsIaOMFb2xvuGPbcCauKWFi3/etEHuT2csIiLIlxaC7Ka/skfQ9YF0Nkxv+WLbTJBeg12uYhO8cjH3ir39TH9w/GN99+SzBOxVHsJpTKsDDta82bj8RT6T3S92vthAS+HF8OOdZW+vM17gn1jgEeToiRw3dDyGiap1xG5smjPh4cMqZ9pIXc/PmAbeQVQx+QbenNew3/OhcnLnkg9d2klYIGBAUOYrxlLLkdtZOxveHLNxUA8Gro78JewEDmorIvLONIecICHvR2Hhe+Ba/+OzyaLz4xQGjYQKBgQDJb+sdsyYvgL1KyrDU1bcRPuSNpDvW6LxPE+VVUflUbpizZDHuZxg8BAUNrijhUsOQNnIt9tD+Hkh3Wqn0+cZF+DkhpeFSsDGd9or2zmVii/Afx72/U72P7COoEq37GvHl0sjnyx9hUN1Cvk7CnzQhbxarcuz9gWmRbwSyMD1QlwKBgQDDWFkRXovIQzlqJhu8e+ppCnhPlK/UROfszxlPnd59+vsTk5iCPbFcILomBJPa16GoVST70SOPp4RDk8w8LOAkSrMhvwgZNJ+ZZnSNiuAi35bktFfKaBUVD6GmidjWV2/UUsQHx5Pz7SN6eqPh+0flbTlbu1P2AJff6IwBV/aIvwKBgGX2PaeR5/FBlA9Im8uPxhN3p06+4/87XR4V7w6J6M/BD5A2VkPbcVvnmPs8vbqYHx9fP9peRZlrkLjBbqfuylrec2TBx1UIlITlp5+YB5+jP8+GVliDNb+lAsNveRtSn0D6ufECUwb6XJUNKWbAGS4XQf1Utfr3x4zzCgh7/H1PAoGBAJ6A/Fxso+1OJrMr0sugnHa46SBhnD4X3zw2WupQRa1hTgL3ewMK/fOsFn8srbAf0WseE1FExJ8WpOqUbV7SZtjrx+f08qRJH8s/6AjFi9KgK/bNIoL460pYkajpJwncjr/wnGFXnoSJgYUrJ/kAhLjzZFw7ZwgwOQuUzK12a3NPAoGAeTlXhkN9j6pigIJbfEGIzmY/qy6f792jJkVukHu6BBRLfXEihPKxSTUc+NM5o7NcaQe8UHhdLOeXcU7fy1K16bpJxv8uVMA5gYPG1blkfTqLpy23EEfd6Ll+1h/QBKLCqPXFVYT75HNTxixVUXDyVm3AhJ9GNd4gMlinWHihda0=";

    interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    /** One decrypted, checked request. */
    class Req {
        JsonObject body;
        Ledger.Wallet wallet;
        Vendor vendor;
        Cert cert;
        String path;

        String s(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        Accounts.User user() {
            return server.accounts.users.get(wallet.unid);
        }
    }

    static class Cert {
        String certId = UUID.randomUUID().toString().replace("-", "");
        String deviceNo;
        String deviceDesc;
        String appIdentifies;
        String createTime = BackendServer.now();
        PublicKey key;
    }

    /** What the vendor keeps per wallet beyond WeboxApi's books. */
    static class Vendor {
        final List<Cert> certs = new ArrayList<>();
        final List<Map<String, Object>> cards = new ArrayList<>();
        /** card id -> the phone the card was bound with (its answers show it masked) */
        final Map<String, String> phones = new HashMap<>();
        boolean faceScan;
        boolean paycode;
        boolean freePassword;
        /** The vendor asks the owner to prove the real name (AUTH_USER) before the next business. */
        boolean realNameCheck;
        /** The portrait (face) check: SUCCESS, or NONE / EXPIRED when a new one is asked for. */
        String personAuth = "SUCCESS";
        boolean idCardPic;
        int wrongPasswords;
        final List<String> paycodes = new ArrayList<>();
        /** The token of an order a merchant made by scanning one of the pay codes, until the wallet's poll finds it. */
        String unpaid;
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Vendor> vendors = new HashMap<>();
    /** kaptchaId or order token -> mobile the code went to */
    private final Map<String, String> kaptchas = new HashMap<>();
    /** order token -> the card whose first payment its SMS code confirms */
    private final Map<String, String> signing = new HashMap<>();
    private final PrivateKey merchantKey;

    WbxApi(BackendServer server) {
        this.server = server;
        try {
            merchantKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(MERCHANT_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // wallet, token and real name
        on("clientToken/validateAndQueryInfo", r -> {
            Ledger.Order o = order(r, r.s("token"));
            Map<String, Object> m = ok("tokenStatus", "SUCCESS", "businessType", o.kind, "requestId", o.requestId,
                    "amount", fen(o.amount), "remark", o.remark, "walletId", r.wallet.walletId,
                    "hasPassword", r.wallet.payPassword != null, "payAuthType", "PAY_PASSWORD", "paymentModel", "BALANCE",
                    "availBankCardType", "DEBIT", "authItems", authItems(r), "bindCards", cards(r, o),
                    "wallet", wallet(r), "walletSafety", map("faceScanSwitch", r.vendor.faceScan ? "OPEN" : "CLOSE", "hasFaceScan", "TRUE"),
                    "withholdingOrder", map("amount", fen(o.amount), "arrivalAmount", fen(o.amount), "feeAmount", "0.00"));
            return m;
        });
        // a bank card's first payment is confirmed by an SMS code (its quick-pay signing), later ones by the pay password
        on("clientToken/queryBindCardByToken", r -> ok("token", order(r, r.s("token")).token, "bindCardId", r.s("bindCardId"),
                "needKaptcha", !"BALANCE".equals(r.s("bindCardId")) && Boolean.TRUE.equals(card(r, r.s("bindCardId")).get("needKaptcha"))));
        on("wallet/query", r -> wallet(r));
        on("wallet/realNameInfo", r -> ok("walletId", r.wallet.walletId, "merchantId", WeboxApi.MERCHANT_ID,
                "nameDesc", WeboxApi.mask(r.wallet.name, 1), "idCardNoDesc", WeboxApi.mask(r.wallet.idCardNo, 4),
                "idCardType", "ID_CARD", "idCardPicStatus", "SUCCESS", "idCardValidity", "", "nationality", "CHN",
                "deviceNo", r.s("deviceNo")));
        on("wallet/auth/queryPersonAuthStatus", r -> ok("personRzStatus", r.vendor.personAuth,
                "enableFaceAuth", "SUCCESS".equals(r.vendor.personAuth) ? "NO" : "YES"));
        on("wallet/auth/sendCaptcha", r -> ok("kaptchaId", sms(r.user().mobile)));
        on("wallet/cert/authSms", r -> {
            Accounts.User u = r.user();
            return ok("kaptchaId", sms(u.mobile), "nameDesc", WeboxApi.mask(r.wallet.name, 1),
                    "idCardNoDesc", WeboxApi.mask(r.wallet.idCardNo, 4), "mobileDesc", WeboxApi.mask(u.mobile, 4));
        });
        on("wallet/auth/authUser", r -> {
            idCard(r, r.s("idCardNo"));
            code(r.s("kaptchaId"), r.s("captcha"));
            r.vendor.realNameCheck = false;
            return ok("authStatus", "SUCCESS", "token", r.s("token"));
        });
        on("wallet/auth/authSingleIdCardNo", r -> {
            idCard(r, r.s("idCardNo"));
            return ok("authStatus", "SUCCESS");
        });
        on("wallet/auth/authPerson", r -> {
            r.vendor.personAuth = "SUCCESS";
            return ok("authStatus", "SUCCESS");
        });
        on("wallet/auth/idCardPicSubmit", r -> {
            idCard(r, r.s("idCardNumber"));
            r.vendor.idCardPic = true;
            return ok("orderStatus", "SUCCESS", "tipsMessage", "");
        });
        // OCR stand-in: no recogniser here, so it reads back the wallet's own real-name record (birthday and sex are
        // read off the ID number) for either side of the card, and fills what only the card shows with plain
        // stand-in text
        on("wallet/ocr/identify", r -> {
            String id = r.wallet.idCardNo;
            return ok("orderStatus", "SUCCESS", "cardType", r.s("type"), "cardName", r.wallet.name, "idCardNumber", id,
                    "sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女", "nation", "", "birthday", id.substring(6, 14),
                    "address", "OCR stand-in address", "issue", "OCR stand-in authority", "period", "20200101-20400101");
        });
        // certificates
        on("wallet/cert/generateCert", r -> {
            idCard(r, r.s("idCardNo"));
            code(r.s("kaptchaId"), r.s("captcha"));
            return issue(r);
        });
        on("wallet/cert/generateCertBySecretKey", r -> {
            // the app server hands the SDK the wallet's secret key (WeboxApi: the wallet id)
            if (!r.wallet.walletId.equals(r.s("secretKey"))) {
                throw new BackendServer.Failure("EJ0000401", "密钥错误");
            }
            return issue(r);
        });
        on("wallet/cert/queryCertList", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Cert c : r.vendor.certs) {
                items.add(map("deviceNo", c.deviceNo, "deviceDesc", c.deviceDesc, "osVersion", "Android", "certId", c.certId,
                        "createTime", c.createTime));
            }
            int limit = r.body.has("limit") ? r.body.get("limit").getAsInt() : 20;
            int page = r.body.has("pageIndex") ? r.body.get("pageIndex").getAsInt() : 1;
            return ok("totalCount", items.size(), "certItems", BackendServer.page(items, page, Math.max(limit, 1)));
        });
        Handler delete = r -> {
            String device = r.s("deleteDeviceNo");
            r.vendor.certs.removeIf(c -> c.deviceNo.equals(device));
            return ok();
        };
        on("wallet/cert/deleteCert", delete);
        on("wallet/cert/deleteCertLogic", delete);
        // pay password
        on("wallet/safe/setPayPassWord", r -> {
            if (r.wallet.payPassword != null) {
                throw new BackendServer.Failure("EJ0000309", "支付密码已设置");
            }
            r.wallet.payPassword = password(r, r.s("payPassWord"));
            return ok("safeStatus", "SUCCESS");
        });
        on("wallet/safe/setPayPassWordValidOriginal", r -> {
            checkPassword(r, r.s("originalPayPassWord"));
            r.wallet.payPassword = password(r, r.s("payPassWord"));
            return ok("safeStatus", "SUCCESS");
        });
        on("wallet/safe/setPayPassWordForForgetPassword", r -> {
            order(r, r.s("token"));
            r.wallet.payPassword = password(r, r.s("payPassWord"));
            return ok("safeStatus", "SUCCESS");
        });
        on("wallet/safe/validatePassWord", r -> {
            checkPassword(r, r.s("payPassWord"));
            return ok("safeStatus", "SUCCESS", "errorCount", 0);
        });
        on("wallet/payPassword/validateForMerchant", r -> {
            Ledger.Order o = order(r, r.s("token"));
            checkPassword(r, r.s("payPassWord"));
            o.status = "SUCCESS";
            o.completeTime = BackendServer.now();
            return ok("orderStatus", "SUCCESS", "merchantId", WeboxApi.MERCHANT_ID, "walletId", r.wallet.walletId, "errorCount", "0");
        });
        // orders: a pay password pays at once; KAPTCHA_AUTH sends a code that submitKaptcha takes
        for (String path : new String[]{"recharge/confirm", "withholding/confirm", "transfer/confirmTransfer",
                "redpacket/confirm", "onlinepay/confirm", "apppay/confirm"}) {
            on("wallet/" + path, r -> {
                Ledger.Order o = order(r, r.s("token"));
                String cardId = r.s("bindCardId");
                o.card = cardId == null || cardId.isEmpty() || "BALANCE".equals(cardId) ? null : card(r, cardId);
                if ("KAPTCHA_AUTH".equals(r.s("payAuthType"))) {
                    // the code goes to the card's phone, as the cashier tells
                    kaptchas.put(o.token, sms(r.vendor.phones.getOrDefault(cardId, r.user().mobile)));
                    signing.put(o.token, r.s("bindCardId"));
                    return ok("resultStatus", "NEED_KAPTCHA");
                }
                checkPassword(r, r.s("payPassWord"));
                return ok("resultStatus", pay(o));
            });
        }
        for (String path : new String[]{"recharge", "transfer", "redpacket", "apppay"}) {
            on("wallet/" + path + "/submitKaptcha", r -> {
                Ledger.Order o = order(r, r.s("token"));
                code(kaptchas.get(o.token), r.s("kaptchaCode"));
                kaptchas.remove(o.token);
                String card = signing.remove(o.token);
                if (card != null && !"BALANCE".equals(card)) {
                    card(r, card).put("needKaptcha", false);
                }
                String status = pay(o);
                return ok("requestId", o.requestId, "serialNumber", o.serialNumber, "payStatus", status);
            });
        }
        // bank cards: bound after an SMS code to the card's phone
        on("wallet/bindcard/submit", r -> {
            String number = r.s("bankCardNumber");
            if (number == null || !number.matches("\\d{12,19}")) {
                throw new BackendServer.Failure("EJ0000201", "银行卡号有误");
            }
            Map<String, Object> card = newCard(server, r.wallet, number, r.s("phoneNumber"));
            String id = (String) card.get("id");
            r.vendor.cards.add(card);
            r.vendor.phones.put(id, r.s("phoneNumber"));
            String kaptchaId = sms(r.s("phoneNumber"));
            kaptchas.put(id, kaptchaId);
            return ok("bindCardId", id, "bindStatus", "PROCESS", "kaptchaId", kaptchaId, "cardType", "DEBIT_CARD", "bankName", "示例银行");
        });
        on("wallet/bindcard/confirm", r -> {
            Map<String, Object> card = card(r, r.s("bindCardId"));
            code(kaptchas.get(r.s("bindCardId")), r.s("kaptchaCode"));
            card.put("bindStatus", "SUCCESS");
            // a card bound to retrieve the pay password gives the token that lets a new one be set
            String token = "FORGETPASSWORD".equals(r.s("businessType")) ? server.webox.ledger.order("FORGET_PASSWORD", r.wallet.unid).token : null;
            return ok("bindCardId", card.get("id"), "bindStatus", "SUCCESS", "cardType", "DEBIT_CARD", "bankName", card.get("bankName"), "token", token);
        });
        on("wallet/bindcard/queryResult", r -> {
            Map<String, Object> card = card(r, r.s("bindCardId"));
            return ok("bindCardId", card.get("id"), "bindStatus", card.get("bindStatus"), "bankName", card.get("bankName"),
                    "bankCardNumber", card.get("bankCardNumberDesc"), "cardType", "DEBIT_CARD", "walletId", r.wallet.walletId,
                    "merchantId", WeboxApi.MERCHANT_ID, "name", WeboxApi.mask(r.wallet.name, 1));
        });
        on("wallet/bindcard/unbind", r -> {
            Map<String, Object> card = card(r, r.s("bindCardId"));
            r.vendor.cards.remove(card);
            return ok("bindCardId", card.get("id"), "bindStatus", "UNBIND");
        });
        // the wallet's own bank cards (the balance is no card: the payment-model lists below add it)
        on("wallet/bindcard/queryList", r -> ok("balance", fen(r.wallet.balance), "queryStatus", "SUCCESS",
                "availBankCardType", "DEBIT", "bindCards", boundCards(r)));
        // every bank's logo (and the balance's) is one plain placeholder square
        server.on("GET", "/wallet/bankLogo.png", BackendServer.Envelope.DATA, c -> {
            BufferedImage logo = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int[] blue = new int[48 * 48];
            Arrays.fill(blue, 0x3F7FBF);
            logo.setRGB(0, 0, 48, 48, blue, 0, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(logo, "png", png);
            return new BackendServer.Raw("image/png", png.toByteArray());
        });
        on("wallet/bindcard/queryPaymentModelList", r -> ok("balance", fen(r.wallet.balance), "queryStatus", "SUCCESS",
                "availBankCardType", "DEBIT", "bindCards", cards(r, server.webox.ledger.byToken(r.s("token")))));
        on("wallet/auth/sendBindCardPhoneSms", r -> ok("kaptchaId", sms(r.s("phoneNumber"))));
        on("wallet/auth/authBindCardPhoneSms", r -> {
            code(r.s("kaptchaId"), r.s("captcha"));
            return ok("authStatus", "SUCCESS");
        });
        // face scan switch, pay code, password-free pay
        on("wallet/faceScanConfig/open", r -> faceScan(r, true));
        on("wallet/faceScanConfig/close", r -> faceScan(r, false));
        on("wallet/paycode/open", r -> {
            checkPassword(r, r.s("payPassWord"));
            r.vendor.paycode = true;
            return ok("payCodeSwitch", "OPEN");
        });
        on("wallet/paycode/close", r -> {
            r.vendor.paycode = false;
            r.vendor.paycodes.clear();
            return ok("payCodeSwitch", "CLOSE");
        });
        on("wallet/paycode/withoutCode/open", r -> freePassword(r, true));
        on("wallet/paycode/withoutCode/close", r -> freePassword(r, false));
        on("wallet/paycode/authSource", r -> ok("wallet", wallet(r), "authItems", authItems(r), "hasPassword", r.wallet.payPassword != null,
                "freePasswordSwitch", r.vendor.freePassword ? "Y" : "N", "hasFreePassword", "Y"));
        on("wallet/paycode/queryPaymentModelList", r -> ok("bindCards", cards(r)));
        // a batch of one-time pay codes; a merchant's scan would make an order the app then finds by getUnpayOrder
        on("wallet/paycode/generatePayCode", r -> {
            // not opened yet: the answer says so by its switch (the SDK then offers to open it)
            if (!r.vendor.paycode) {
                return ok("payCodeSwitch", "CLOSE");
            }
            String batch = "B" + System.currentTimeMillis();
            String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
            r.vendor.paycodes.clear();
            List<Map<String, Object>> codes = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                String code = String.format("28%016d", Math.floorMod(random.nextLong(), 10000000000000000L));
                r.vendor.paycodes.add(code);
                codes.add(map("batchNo", batch, "expireTime", expire, "codeData", code, "codeOrder", i));
            }
            // each code is shown for a minute (eachShowTime, ms)
            return ok("payCodes", codes, "expireTime", expire, "createTime", BackendServer.now(), "eachShowTime", 60000,
                    "payCodeSwitch", "OPEN");
        });
        on("wallet/paycode/getUnpayOrder", r -> {
            Ledger.Order o = r.vendor.unpaid == null ? null : server.webox.ledger.byToken(r.vendor.unpaid);
            r.vendor.unpaid = null;
            return ok("payCodeSwitch", r.vendor.paycode ? "OPEN" : "CLOSE", "nextInterval", 3000,
                    "token", o == null ? null : o.token, "requestId", o == null ? null : o.requestId,
                    "merchantOrderId", o == null ? null : o.requestId);
        });
    }

    void on(String path, Handler handler) {
        server.on("POST", "/" + path, BackendServer.Envelope.DATA, c -> serve(c, "/" + path, handler));
    }

    /** Decrypts and checks a request, runs the handler, answers (encrypted when the request was signed). */
    private Object serve(BackendServer.Call c, String path, Handler handler) throws Exception {
        Req r = new Req();
        r.path = path;
        String encryptKey = c.header("encryptKey");
        if (encryptKey != null && !"null".equals(encryptKey)) {
            String aesKey = rsaDecrypt(encryptKey);
            r.body = JsonParser.parseString(aesDecrypt(aesKey, c.text)).getAsJsonObject();
        } else {
            r.body = c.body;
        }
        boolean signed = false;
        Map<String, Object> out;
        try {
            if (!WeboxApi.MERCHANT_ID.equals(r.s("merchantId"))) {
                throw new BackendServer.Failure("EJ0000101", "商户不存在");
            }
            String owner = server.webox.ownerOf(String.valueOf(r.s("walletId")));
            if (owner == null) {
                throw new BackendServer.Failure("EJ0000102", "钱包不存在");
            }
            r.wallet = server.webox.ledger.wallets.get(owner);
            r.vendor = vendors.computeIfAbsent(r.wallet.walletId, k -> new Vendor());
            for (Cert cert : r.vendor.certs) {
                if (cert.deviceNo.equals(r.s("deviceNo"))) {
                    r.cert = cert;
                }
            }
            String hmac = r.s("hmac");
            r.body.remove("hmac");
            String digest = sha256(toOrderString(r.body));
            signed = r.cert != null && hmac != null && verify(r.cert.key, digest, hmac);
            if (hmac != null && !signed && !digest.equals(hmac)) {
                throw new BackendServer.Failure("EJ0000997", "验签失败");
            }
            if ("true".equals(c.header("needEncryption")) && !signed && !path.startsWith("/wallet/cert/")) {
                throw new BackendServer.Failure("EJ0000998", "数字证书无效，请重新安装");
            }
            out = handler.handle(r);
        } catch (BackendServer.Failure f) {
            out = map("status", "FAIL", "code", f.code, "cause", f.getMessage(), "errorMessage", f.getMessage());
            if (r.vendor != null && "EJ0000302".equals(f.code)) {
                out.put("errorCount", r.vendor.wrongPasswords);
            }
            signed = signed && !"EJ0000998".equals(f.code);
        }
        String json;
        if (signed) {
            out.put("hmac", sign(sha256(toOrderString(BackendServer.GSON.toJsonTree(out).getAsJsonObject()))));
            byte[] key = new byte[12];
            random.nextBytes(key);
            String aesKey = Base64.getEncoder().encodeToString(key);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, r.cert.key);
            c.exchange.getResponseHeaders().set("encryptKey",
                    Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.getBytes(StandardCharsets.UTF_8))));
            json = BackendServer.GSON.toJson(map("data", aesEncrypt(aesKey, BackendServer.GSON.toJson(out))));
        } else {
            json = BackendServer.GSON.toJson(out);
        }
        return new BackendServer.Raw("application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("status", "SUCCESS");
        m.put("code", "200");
        return m;
    }

    /** The vendor's amounts are whole fen (the SDK shows them divided by 100); the ledger keeps yuan. */
    private static String fen(double yuan) {
        return String.valueOf(Math.round(yuan * 100));
    }

    private Map<String, Object> wallet(Req r) {
        Accounts.User u = r.user();
        return ok("walletId", r.wallet.walletId, "balance", fen(r.wallet.balance), "nameDesc", WeboxApi.mask(r.wallet.name, 1),
                "idCardNoDesc", WeboxApi.mask(r.wallet.idCardNo, 4), "mobileDesc", WeboxApi.mask(u.mobile, 4));
    }

    /**
     * What the owner must pass before the business, as the SDK's biz codes (it maps each by name: an unknown name
     * ends the chain); the pay password, face scan and password-free pay travel as payAuthType and the switches.
     */
    private List<String> authItems(Req r) {
        List<String> items = new ArrayList<>();
        if (r.vendor.realNameCheck) {
            items.add("AUTH_USER");
        }
        return items;
    }

    /** The balance first, then the bound cards. */
    private List<Map<String, Object>> cards(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("id", "BALANCE", "bankName", "零钱", "bankCardType", "BALANCE", "blance", Ledger.money(r.wallet.balance),
                "isBalanceFoot", true, "usable", true, "active", true, "defaultCard", true, "needKaptcha", false,
                "bankLogoUrl", server.url() + "/wallet/bankLogo.png"));
        list.addAll(boundCards(r));
        return list;
    }

    /** The cards whose binding the SMS code confirmed. */
    private List<Map<String, Object>> boundCards(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> card : r.vendor.cards) {
            if ("SUCCESS".equals(card.get("bindStatus"))) {
                list.add(card);
            }
        }
        return list;
    }

    /** The cards an order can be paid by: a recharge is paid by a bank card and a withdrawal goes to one, not the balance. */
    private List<Map<String, Object>> cards(Req r, Ledger.Order o) {
        List<Map<String, Object>> list = cards(r);
        if (o != null && (o.kind.equals("WEBOX_RECHARGE") || o.kind.equals("WEBOX_WITHHOLDING"))) {
            list.remove(0);
        }
        return list;
    }

    /** A bank card being bound to the wallet (PROCESS until the SMS code to its phone is confirmed). */
    static Map<String, Object> newCard(BackendServer server, Ledger.Wallet wallet, String number, String phone) {
        return map("id", "C" + UUID.randomUUID().toString().replace("-", "").substring(0, 12), "bankCardNumber", number,
                "bankCardNumberDesc", WeboxApi.mask(number, 4), "bankCode", "BANK", "bankName", "示例银行", "bankCardType", "DEBIT_CARD",
                "nameDesc", WeboxApi.mask(wallet.name, 1), "bankLogoUrl", server.url() + "/wallet/bankLogo.png",
                "phoneNumber", WeboxApi.mask(phone, 4), "bindStatus", "PROCESS", "usable", true, "active", true, "needKaptcha", true, "createDateTime", System.currentTimeMillis());
    }

    private Map<String, Object> card(Req r, String id) {
        for (Map<String, Object> card : r.vendor.cards) {
            if (card.get("id").equals(id)) {
                return card;
            }
        }
        throw new BackendServer.Failure("EJ0000202", "银行卡不存在");
    }

    private Map<String, Object> faceScan(Req r, boolean open) {
        r.vendor.faceScan = open;
        return ok("faceScanSwitch", open ? "OPEN" : "CLOSE", "walletId", r.wallet.walletId, "merchantId", WeboxApi.MERCHANT_ID,
                "deviceNo", r.s("deviceNo"));
    }

    private Map<String, Object> freePassword(Req r, boolean open) {
        r.vendor.freePassword = open;
        return ok("freePasswordSwitch", open ? "OPEN" : "CLOSE");
    }

    /** The caller's own order of this token, still to be paid. */
    private Ledger.Order order(Req r, String token) {
        Ledger.Order o = server.webox.ledger.byToken(token);
        if (o == null || !o.payer.equals(r.wallet.unid)) {
            throw new BackendServer.Failure("EJ0000301", "订单不存在");
        }
        return o;
    }

    /** Pays an order in WeboxApi's books; sessions and password checks move no money. */
    private String pay(Ledger.Order o) {
        if (o.kind.startsWith("WEBOX_")) {
            server.webox.pay(o.token);
        } else {
            if ("PAYCODE".equals(o.kind)) {
                // a merchant's order made by scanning a pay code: the payer's card or balance pays it
                server.webox.ledger.spend(server.webox.ledger.wallets.get(o.payer), o, o.kind, "付款码支付");
            }
            o.status = "SUCCESS";
            o.completeTime = BackendServer.now();
        }
        return "SEND".equals(o.status) ? "SEND" : "SUCCESS";
    }

    private String password(Req r, String pwd) {
        pwd = typed(r, pwd);
        if (pwd == null || !pwd.matches("\\d{6}")) {
            throw new BackendServer.Failure("EJ0000303", "支付密码须为6位数字");
        }
        return pwd;
    }

    private void checkPassword(Req r, String pwd) {
        if (r.wallet.payPassword == null) {
            throw new BackendServer.Failure("EJ0000304", "请先设置支付密码");
        }
        if (!r.wallet.payPassword.equals(typed(r, pwd))) {
            r.vendor.wrongPasswords++;
            // EJ0000302 reaches the SDK's page as an answer (with the count), not as an error
            throw new BackendServer.Failure("EJ0000302", "支付密码错误");
        }
        r.vendor.wrongPasswords = 0;
    }

    /**
     * The SDK's number keyboard sends a password as its digits, each DES-encrypted (DesHelper.strEnc, the wallet id
     * as both keys) in hex, joined by ";"; anything else is taken as typed.
     */
    private static String typed(Req r, String pwd) {
        if (pwd == null || !pwd.matches("[0-9A-F]{16}(;[0-9A-F]{16})*")) {
            return pwd;
        }
        try {
            StringBuilder plain = new StringBuilder();
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(r.wallet.walletId.getBytes(StandardCharsets.UTF_8), 8), "DES");
            Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(Cipher.DECRYPT_MODE, key);
            for (String part : pwd.split(";")) {
                byte[] bytes = new byte[8];
                for (int i = 0; i < 8; i++) {
                    bytes[i] = (byte) Integer.parseInt(part.substring(2 * i, 2 * i + 2), 16);
                }
                byte[] digit = des.doFinal(des.doFinal(bytes));
                plain.append(new String(digit, StandardCharsets.UTF_8).replace("\0", ""));
            }
            return plain.toString();
        } catch (Exception e) {
            throw new BackendServer.Failure("EJ0000303", "支付密码须为6位数字");
        }
    }

    private void idCard(Req r, String idCardNo) {
        if (idCardNo == null || !idCardNo.equalsIgnoreCase(r.wallet.idCardNo)) {
            throw new BackendServer.Failure("EJ0000306", "身份证号与实名信息不符");
        }
    }

    /** "Sends" a code to a mobile (logged by Accounts) and returns the id it is checked under. */
    private String sms(String mobile) {
        String id = UUID.randomUUID().toString().replace("-", "");
        server.accounts.sendCode("wbx:" + id, mobile);
        kaptchas.put(id, mobile);
        return id;
    }

    private void code(String kaptchaId, String code) {
        String mobile = kaptchaId == null ? null : kaptchas.get(kaptchaId);
        if (mobile == null) {
            throw new BackendServer.Failure("EJ0000307", "验证码已失效");
        }
        server.accounts.checkCode("wbx:" + kaptchaId, mobile, code, true);
        kaptchas.remove(kaptchaId);
    }

    /** Issues the calling device a certificate: a new key pair in a PKCS#12 file whose password comes from the device id. */
    private Map<String, Object> issue(Req r) throws Exception {
        String device = r.s("deviceNo");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(
                new java.io.ByteArrayInputStream(selfSigned(pair, r.wallet.walletId + "/" + device)));
        char[] password = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("5upay-webox-wallet_" + device).getBytes(StandardCharsets.UTF_8)))).toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("wbx", pair.getPrivate(), password, new Certificate[]{certificate});
        ByteArrayOutputStream pfx = new ByteArrayOutputStream();
        store.store(pfx, password);
        r.vendor.certs.removeIf(c -> c.deviceNo.equals(device));
        Cert cert = new Cert();
        cert.deviceNo = device;
        cert.deviceDesc = r.s("deviceDesc");
        cert.appIdentifies = r.s("appIdentifies");
        cert.key = pair.getPublic();
        r.vendor.certs.add(cert);
        return ok("deviceNo", device, "cerToken", cert.certId, "pfx", Base64.getEncoder().encodeToString(pfx.toByteArray()));
    }

    // --- the interceptors' crypto, server side ---

    /** As CryptInterceptor.toOrderString: values by sorted key, "isEncryption" left out, scalars followed by "#". */
    static String toOrderString(JsonObject body) {
        StringBuilder builder = new StringBuilder();
        for (String key : new TreeSet<>(body.keySet())) {
            JsonElement element = body.get(key);
            if ("isEncryption".equals(key) || element.isJsonNull()) {
                continue;
            }
            if (element.isJsonObject()) {
                builder.append(toOrderString(element.getAsJsonObject()));
            } else if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        builder.append(toOrderString(item.getAsJsonObject()));
                    } else {
                        builder.append(item.getAsString()).append('#');
                    }
                }
            } else {
                String text = element.getAsString();
                builder.append(text);
                if (!text.trim().isEmpty()) {
                    builder.append('#');
                }
            }
        }
        return builder.toString();
    }

    static String sha256(String text) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private String sign(String digest) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(merchantKey);
        signature.update(digest.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static boolean verify(PublicKey key, String digest, String hmac) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(digest.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(hmac));
        } catch (Exception e) {
            return false;
        }
    }

    private String rsaDecrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, merchantKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** AES/CBC/PKCS5Padding, key = the key text's bytes, the IV before the cipher text, Base64 (as the native library). */
    private static String aesDecrypt(String key, String text) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private String aesEncrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** A self-signed X.509 (v1) certificate of a key pair, in DER. */
    private static byte[] selfSigned(KeyPair pair, String cn) throws Exception {
        byte[] algorithm = der(0x30, der(0x06, new byte[]{0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 1, 1, 0x0b}), new byte[]{5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[]{0x55, 4, 3}), der(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 60000)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 3650L * 24 * 3600 * 1000)).getBytes(StandardCharsets.US_ASCII)));
        byte[] tbs = der(0x30, der(0x02, BigInteger.valueOf(now).toByteArray()), algorithm, name, validity, name,
                pair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(tbs);
        byte[] sig = signature.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        return der(0x30, tbs, algorithm, der(0x03, bits));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = body.size();
        if (n < 128) {
            out.write(n);
        } else {
            byte[] len = BigInteger.valueOf(n).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - skip));
            out.write(len, skip, len.length - skip);
        }
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }
}
