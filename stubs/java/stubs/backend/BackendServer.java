/*
 * A small replacement for the app's backend API, which can't be had here: a loopback HTTP server
 * (JDK com.sun.net.httpserver + Gson) that serves every POST /api/... path the app calls, matched
 * without regard to case, for any Host. It keeps its state in memory (see Model and Api) and seeds
 * only what the app cannot create from backend.json on the class path.
 * Start: BackendServer.start(port) (0 = a free port), or main with the port in args[0] (default 7010).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private BackendServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "btpark-backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer s = new BackendServer(http, pool, new Api(Model.load()));
            http.createContext("/", s::serve);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: confirms every pending WeChat/Alipay payment of the user (recharge or arrears); returns how many. */
    public int confirmPending(String mobile) {
        return api.confirmPending(mobile);
    }

    /** Test hook: moves the server's clock forward, e.g. to let prepaid time run out. */
    public void advanceClock(long minutes) {
        api.advance(minutes);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> res;
        int status = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement e = body.trim().isEmpty() ? null : JsonParser.parseString(body);
            JsonObject req = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            res = path.startsWith("/api/") ? api.handle(path.substring(5), new Api.Req(req)) : null;
            if (res == null) {
                status = 404;
                res = Api.fail(1, "接口不存在");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Api.fail(1, "服务器内部错误");
        }
        byte[] out = Model.GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7010);
        System.out.println("btpark backend listening on http://127.0.0.1:" + s.port() + "/api/");
    }
}
