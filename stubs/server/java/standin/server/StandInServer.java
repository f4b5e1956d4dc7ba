// Stands in for the app's PHP back end (Retrofit's BASE_URL, API.md): a plain-HTTP server on
// 127.0.0.1 answering the Mobile_app_API/... paths from an in-memory Store, and serving uploaded
// and shipped files at the addresses the app builds from BASE_URL (company/...).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The areas, one line each; every area registers its own routes. */
    static void areas(List<Area> a) {
        a.add(new LoginApi());      // 3.1-3.3 get_company, member_login, login_with_otp
        a.add(new HomeApi());       // 3.5 main_api.php tag main_data without date (Load_Start_Data)
        a.add(new AttendanceApi()); // 3.5 get_punchrecord, 3.6 attend_add123, 3.7, 3.9-3.11, 3.13, 3.14
        a.add(new OfficeApi());     // 3.16-3.20 expenses, advances, gate passes, circulars, payslips
        a.add(new LeaveApi());      // 3.6 index.php leave/leave_add, 3.8 sentLeave, 3.12 get_leave_list.php
        a.add(new DealerApi());     // 3.23, 3.28, 3.29, 3.31-3.37 sale update, approvals, chalans, finance, insurance
        a.add(new TaskApi());       // 3.21 task_master.php
        a.add(new SalesApi());      // 3.4, 3.22, 3.24-3.27, 3.30, 3.38 sales list, wizard lists, drafts, submit, OTP
        a.add(new ApprovalApi());   // 3.23, 3.28, 3.29 sale update, 3.31 sales approval, 3.32 account approval
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Router router = new Router();
    private final Store store;

    private StandInServer(int port, Store store) throws IOException {
        this.store = store;
        List<Area> list = new ArrayList<>();
        areas(list);
        for (Area a : list) a.register(router, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a store seeded from the seed files. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, new Store(Store.defaultSeedDir()));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's BASE_URL: "http://127.0.0.1:&lt;port&gt;/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public Router router() {
        return router;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.close();
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = Router.strip(ex.getRequestURI().getPath());
            Map<String, String> form = new LinkedHashMap<>();
            List<Request.Upload> files = new ArrayList<>();
            Request.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), form, files);
            Request q = new Request(ex.getRequestMethod(), path, Request.parseQuery(ex.getRequestURI().getRawQuery()), form, files);
            Router.Handler h = router.find(q);
            if (h == null) {
                Path f = store.file(path);
                if (f != null) {
                    String type = URLConnection.guessContentTypeFromName(f.getFileName().toString());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
                    return;
                }
                String why = router.knows(path) ? "no handler for these parameters" : "unknown path";
                System.err.println("stand-in: 404 " + why + ": " + q);
                json(ex, 404, Json.fail("stand-in: " + why + ": /" + path));
                return;
            }
            Object answer;
            try {
                answer = h.handle(q);
            } catch (Exception e) {
                System.err.println("stand-in: 500 on " + q);
                e.printStackTrace();
                json(ex, 500, Json.fail("stand-in: " + e));
                return;
            }
            if (answer instanceof Router.Raw raw) send(ex, 200, raw.contentType(), raw.body());
            else json(ex, 200, answer);
        }
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
