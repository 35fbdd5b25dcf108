package com.dormeren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormeren.biz.CommonBiz;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.BaseLoginManager;
import com.ralnoria.common.data.response.LoginResponse;
import com.ralnoria.common.util.Base64Util;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

/**
 * Two (or more) accounts on the backend stand-in and the in-memory IM service, and switching the
 * app between them: the device of one user, then the device of the other.
 */
public final class TwoUsers {

    private static long next = System.currentTimeMillis() % 100_000_000L;

    public static final class User {
        public final String mobile;
        public final String nick;
        public final LoginResponse login;

        User(String mobile, String nick, LoginResponse login) {
            this.mobile = mobile;
            this.nick = nick;
            this.login = login;
        }

        public String unid() {
            return login.getUnid();
        }
    }

    private TwoUsers() {
    }

    /** Registers an account by SMS code, logs it in once (IM too) and names it as the name screen does. */
    public static User register(String nick) {
        BackendServer server = TestBackend.get();
        DemoApplication.instance().init();
        String mobile = "139" + String.format("%08d", next++ % 100_000_000L);
        CommonBiz api = CommonBiz.getInstance();
        api.smsRegister("86-" + mobile).blockingGet();
        api.register(mobile, "secret1", server.smsCode(mobile)).blockingGet();
        LoginResponse login = api.pwdLogin(mobile, "secret1").blockingGet().data;
        User user = new User(mobile, nick, login);
        actAs(user);
        api.modigyName(Base64Util.encode(nick.getBytes())).blockingGet();
        return user;
    }

    /** The app is now on this user's device: their server login and their IM login. */
    public static void actAs(User user) {
        BaseLoginManager.getInstance().saveLoginResponse(BaseApplication.getAppContext(), user.login);
        TUIKit.login(user.unid(), GenerateTestUserSig.genTestUserSig(user.unid()), null);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server calls answer on an IO thread). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
