// Part of the backend stand-in (see BackendServer): the app service's accounts, logins and profiles
// (user/*, info/*, public/configure, workbench/info, help/*, clientNotice/push of HttpApi).
package backend;

import static backend.BackendServer.Envelope.DATA;
import static backend.BackendServer.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class AccountApi {

    /** The WeChat app id handed out by configure (the WeChat SDK is real; this id is not registered). */
    static final String WX_APP_ID = "wx0000000000000000";

    private final BackendServer server;
    private final Accounts accounts;
    private final List<Map<String, Object>> notices = new ArrayList<>();

    AccountApi(BackendServer server) {
        this.server = server;
        this.accounts = server.accounts;
        // register and log in
        server.on("POST", "/user/sms/code/register", DATA, c -> {
            if (accounts.byMobile(c.query("mobile")) != null) {
                throw new BackendServer.Failure("400", "该手机号已注册");
            }
            accounts.sendCode("register", c.query("mobile"));
            return null;
        });
        server.on("POST", "/user/register", DATA, c -> {
            if (accounts.byMobile(c.body("mobile")) != null) {
                throw new BackendServer.Failure("400", "该手机号已注册");
            }
            checkPassword(c.body("pwd"));
            accounts.checkCode("register", c.body("mobile"), c.body("smsCode"), true);
            accounts.create(Accounts.mobile(c.body("mobile"))).pwd = c.body("pwd");
            return null;
        });
        server.on("POST", "/user/pwd/login", DATA, c -> {
            Accounts.User u = accounts.byMobile(c.body("mobile"));
            if (u == null || u.pwd == null || !u.pwd.equals(c.body("pwd"))) {
                throw new BackendServer.Failure("400", "手机号或密码错误");
            }
            return accounts.loginResponse(u);
        });
        // an SMS login of a new number opens its account
        server.on("POST", "/user/sms/code/login", DATA, c -> {
            accounts.sendCode("login", c.query("mobile"));
            return null;
        });
        server.on("POST", "/user/sms/login", DATA, c -> {
            accounts.checkCode("login", c.body("mobile"), c.body("smsCode"), true);
            Accounts.User u = accounts.byMobile(c.body("mobile"));
            return accounts.loginResponse(u != null ? u : accounts.create(Accounts.mobile(c.body("mobile"))));
        });
        server.on("POST", "/user/rapid/mobile", DATA, c -> {
            throw new BackendServer.Failure("400", "本机号码一键登录不可用，请使用验证码登录");
        });
        // the WeChat code stands for the WeChat user: the same code is the same WeChat account
        server.on("POST", "/user/wechat/login", DATA, c -> {
            String openId = required(c.body("code"), "微信授权失败");
            for (Accounts.User u : accounts.all()) {
                if (openId.equals(u.wxOpenId)) {
                    return accounts.loginResponse(u);
                }
            }
            Accounts.User u = accounts.create(null);
            u.wxOpenId = openId;
            return accounts.loginResponse(u);
        });
        server.on("POST", "/info/sms/code/bindMobile", DATA, c -> {
            c.user();
            accounts.sendCode("bindMobile", c.query("mobile"));
            return null;
        });
        server.on("POST", "/info/bindMobile", DATA, c -> {
            Accounts.User u = c.user();
            Accounts.User other = accounts.byMobile(c.body("mobile"));
            if (other != null && other != u) {
                throw new BackendServer.Failure("400", "该手机号已注册，请用手机号登录后再绑定微信");
            }
            accounts.checkCode("bindMobile", c.body("mobile"), c.body("smsCode"), true);
            u.mobile = Accounts.mobile(c.body("mobile"));
            Accounts.imProfile(u);
            return null;
        });
        server.on("POST", "/info/bindWx", DATA, c -> {
            Accounts.User u = c.user();
            String openId = required(c.body("code"), "微信授权失败");
            for (Accounts.User other : accounts.all()) {
                if (openId.equals(other.wxOpenId) && other != u) {
                    throw new BackendServer.Failure("400", "该微信已绑定其他账号");
                }
            }
            u.wxOpenId = openId;
            return null;
        });
        server.on("POST", "/info/unBindWx", DATA, c -> {
            c.user().wxOpenId = null;
            return null;
        });
        // forgotten password
        server.on("POST", "/user/sms/code/findPwd", DATA, c -> {
            if (accounts.byMobile(c.query("mobile")) == null) {
                throw new BackendServer.Failure("400", "该手机号未注册");
            }
            accounts.sendCode("findPwd", c.query("mobile"));
            return null;
        });
        server.on("POST", "/user/sms/code/validate/findPwd", DATA, c -> {
            accounts.checkCode("findPwd", c.query("mobile"), c.query("smsCode"), false);
            return null;
        });
        server.on("POST", "/user/findPwd", DATA, c -> {
            Accounts.User u = accounts.byMobile(c.body("mobile"));
            if (u == null) {
                throw new BackendServer.Failure("400", "该手机号未注册");
            }
            checkPassword(c.body("pwd"));
            accounts.checkCode("findPwd", c.body("mobile"), c.body("smsCode"), true);
            u.pwd = c.body("pwd");
            return accounts.loginResponse(u);
        });
        // profile
        server.on("POST", "/info", DATA, c -> user(c.user()));
        server.on("POST", "/info/userInfo", DATA, c -> {
            c.user();
            Accounts.User u = accounts.users.get(server.webox.ownerOf(c.query("walletId")));
            if (u == null) {
                throw new BackendServer.Failure("400", "用户不存在");
            }
            return map("nick", u.nick, "avatarUrl", u.avatar);
        });
        server.on("POST", "/info/search", DATA, c -> {
            c.user();
            String text = required(c.query("text"), "请输入搜索内容");
            for (Accounts.User u : accounts.all()) {
                if (text.equals(u.mobile) || text.equals(u.ehao) || text.equals(u.unid)) {
                    return map("unid", u.unid);
                }
            }
            throw new BackendServer.Failure("400", "用户不存在");
        });
        server.on("POST", "/info/setAvatarUrl", DATA, c -> {
            Accounts.User u = c.user();
            u.avatar = required(c.body("avatar"), "请选择头像");
            Accounts.imProfile(u);
            return null;
        });
        server.on("POST", "/info/setNickname", DATA, c -> {
            Accounts.User u = c.user();
            u.nick = required(decode(c.body("nickname")), "请输入名称");
            Accounts.imProfile(u);
            return null;
        });
        server.on("POST", "/info/setCity", DATA, c -> {
            Accounts.User u = c.user();
            u.region = required(c.body("city"), "请选择地区");
            Accounts.imProfile(u);
            return null;
        });
        // the app sends "0" (male) or "1" (female) and reads the sex back as "Gender_Type_Male" / "Gender_Type_Female"
        server.on("POST", "/info/setSex", DATA, c -> {
            String sex = c.body("sex");
            if (!"0".equals(sex) && !"1".equals(sex)) {
                throw new BackendServer.Failure("400", "请选择性别");
            }
            c.user().sex = "0".equals(sex) ? "Gender_Type_Male" : "Gender_Type_Female";
            return null;
        });
        server.on("POST", "/info/setXiaoehao", DATA, c -> {
            Accounts.User u = c.user();
            String ehao = c.body("xiaoehao");
            if (ehao == null || !ehao.matches("[A-Za-z][A-Za-z0-9]{5,14}")) {
                throw new BackendServer.Failure("400", "小鹅号由6-15个字母、数字组成，必须字母开头");
            }
            for (Accounts.User other : accounts.all()) {
                if (ehao.equals(other.ehao) && other != u) {
                    throw new BackendServer.Failure("400", "该小鹅号已被使用");
                }
            }
            u.ehao = ehao;
            Accounts.imProfile(u);
            return null;
        });
        server.on("POST", "/info/setRegisterCode", DATA, c -> {
            Accounts.User u = c.user();
            String code = c.query("registerCode");
            for (Accounts.User other : accounts.all()) {
                if (other != u && code != null && (code.equals(other.unid) || code.equals(other.ehao))) {
                    u.invitationVerify = 1;
                    return null;
                }
            }
            throw new BackendServer.Failure("400", "邀请码无效");
        });
        server.on("POST", "/user/info/getFriendExtendInfoList", DATA, c -> {
            c.user();
            return new ArrayList<>();
        });
        server.on("POST", "/user/info/setRemark", DATA, c -> {
            c.user();
            return null;
        });
        server.on("POST", "/info/QRCodeCard", DATA, c -> GroupApi.qrImage(server.url() + "/info/card?unid=" + c.user().unid));
        // login password and mobile number of a logged-in user
        server.on("POST", "/info/setPassword/sendSmsCode", DATA, c -> {
            accounts.sendCode("setPassword", own(c.user(), c.query("mobile")));
            return null;
        });
        server.on("POST", "/info/setPassword/validateSmsCode", DATA, c -> {
            accounts.checkCode("setPassword", own(c.user(), c.query("mobile")), c.query("code"), false);
            return null;
        });
        server.on("POST", "/info/setPassword", DATA, c -> {
            Accounts.User u = c.user();
            checkPassword(c.body("pwd"));
            accounts.checkCode("setPassword", own(u, c.body("mobile")), c.body("smsCode"), true);
            u.pwd = c.body("pwd");
            return null;
        });
        server.on("POST", "/info/setMobile/old/sendSmsCode", DATA, c -> {
            accounts.sendCode("oldMobile", own(c.user(), c.query("mobile")));
            return null;
        });
        server.on("POST", "/info/setMobile/validateOldMobile", DATA, c -> {
            Accounts.User u = c.user();
            accounts.checkCode("oldMobile", own(u, c.query("mobile")), c.query("code"), true);
            u.oldMobileChecked = true;
            return null;
        });
        server.on("POST", "/info/setMobile/new/sendSmsCode", DATA, c -> {
            c.user();
            if (accounts.byMobile(c.query("mobile")) != null) {
                throw new BackendServer.Failure("400", "该手机号已注册");
            }
            accounts.sendCode("newMobile", c.query("mobile"));
            return null;
        });
        server.on("POST", "/info/setMobile", DATA, c -> {
            Accounts.User u = c.user();
            if (!u.oldMobileChecked) {
                throw new BackendServer.Failure("400", "请先验证原手机号");
            }
            if (accounts.byMobile(c.body("mobile")) != null) {
                throw new BackendServer.Failure("400", "该手机号已注册");
            }
            accounts.checkCode("newMobile", c.body("mobile"), c.body("smsCode"), true);
            u.mobile = Accounts.mobile(c.body("mobile"));
            u.oldMobileChecked = false;
            Accounts.imProfile(u);
            return null;
        });
        // app content
        server.on("POST", "/public/configure", DATA, c -> map("weChatDeveloper",
                map("share", map("appId", WX_APP_ID), "login", map("appId", WX_APP_ID))));
        // web entries (linkType 0) open the page; others carry a mini-program package as JSON
        server.on("POST", "/workbench/info", DATA, c -> {
            String url = server.url();
            List<Object> images = new ArrayList<>();
            images.add(map("imageUrl", url + "/workbench/banner.png", "linkUrl", url + "/workbench/news.html"));
            List<Object> favorites = new ArrayList<>();
            favorites.add(map("title", "公告", "iconUrl", url + "/workbench/notice.png", "linkType", 0,
                    "linkUrl", url + "/workbench/notice.html"));
            favorites.add(map("title", "小程序", "iconUrl", url + "/workbench/wgt.png", "linkType", 2,
                    "linkUrl", BackendServer.GSON.toJson(map("versionCode", 1, "wgtName", PageApi.WGT_NAME,
                            "wgtFile", url + PageApi.WGT_PATH))));
            List<Object> office = new ArrayList<>();
            office.add(map("title", "审批", "iconUrl", url + "/workbench/approval.png", "linkType", 0,
                    "linkUrl", url + "/workbench/approval.html"));
            List<Object> modules = new ArrayList<>();
            modules.add(map("title", "办公", "managerButtonVisible", false, "addButtonVisible", false, "list", office));
            return map("banner", map("images", images),
                    "notice", map("title", "欢迎使用", "linkUrl", ""),
                    "favorite", map("title", "我的常用", "managerButtonVisible", false, "addButtonVisible", false,
                            "list", favorites),
                    "modules", modules);
        });
        server.on("POST", "/help/pay-message/list", DATA, c -> help("零钱说明", "零钱可用于发红包、转账，可随时提现到银行卡。"));
        server.on("POST", "/help/pocket-money/list", DATA, c -> help("充值说明", "充值金额实时到账，充值不收取手续费。"));
        server.on("POST", "/clientNotice/push", DATA, c -> {
            c.user();
            notices.add(map("tag", c.query("tag"), "body", c.body.toString()));
            return String.valueOf(notices.size());
        });
    }

    /** The profile the app reads (UserResponse). */
    Map<String, Object> user(Accounts.User u) {
        return map("unid", u.unid, "nick", u.nick, "avatar", u.avatar, "mobile", u.mobile, "tel", u.mobile,
                "ehao", u.ehao, "email", u.email, "region", u.region, "sex", u.sex, "bindWx", u.wxOpenId != null,
                "createWallet", server.webox.hasWallet(u.unid), "isConfirm", u.isConfirm,
                "isConfirmMerchantWallet", u.isConfirmMerchantWallet, "invitationVerify", u.invitationVerify);
    }

    static List<Object> help(String title, String content) {
        List<Object> list = new ArrayList<>();
        list.add(map("title", title, "content", content, "createTime", "2024-01-01 00:00:00"));
        return list;
    }

    /** The user's own mobile number; another number is refused. */
    private static String own(Accounts.User u, String mobile) {
        if (u.mobile == null || !u.mobile.equals(Accounts.mobile(mobile))) {
            throw new BackendServer.Failure("400", "请使用本账号绑定的手机号");
        }
        return u.mobile;
    }

    private static void checkPassword(String pwd) {
        required(pwd, "请输入密码");
    }

    static String required(String value, String message) {
        if (value == null || value.trim().isEmpty()) {
            throw new BackendServer.Failure("400", message);
        }
        return value;
    }

    /** Names come Base64-encoded (UTF-8); text that isn't Base64 is taken as it is. */
    static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
