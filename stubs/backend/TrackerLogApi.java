// Part of the backend stand-in (see BackendServer): the payment SDK's tracker API (wbx/core/TrackerApi), paths
// wallet/mobileLog/config and wallet/mobileLog/report. They come through the SDK's client like the wallet vendor's
// API, so they are served through WbxApi's request handling (decrypted, checked, answered the same way).
// config tells the tracker to upload, in batches of UPLOAD_SIZE; report keeps each uploaded log in memory, with the
// wallet it came from, and answers SUCCESS.
package backend;

import static backend.BackendServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackerLogApi {

    static final int UPLOAD_SIZE = 20;

    /** The logs reported so far, oldest first; each is one point as the SDK sent it. */
    public final List<JsonElement> logs = new ArrayList<>();

    TrackerLogApi(BackendServer server) {
        server.wbx.on("wallet/mobileLog/config", r -> success(map("uploadStatus", "YES", "uploadSize", UPLOAD_SIZE)));
        server.wbx.on("wallet/mobileLog/report", r -> {
            String text = r.s("logs");
            if (text == null) {
                throw new BackendServer.Failure("EJ0000001", "logs 不能为空");
            }
            for (JsonElement log : JsonParser.parseString(text).getAsJsonArray()) {
                log.getAsJsonObject().addProperty("reportedWalletId", r.wallet.walletId);
                logs.add(log);
            }
            return success(map());
        });
    }

    private static Map<String, Object> success(Map<String, Object> m) {
        m.put("status", "SUCCESS");
        m.put("code", "200");
        return m;
    }
}
