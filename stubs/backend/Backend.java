// Stand-in for the app's backend server (the HTTP API that ApiEngine describes, base
// AppConfig.apiHost + "/v1/", and the web pages under AppConfig.proHost). A small server on
// 127.0.0.1 that keeps its state in memory (Store), seeded from seed.json, and answers in the
// envelope of BaseResult/BaseListResult. Each area's endpoints live in one *Routes class,
// registered once below.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** Answers one request: the envelope's data on success, or throws a Failure. */
    public interface Handler {
        Object handle(Request req) throws Failure;
    }

    /** An answer other than success: the envelope's code and message, with empty data. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // what an answer is: a BaseResult (data an object), a BaseListResult (data a list) or a page
    static final int OBJECT = 0, LIST = 1, PAGE = 2;

    static final class Route {
        final String method;
        final String path;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final int kind;
        final Handler handler;

        Route(String method, String path, int kind, Handler handler) {
            this.method = method;
            this.path = path;
            this.kind = kind;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            int at = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(at, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                at = m.end();
            }
            regex.append(Pattern.quote(path.substring(at)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    static final List<Route> routes = new ArrayList<>();
    static final Gson gson = new Gson();

    public static Store store;
    static HttpServer server;

    static {
        AuthRoutes.register();
        HomeRoutes.register();
        PointRoutes.register();
        GoodsRoutes.register();
        CheckoutRoutes.register();
        OrderRoutes.register();
        CouponRoutes.register();
        PointsRoutes.register();
        MessageRoutes.register();
        UserRoutes.register();
        FeedbackRoutes.register();
        StoryRoutes.register();
        PageRoutes.register();
    }

    /** An API endpoint answering a BaseResult; path as in ApiEngine, e.g. "user/distribution". */
    public static void object(String method, String path, Handler handler) {
        add(new Route(method, "/v1/" + path, OBJECT, handler));
    }

    /** An API endpoint answering a BaseListResult (or an envelope whose data is a list). */
    public static void list(String method, String path, Handler handler) {
        add(new Route(method, "/v1/" + path, LIST, handler));
    }

    /** An HTML page; the handler returns the page's text. Path from the root, e.g. "/pages/x". */
    public static void page(String method, String path, Handler handler) {
        add(new Route(method, path, PAGE, handler));
    }

    static void add(Route route) {
        for (Route r : routes) {
            if (r.method.equals(route.method) && r.path.equals(route.path)) {
                throw new IllegalStateException("registered twice: " + route.method + " " + route.path);
            }
        }
        routes.add(route);
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one) with the seed state; returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", Backend::serve);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Drops all state and reads the seed again. */
    public static synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(
                Backend.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            store = new Store(gson.fromJson(in, JsonObject.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests: a logged-in session for the user with this phone (created if new). */
    public static synchronized Store.Session issueSession(String phone) {
        return store.issue(store.user(phone));
    }

    /** Requests being answered now (tests wait for none before they end). */
    public static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    static void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    answer(exchange, route, new Request(exchange, route.names, m));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no such endpoint: " + exchange.getRequestMethod() + " " + path);
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    static void answer(HttpExchange exchange, Route route, Request req) throws IOException {
        Object data;
        int code = 200;
        String message = "success";
        synchronized (Backend.class) {
            try {
                data = route.handler.handle(req);
            } catch (Failure f) {
                code = f.code;
                message = f.getMessage();
                data = route.kind == LIST ? new JsonArray() : new JsonObject();
            }
        }
        if (route.kind == PAGE) {
            send(exchange, code == 200 ? 200 : 404, "text/html", code == 200 ? (String) data : message);
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.addProperty("message_type", 0);
        envelope.addProperty("is_force", 0);
        envelope.add("data", gson.toJsonTree(data));
        send(exchange, 200, "application/json", envelope.toString());
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: on the port of the zaome.apiHost setting, or the first argument. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("zaome.apiHost", "http://127.0.0.1:8866")).getPort();
        System.out.println(start(port));
    }
}
