/*
 * Starts one loopback HttpServer on the first call and registers the listed route areas into
 * TABLE. Each request is dispatched by its exact path, else by its folder plus "*". Handlers run
 * one at a time under the Store's lock after LiveRoutes.tick, and non-file paths need the
 * TENANT-ID header "2".
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: answers the app's requests on loopback from state held in memory (Store,
 * seeded from seed.json). Routes live in one file per area.
 */
public final class StandInServer {
    static String base;
    private static Store store;
    private static HttpServer server;
    private static LiveRoutes live;
    private static final Map<String, Routes.Handler> TABLE = new HashMap<>();

    private StandInServer() {
    }

    /** Starts once (port 0: any free port), sets the system property auction.server and returns the base URL. */
    public static synchronized String start(int port) {
        if (server != null) {
            return base;
        }
        System.setProperty("java.awt.headless", "true");
        store = new Store();
        live = new LiveRoutes(store, TABLE);
        for (Routes routes : List.of(new LoginRoutes(store, TABLE), new LotRoutes(store, TABLE), live,
                new OrderRoutes(store, TABLE), new MyRoutes(store, TABLE), new AppRoutes(store, TABLE))) {
            routes.register();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: port " + port, e);
        }
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("auction.server", base);
        System.out.println("[stand-in] serving " + base);
        return base;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** The state, for tests (hold its lock while changing it). */
    public static Store store() {
        return store;
    }

    /** The last SMS code sent to the phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Routes.Handler handler = TABLE.get(path);
        if (handler == null) {
            handler = TABLE.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
        }
        Routes.Out out;
        try {
            if (handler == null) {
                out = Routes.json(Routes.envelope(404, "接口不存在"));
                out = new Routes.Out(404, out.type, out.bytes);
            } else {
                Req req = new Req(ex, store);
                boolean file = path.equals("/") || path.startsWith("/img/") || path.startsWith("/files/") || path.startsWith("/jrs/");
                synchronized (store) {
                    live.tick();
                    if (!file && !"2".equals(req.header("TENANT-ID"))) {
                        throw Routes.fail("缺少租户信息");
                    }
                    out = handler.handle(req);
                }
            }
        } catch (Routes.Fail f) {
            out = Routes.json(Routes.envelope(f.code, f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            out = Routes.json(Routes.envelope(500, "服务器错误"));
            out = new Routes.Out(500, out.type, out.bytes);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out.bytes);
        }
    }
}
