// Part of the backend stand-in (see BackendServer): the accounts, their login tokens and the SMS codes. Each
// account's nickname and face go to the IM service (the IM replacement in this process) as they are set.
package backend;

import com.tencent.imsdk.v2.V2TIMManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Accounts {

    /** One account; unid is also the user's IM id, 10 digits (the app reads it back out of request ids). */
    static class User {
        String unid;
        String mobile;
        String pwd;
        String nick;
        String avatar = "";
        String sex = "";
        String region = "";
        String ehao = "";
        String email = "";
        String wxOpenId;
        int invitationVerify = 1;
        /** agreements of the wallet and the goose-pay wallet accepted: 1 */
        int isConfirm;
        int isConfirmMerchantWallet;
        /** the old mobile number was checked by SMS before a change of number */
        boolean oldMobileChecked;
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** purpose + ":" + mobile -> code */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int nextUnid = 1234500001;

    /** The national number: "86-138 0000 0000" and "13800000000" are the same account. */
    static String mobile(String raw) {
        if (raw == null) {
            return null;
        }
        String m = raw.substring(raw.lastIndexOf('-') + 1).replaceAll("\\s", "");
        return m.isEmpty() ? null : m;
    }

    User create(String mobile) {
        User u = new User();
        u.unid = String.valueOf(nextUnid++);
        u.mobile = mobile;
        u.nick = mobile == null ? "用户" + u.unid : "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        users.put(u.unid, u);
        imProfile(u);
        return u;
    }

    /**
     * Gives the IM service the account's nickname and face, and the custom fields the app reads from a profile (Mobile,
     * Ehao, Profile with email and region), as the app's server does through the IM admin API.
     */
    static void imProfile(User u) {
        Map<String, String> custom = new LinkedHashMap<>();
        custom.put("Mobile", u.mobile == null ? "" : u.mobile);
        custom.put("Ehao", u.ehao);
        custom.put("Profile", BackendServer.GSON.toJson(BackendServer.map("email", u.email, "region", u.region)));
        V2TIMManager.getInstance().setUserProfile(u.unid, u.nick, u.avatar, custom);
    }

    User byMobile(String raw) {
        String m = mobile(raw);
        for (User u : users.values()) {
            if (m != null && m.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        String unid = token == null ? null : tokens.get(token);
        return unid == null ? null : users.get(unid);
    }

    /** A new token for the account; its earlier tokens stop working. */
    String login(User u) {
        tokens.values().removeIf(u.unid::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.unid);
        return token;
    }

    /** The login answer the app reads (LoginResponse). */
    Map<String, Object> loginResponse(User u) {
        return BackendServer.map("unid", u.unid, "accessToken", login(u), "mobile", u.mobile != null, "sex", u.sex);
    }

    /** "Sends" a 6-digit code for a purpose; the code is logged instead of texted. */
    void sendCode(String purpose, String rawMobile) {
        String m = mobile(rawMobile);
        if (m == null) {
            throw new BackendServer.Failure("400", "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + m, code);
        lastCodes.put(m, code);
        System.out.println("[backend] SMS to " + m + " (" + purpose + "): " + code);
    }

    /** Checks a code; a used code (consume) can't be used again. */
    void checkCode(String purpose, String rawMobile, String code, boolean consume) {
        String key = purpose + ":" + mobile(rawMobile);
        if (code == null || !code.equals(codes.get(key))) {
            throw new BackendServer.Failure("400", "验证码错误");
        }
        if (consume) {
            codes.remove(key);
        }
    }

    String lastCode(String rawMobile) {
        return lastCodes.get(mobile(rawMobile));
    }

    List<User> all() {
        return new ArrayList<>(users.values());
    }
}
