package backend;

import android.content.Context;

import com.dormeren.biz.AliPayBiz;
import com.dormeren.biz.CommonBiz;
import com.dormeren.biz.WalletBiz;
import com.dormeren.data.HttpALiPayApi;
import com.dormeren.data.HttpApi;
import com.dormeren.data.HttpWalletApi;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.AliPayApiClient;
import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.data.remote.WalletApiClient;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The backend stand-in for tests: one server per test JVM, on 127.0.0.1, with the app's host setting pointed at
 * it. Call get() before anything touches the API clients (they read the setting once).
 */
public final class TestBackend {

    private static BackendServer server;
    private static Context clientsApp;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = new BackendServer();
                server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // a test with another Robolectric configuration runs in another class loader, with a server of its own
        System.setProperty(Constant.HOST_PROPERTY, server.url());
        clientsForThisTest();
        return server;
    }

    /**
     * The API clients are built once per process, and their interceptors keep the Application of the test that built
     * them (they read the login token from its preferences); every Robolectric test has a new one, so they are built
     * again for each test.
     */
    private static void clientsForThisTest() {
        Context app = RuntimeEnvironment.getApplication();
        if (app == clientsApp) {
            return;
        }
        try {
            reset(ApiClient.getInstance(), "mRetrofit", null);
            reset(WalletApiClient.getInstance(), "mRetrofit", null);
            reset(AliPayApiClient.getInstance(), "mRetrofit", null);
            reset(CommonBiz.getInstance(), "httpApi", ApiClient.getInstance().getRetrofit().create(HttpApi.class));
            reset(WalletBiz.getInstance(), "httpApi", WalletApiClient.getInstance().getRetrofit().create(HttpWalletApi.class));
            reset(AliPayBiz.getInstance(), "httpApi", AliPayApiClient.getInstance().getRetrofit().create(HttpALiPayApi.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clientsApp = app;
    }

    private static void reset(Object owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
