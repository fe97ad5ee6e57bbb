/*
 * A small working replacement of the app's backend (the PHP scripts of app/ApiService.java),
 * written for this project. It answers every act from its own in-memory state, loaded from
 * seed.json beside it (classpath /backend/seed.json), and serves the images of img/ at /img/NAME.
 * Run alone: java -cp <classes>:<gson jar> backend.BackendServer [port]   (default 8089)
 * Tests: BackendServer.start(port), reset() between tests, set(key, value) for a setting.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.Arrays;

public class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();
    /** Keys whose values in the seed are server paths ("/img/x.png") and leave as absolute URLs. */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("content_image", "content_url",
            "discussion_image", "media_value", "slider_image", "mproduct_image", "customer_image", "customer_cover"));

    final int port;
    private final HttpServer server;   // null: the port is served by a server of another classloader
    JsonObject state;
    final UserApi user = new UserApi(this);
    final WaroengApi waroeng = new WaroengApi(this);
    final OrderApi order = new OrderApi(this);

    private BackendServer(int port, HttpServer server) {
        this.port = port;
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1:port, or returns the one already running there. When the port
     * is already bound (a server started by another classloader of this JVM, or another process),
     * the handle returned talks to that server over HTTP for reset() and set().
     */
    public static synchronized BackendServer start(int port) {
        BackendServer running = RUNNING.get(port);
        if (running != null) return running;
        BackendServer b;
        try {
            HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b = new BackendServer(port, hs);
            b.load();
            hs.createContext("/", b::handle);
            hs.start();
        } catch (BindException e) {
            b = new BackendServer(port, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        RUNNING.put(port, b);
        return b;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer b = start(port);
        if (b.server == null) {
            System.err.println("port " + port + " is already in use");
            System.exit(1);
        }
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    /** Reloads the seed: every change made through the acts is dropped. */
    public void reset() {
        if (server == null) {
            post("/__reset", new HashMap<String, String>());
        } else {
            load();
        }
    }

    /**
     * Changes one setting of the seed's "settings" (maintenance, update_app, min_hour, max_hour,
     * open_hour_override ("open"/"closed"/""), min_order, delivery_cost, ppn ...) until reset().
     */
    public void set(String key, String value) {
        if (server == null) {
            Map<String, String> f = new HashMap<>();
            f.put(key, value);
            post("/__set", f);
        } else {
            synchronized (this) {
                state.getAsJsonObject("settings").addProperty(key, value);
            }
        }
    }

    private synchronized void load() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("/backend/seed.json is not on the classpath");
        state = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        order.computeSeedOrders();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                InputStream in = BackendServer.class.getResourceAsStream("/backend" + path);
                if (in == null || path.contains("..")) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", readAll(in));
                }
                return;
            }
            Map<String, String> f = form(ex);
            String act = f.containsKey("act") ? f.get("act") : "";
            JsonElement reply;
            synchronized (this) {
                switch (path) {
                    case "/__reset": load(); reply = UserApi.status("success", "reset"); break;
                    case "/__set":
                        for (Map.Entry<String, String> e : f.entrySet()) {
                            state.getAsJsonObject("settings").addProperty(e.getKey(), e.getValue());
                        }
                        reply = UserApi.status("success", "set");
                        break;
                    case "/APIuser.php": reply = user.act(act, f); break;
                    case "/APIwaroengsteak.php": reply = waroeng.act(act, f); break;
                    case "/APImerchant.php":
                    case "/APIorder.php": reply = order.act(act, f); break;
                    default: reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, "application/json", UserApi.status("failed", "act tidak dikenal: " + path + " " + act)
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", absolute(reply).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) body = query + (body.isEmpty() ? "" : "&" + body);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return f;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private void post(String path, Map<String, String> fields) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(sb.toString().getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " from " + path);
            readAll(c.getInputStream());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- helpers shared by the script classes ----

    /** A copy of the reply in which the seed's server paths of URL_KEYS become absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            if (URL_KEYS.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                o.addProperty(m.getKey(), "http://127.0.0.1:" + port + v.getAsString());
            } else {
                o.add(m.getKey(), absolute(v));
            }
        }
        return o;
    }

    JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    JsonObject settings() {
        return state.getAsJsonObject("settings");
    }

    String setting(String key) {
        JsonElement e = settings().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The first record of the list whose key equals value, or null. */
    JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** One more than the largest numeric id of the list. */
    String nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : list(list)) max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get(key).getAsString()));
        return String.valueOf(max + 1);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String arg(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    static int page(Map<String, String> f) {
        try {
            return Math.max(1, Integer.parseInt(arg(f, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    int pageSize() {
        return Integer.parseInt(setting("page_size"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** 12500 -> "Rp 12.500", the form the app shows and parses back. */
    static String money(long v) {
        String digits = String.valueOf(Math.abs(v));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) sb.append('.');
            sb.append(digits.charAt(i));
        }
        return (v < 0 ? "-Rp " : "Rp ") + sb;
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
