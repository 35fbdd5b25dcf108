// Part of the backend stand-in (see BackendServer): the web pages the app opens in its web screen
// (agreements, help centre, customer service, complaint forms and the workbench's pages; the web screen
// loads every http(s) address from this host, path and query kept) and the workbench's mini-program
// package.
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
        // single-page sites: "https://h5.example/#/pages/..." asks for "/"
        page(server, "/", "网页");
        page(server, "/document/agreement.html", "用户协议");
        page(server, "/document/privacy.html", "隐私政策");
        page(server, "/document/convention.html", "社区公约");
        page(server, "/document/alipay_zfxy.html", "支付宝钱包服务协议");
        page(server, "/webox/agreement/serviceAgreement.html", "支付用户服务协议");
        page(server, "/webox/agreement/privacyPolicy.html", "支付隐私政策");
        page(server, "/product/YOUR_PRODUCT_ID", "帮助中心");
        page(server, "/xv/web/static/chat/index.html", "联系客服");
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
