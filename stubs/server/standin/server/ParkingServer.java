// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that answers the
// HttpService paths from in-memory state seeded from seed.json. Start it from a test
// (new ParkingServer().start(0).baseUrl()) or from main(port [seed.json]); point the app at it
// with the system property HttpUtil reads (dorvoto.server.url).
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParkingServer {

    /** The system property the app's HttpUtil takes its base URL from. */
    public static final String APP_URL_PROPERTY = "dorvoto.server.url";
    /** Optional path of a seed file to use instead of the one beside this class. */
    public static final String SEED_PROPERTY = "standin.server.seed";
    static final String SEED_RESOURCE = "standin/server/seed.json";
    static final String SEED_SOURCE_PATH = "stubs/server/standin/server/seed.json";

    /** Answers one request from the state; runs under the state's lock. */
    public interface Handler {
        Reply handle(Request req, State state) throws Exception;
    }

    /** A group of routes (one area of the app); each adds its routes in register. */
    public interface Routes {
        void register(ParkingServer server);
    }

    /** Every group of routes the server starts with. Later areas add their class here. */
    static List<Routes> defaultRoutes() {
        return new ArrayList<>(Arrays.<Routes>asList(
                new ParkRoutes(),
                new ParkingRoutes(),
                new PayRoutes(),
                new UserRoutes(),
                new WalletRoutes(),
                new InvoiceRoutes(),
                new CouponRoutes(),
                new CarportRoutes(),
                new ShareRoutes(),
                new MessageRoutes(),
                new MarketRoutes()));
    }

    private static class Route {
        final String method;
        final String[] segments;
        final int literals;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            String p = pattern;
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            this.segments = p.split("/");
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    n++;
                }
            }
            this.literals = n;
            this.handler = handler;
        }

        boolean match(Request req, String[] parts) {
            if (!method.equals(req.method)) {
                return false;
            }
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (!segments[i].startsWith("{") && !segments[i].equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }

        void bind(Request req, String[] parts) {
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    req.pathParams.put(segments[i].substring(1, segments[i].length() - 1), decode(parts[i]));
                }
            }
        }

        private static String decode(String s) {
            try {
                return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    /** A server seeded from the default seed file. */
    public ParkingServer() {
        this(loadSeed(null));
    }

    /** A server seeded from the given seed file. */
    public ParkingServer(File seedFile) {
        this(loadSeed(seedFile));
    }

    public ParkingServer(JsonObject seed) {
        this.state = new State(seed);
        for (Routes r : defaultRoutes()) {
            r.register(this);
        }
    }

    // ---- routing ----

    public void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    public void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    public State state() {
        return state;
    }

    Reply dispatch(Request req) throws Exception {
        String[] parts = req.path.split("/");
        Route best = null;
        for (Route r : routes) {
            if (r.match(req, parts) && (best == null || r.literals > best.literals)) {
                best = r;
            }
        }
        if (best == null) {
            return Reply.notFound(req.toString());
        }
        best.bind(req, parts);
        synchronized (state) {
            return best.handler.handle(req, state);
        }
    }

    // ---- life cycle ----

    /** Starts listening on 127.0.0.1 at the port (0 = any free port). */
    public synchronized ParkingServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL for the app, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = Request.readAll(in);
            }
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            String host = ex.getRequestHeaders().getFirst("Host");
            req.baseUrl = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            reply = dispatch(req);
        } catch (Exception e) {
            reply = Reply.fail("500", "服务器错误: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // ---- calls for tests and runs (no HTTP path reaches these) ----

    /** The SMS code last issued for the mobile, or null. */
    public String issuedCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /**
     * Marks an order paid as if the Alipay/WeChat app had confirmed it, by the channel its last
     * pay string was made for. Returns false when there is no such unpaid order.
     */
    public boolean markPaid(String orderNo) {
        synchronized (state) {
            State.Order o = state.orders.get(orderNo);
            if (o == null || o.paid) {
                return false;
            }
            state.settle(o, o.pendingWay == 0 ? 1 : o.pendingWay);
            return true;
        }
    }

    /** Moves the server's clock on (fees, holds and countdowns follow it). */
    public void advanceClock(long minutes) {
        synchronized (state) {
            state.clockOffset += minutes * 60000L;
        }
    }

    /** A gate camera sees the car enter the park; returns the gate record's biz code. */
    public String enterGate(int parkId, String carNo) {
        synchronized (state) {
            State.GateRecord g = new State.GateRecord();
            g.bizCode = state.nextCode("G");
            g.parkId = parkId;
            g.carNo = carNo;
            g.inTime = state.now();
            state.gates.put(g.bizCode, g);
            return g.bizCode;
        }
    }

    // ---- seed ----

    static JsonObject loadSeed(File file) {
        try {
            if (file == null && System.getProperty(SEED_PROPERTY) != null) {
                file = new File(System.getProperty(SEED_PROPERTY));
            }
            if (file == null) {
                InputStream in = ParkingServer.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
                if (in != null) {
                    try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        return JsonParser.parseReader(r).getAsJsonObject();
                    }
                }
                file = new File(SEED_SOURCE_PATH);
            }
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed file not readable: " + file, e);
        }
    }

    /** Arguments: [port (default 8080, 0 = any free)] [seed.json]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ParkingServer server = args.length > 1 ? new ParkingServer(new File(args[1])) : new ParkingServer();
        server.start(port);
        System.out.println("stand-in server at " + server.baseUrl()
                + "  (run the app with -D" + APP_URL_PROPERTY + "=" + server.baseUrl() + ")");
    }
}
