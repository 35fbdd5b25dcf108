// Part of the backend stand-in (see BackendServer): the workbench's web pages, whose addresses the workbench
// answer gives on this host, and its mini-program package.
package backend;

import static backend.BackendServer.Envelope.DATA;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class PageApi {

    /** The workbench's mini-program: its package name and file. */
    static final String WGT_NAME = "__UNI__WORKDEMO";
    static final String WGT_PATH = "/workbench/" + WGT_NAME + ".wgt";

    PageApi(BackendServer server) {
        page(server, "/workbench/news.html", "最新动态");
        page(server, "/workbench/notice.html", "公告");
        page(server, "/workbench/approval.html", "审批");
        server.on("GET", WGT_PATH, DATA, c -> new BackendServer.Raw("application/octet-stream", wgt()));
    }

    private static void page(BackendServer server, String path, String title) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>";
        server.on("GET", path, DATA, c -> new BackendServer.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8)));
    }

    /** A mini-program package: a zip with its manifest. */
    private static byte[] wgt() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"id\":\"" + WGT_NAME + "\",\"name\":\"小程序\",\"version\":{\"code\":\"1\"}}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
