package backend;

import com.ralnoria.common.data.local.Constant;

/**
 * The backend stand-in for tests: one server per test JVM, on 127.0.0.1, with the app's host setting pointed at
 * it. Call get() before anything touches the API clients (they read the setting once).
 */
public final class TestBackend {

    private static BackendServer server;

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
            System.setProperty(Constant.HOST_PROPERTY, server.url());
        }
        return server;
    }
}
