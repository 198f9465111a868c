/*
 * Stand-in for the app's backend (the php server at server_url: json_login.php, web_*.php, ...) and
 * for the outside APIs the app calls: the Last.fm-style artist API (artist_url, lastfmapi.php), the
 * artist hub (search_url and https://api.artisthub.example), the reward store (product_url and
 * https://api.rewardstore.example), the SoundCloud-style tracks.json, the IP-location lookup, the
 * sponsor/advert and play-count APIs, plus the images and the audio streams those replies point at.
 *
 * A plain com.sun.net.httpserver server on http://127.0.0.1:18080/, started in-process by the tests
 * and the start command. When the System property standin.keystore names a PKCS12 keystore
 * (password "changeit"), it also listens with TLS on 127.0.0.1:443 for the fixed hosts
 * api.rewardstore.example, api.artisthub.example and assets.example (the JVM's hosts file maps them here).
 * Data lives in memory (Store), seeded from data.json; the handlers (Endpoints) do the real work.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    /** A request: path without the leading "/", and all parameters (query, form body, multipart text parts). */
    public static class Req {
        public String method, path, host, query;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        public String get(String k) {
            return p.get(k);
        }

        public String get(String k, String dflt) {
            return Store.nz(p.get(k), dflt);
        }

        public int num(String k, int dflt) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (Exception e) {
                return dflt;
            }
        }

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A reply that is not a 200 JSON object. */
    public static class Resp {
        public final int status;
        public final String type;
        public final byte[] data;

        public Resp(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }
    }

    public interface Handler {
        /** Returns a Resp, or any object that is sent as JSON with status 200. */
        Object handle(Req r) throws Exception;
    }

    private static StandInServer instance;
    /** Where the running copy leaves its stop hook, for a copy loaded by another class loader (Robolectric sandboxes). */
    private static final String STOP_HOOK = "standin.server.stop";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    private Store store;
    private Endpoints endpoints;

    /**
     * Starts the server once (later calls return the running one). A copy of this class in another
     * class loader (another Robolectric sandbox) that still holds the port is stopped first, so the
     * caller's copy, with fresh data, is the one that answers.
     */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer s = new StandInServer();
            try {
                s.open();
            } catch (Exception e) {
                throw new IllegalStateException("standin: cannot start", e);
            }
            instance = s;
        }
        return instance;
    }

    /** The running server, or null. */
    public static synchronized StandInServer instance() {
        return instance;
    }

    public synchronized void stop() {
        System.getProperties().remove(STOP_HOOK, stopHook);
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
        https = null;
        synchronized (StandInServer.class) {
            if (instance == this) instance = null;
        }
    }

    /** The in-memory data the requests read and change (hold its monitor while changing it from a test). */
    public Store store() {
        return store;
    }

    /** Drops every change: the data is seeded again from data.json. */
    public void reset() throws Exception {
        Store fresh = new Store(BASE, Store.loadSeed());
        synchronized (this) {
            store = fresh;
            endpoints.store = fresh;
        }
        log.clear();
    }

    /** "METHOD path?query" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Registers a handler for an exact path ("json_login.php") or, when it ends with "/", a path prefix ("art/"). */
    public void on(String path, Handler h) {
        if (path.endsWith("/") && !path.equals("lastfm/")) prefixRoutes.put(path, h);
        else routes.put(path, h);
    }

    private final Runnable stopHook = this::stop;

    private void open() throws Exception {
        Object other = System.getProperties().get(STOP_HOOK);
        if (other instanceof Runnable) ((Runnable) other).run();
        System.getProperties().put(STOP_HOOK, stopHook);
        store = new Store(BASE, Store.loadSeed());
        endpoints = new Endpoints(this, store);
        endpoints.register();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
        String ks = System.getProperty("standin.keystore");
        if (ks != null && !ks.isEmpty()) {
            char[] pw = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keyStore.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.httpsPort", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(executor);
            https.start();
        }
    }

    private void serve(HttpExchange ex) {
        Resp resp;
        Req r = null;
        try {
            r = read(ex);
            log.add(r.method + " " + r.path + (r.query != null ? "?" + r.query : ""));
            Handler h = routes.get(r.path);
            if (h == null) {
                String best = null;
                for (String prefix : prefixRoutes.keySet()) {
                    if (r.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
                }
                if (best != null) h = prefixRoutes.get(best);
            }
            if (h == null) {
                System.err.println("standin: 404 no endpoint for " + r.method + " /" + r.path
                        + (r.query != null ? "?" + r.query : "") + (r.host != null ? " (host " + r.host + ")" : ""));
                resp = json(404, Endpoints.obj("errcode", 404, "errstr", "No such endpoint: " + r.path, "error", "Not found"));
            } else {
                Object out;
                synchronized (this) {
                    synchronized (store) {
                        out = h.handle(r);
                    }
                }
                resp = out instanceof Resp ? (Resp) out : json(200, out);
            }
        } catch (Exception e) {
            System.err.println("standin: 500 for " + (r != null ? r.method + " /" + r.path : "?") + ": " + e);
            e.printStackTrace();
            resp = json(500, Endpoints.obj("errcode", 500, "errstr", String.valueOf(e), "error", String.valueOf(e)));
        }
        try {
            send(ex, r, resp);
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    Resp json(int status, Object body) {
        String s = body instanceof String ? (String) body : gson.toJson(body);
        return new Resp(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, Req r, Resp resp) throws Exception {
        ex.getResponseHeaders().set("Content-Type", resp.type);
        byte[] data = resp.data;
        int status = resp.status;
        String range = r != null ? r.headers.get("range") : null;
        if (status == 200 && range != null && range.startsWith("bytes=") && !resp.type.startsWith("application/json")) {
            // Byte ranges for the media files (ExoPlayer asks for them when it seeks).
            String[] se = range.substring(6).split("-", 2);
            try {
                int start = Integer.parseInt(se[0].trim());
                int end = se.length > 1 && !se[1].trim().isEmpty() ? Integer.parseInt(se[1].trim()) : data.length - 1;
                end = Math.min(end, data.length - 1);
                if (start <= end) {
                    byte[] part = new byte[end - start + 1];
                    System.arraycopy(data, start, part, 0, part.length);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
                    data = part;
                    status = 206;
                }
            } catch (NumberFormatException ignored) {
                // serve the whole file
            }
        }
        if (!resp.type.startsWith("application/json")) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (r != null && "HEAD".equals(r.method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        String host = r.headers.get("host");
        r.host = host == null ? null : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        path = decode(path == null ? "" : path, false);
        while (path.startsWith("/")) path = path.substring(1);
        while (path.contains("//")) path = path.replace("//", "/");
        // The fixed hosts of the outside APIs are served under the same paths as their base URLs.
        if ("api.rewardstore.example".equals(r.host)) path = "store/" + path;
        if ("api.artisthub.example".equals(r.host)) path = "artisthub/" + path;
        r.path = path;
        r.query = ex.getRequestURI().getRawQuery();
        parseQuery(r.query, r.p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            r.body = bos.toByteArray();
        }
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(r.body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(r.body, type, r.p, r.files);
        }
        return r;
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            into.put(k, v.replace("\b", "").trim());
        }
    }

    /** Percent-decoding that leaves malformed escapes as they are (the app sends many values raw). */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else if (b[i] == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }

    /** Runs the server until the JVM is stopped: java -cp ...:gson.jar standin.StandInServer */
    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.err.println("standin: serving " + BASE + (s.https != null ? " and https://127.0.0.1:" + s.https.getAddress().getPort() + "/" : ""));
        Thread.currentThread().join();
    }
}
