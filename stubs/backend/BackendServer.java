// Stands in for the app's backend servers: the app service (com/dormeren/data/HttpApi), the wallet service
// (HttpWalletApi, under /webox/) and the Alipay-backed "goose-pay" wallet service (HttpALiPayApi). One HTTP server
// on 127.0.0.1 does their work with state in memory: accounts, SMS codes (logged, not sent), login tokens, profiles,
// groups' settings, favourites, both wallets' balances, bills, red packets, transfers and withdrawals; and the
// payment SDK's wallet vendor API (WbxApi), over the same wallets.
// Requests come as the app's interceptors send them: a JSON body DES-encrypted with the key in the "data-key"
// header, the login token in "Authorization". Answers are plain JSON in each service's envelope.
// Each service is one file (AccountApi, GroupApi, WeboxApi, GoosePayApi, PageApi) registered in start(); another service
// is one more file whose constructor calls on(...) for its paths, plus one line in start().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class BackendServer {

    /** One endpoint: returns the data to wrap (or a Raw answer), or throws Failure. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** How a service wraps its answers. */
    public enum Envelope {
        /** {code:"200", data, message}; failures {code, message} ("000002": not logged in) */
        DATA,
        /** {status:"SUCCESS", code:"200", data}; failures {status:"FAIL", code, errorMessage} */
        ALI,
        /** {code:"200", data}; failures {code, state, message} */
        OTHER
    }

    /** A refusal the app shows: code and message. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer sent as it is (an image, a plain-text link, a page). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Accounts accounts = new Accounts();
    GroupApi groups;
    WeboxApi webox;
    GoosePayApi goosePay;
    WbxApi wbx;
    /** the tracker API's logs (TrackerLogApi.logs) */
    public TrackerLogApi trackerLogs;

    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    private static class Route {
        final Envelope envelope;
        final Endpoint endpoint;

        Route(Envelope envelope, Endpoint endpoint) {
            this.envelope = envelope;
            this.endpoint = endpoint;
        }
    }

    /** Starts on 127.0.0.1 at a free port and returns the port. */
    public synchronized int start() throws IOException {
        new AccountApi(this);
        groups = new GroupApi(this);
        webox = new WeboxApi(this);
        goosePay = new GoosePayApi(this);
        new PageApi(this);
        wbx = new WbxApi(this);
        trackerLogs = new TrackerLogApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** http://127.0.0.1:port, the value for the app's host setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code "sent" to a mobile number (for tests; the server also logs each one). */
    public String smsCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /** Registers an endpoint; path is the full path, e.g. "/user/pwd/login". */
    void on(String method, String path, Envelope envelope, Endpoint endpoint) {
        routes.put(method + " " + path, new Route(envelope, endpoint));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(exchange.getRequestMethod() + " " + path);
        Object out;
        Envelope envelope = route == null ? Envelope.DATA : route.envelope;
        try {
            if (route == null) {
                throw new Failure("404", "no such endpoint: " + path);
            }
            Call call = new Call(this, exchange);
            synchronized (this) {
                out = wrap(envelope, route.endpoint.handle(call));
            }
        } catch (Failure f) {
            out = fail(envelope, f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(envelope, "500", String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(200, raw.bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    private static Object wrap(Envelope envelope, Object data) {
        if (data instanceof Raw) {
            return data;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (envelope == Envelope.ALI) {
            m.put("status", "SUCCESS");
        }
        m.put("code", "200");
        m.put("data", data);
        m.put("message", "success");
        return m;
    }

    private static Object fail(Envelope envelope, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (envelope == Envelope.ALI) {
            m.put("status", "FAIL");
            m.put("errorMessage", message);
        } else if (envelope == Envelope.OTHER) {
            m.put("state", code);
        }
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
    }

    /** A request: its query, its (decrypted) JSON body and the caller's login. */
    public static class Call {
        private final BackendServer server;
        final HttpExchange exchange;
        final Map<String, List<String>> query = new HashMap<>();
        final JsonObject body;
        /** the body as received (DES-decrypted when it came so); the wallet vendor's API decrypts its own */
        final String text;

        Call(BackendServer server, HttpExchange exchange) throws Exception {
            this.server = server;
            this.exchange = exchange;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String key = exchange.getRequestHeaders().getFirst("data-key");
            if (!text.isEmpty() && key != null) {
                text = desDecrypt(text, key);
            }
            this.text = text;
            JsonElement parsed = null;
            try {
                parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                // not JSON: an encrypted body
            }
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        public String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> queries(String name) {
            List<String> v = query.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        public int queryInt(String name, int def) {
            String v = query(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        /** A body field as text, or null. */
        public String body(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The logged-in caller; refuses with "000002" when the token is missing or unknown. */
        public Accounts.User user() {
            Accounts.User u = server.accounts.byToken(header("Authorization"));
            if (u == null) {
                throw new Failure("000002", "登录已失效，请重新登录");
            }
            return u;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The app's request cipher: DES/ECB/PKCS5Padding, key = first 8 bytes of data-key, Base64 text. */
    static String desDecrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
