// Replacement for the app's own backend server (which cannot be had here), used by the tests and
// by the start command: a small HTTP server on 127.0.0.1 that answers the app's endpoints from
// stubs/data/directory.json and from state kept in memory.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Serves the IVR backend under /api/1/ and /api/2/ (the two server slots answer alike), the map
 * details post under /maps/, the city-report service under /ctconnect/api/, generated images under
 * /img/, static pages under /pages/ and shop payment pages under /pay/.
 */
public final class BackendServer {

    private final HttpServer http;
    private final String baseUrl;
    private final String token;
    final JsonObject data;
    final long startTime = now();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    final Accounts accounts;
    final Directory directory;
    final Forms forms;
    final Shop shop;
    private final Map<String, Long> cityTokens = new HashMap<>();
    private final Map<String, JsonObject> cityReports = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        token = System.getProperty("phoneivr.token", "local-dev-token");
        String path = System.getProperty("phoneivr.data", "stubs/data/directory.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        // Links inside the data point at this server, whatever port it got.
        data = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        accounts = new Accounts(this);
        directory = new Directory(this);
        forms = new Forms(this);
        new Bookings(this);
        shop = new Shop(this);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Backend server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(Integer.getInteger("phoneivr.port", 8089));
        System.err.println("Backend server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** Registers an endpoint under /api/N/; names are matched without regard to case. */
    void route(String name, Function<Req, Object> handler) {
        routes.put(name.toLowerCase(), handler);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            String[] parts = req.path.split("/");
            String first = parts[0];
            Object answer = null;
            if (first.equals("api") && parts.length >= 3 && parts[1].matches("[12]")) answer = api(req, parts);
            else if (first.equals("maps") && req.path.equalsIgnoreCase("maps/add_google_maps_details")) answer = forms.mapsDetails(req);
            else if (first.equals("ctconnect") && parts.length >= 3) answer = cityReport(req, parts);
            else if (first.equals("img")) answer = image(req.path);
            else if (first.equals("pages") && parts.length == 2) answer = page(parts[1], req);
            else if (first.equals("pay") && parts.length == 2) answer = shop.paymentPage(parts[1], req);
            if (answer == null) answer = status(404, "Not found");
            Res res = answer instanceof Res ? (Res) answer : new Res(200, "application/json", answer.toString());
            ex.getResponseHeaders().set("Content-Type", res.type + (res.type.startsWith("image") ? "" : "; charset=utf-8"));
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            ex.getResponseBody().write(res.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = fail("Server error").toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private Object api(Req req, String[] parts) {
        req.slot = parts[1];
        req.name = parts[2].toLowerCase();
        // Path segments after the name come in key/value pairs (getconfig/iso/IL/updatetime_android/0);
        // a single trailing segment is taken as the id.
        for (int i = 3; i < parts.length; i += 2) req.query.put(i + 1 < parts.length ? parts[i] : "id", parts[Math.min(i + 1, parts.length - 1)]);
        Function<Req, Object> handler = routes.get(req.name);
        if (handler == null) return null;
        // Every call the app makes to its own server carries the Token header, but the statistics upload.
        if (!req.name.equals("statistics") && !token.equals(req.header("Token"))) return status(401, "Unauthorized");
        return handler.apply(req);
    }

    /** The city-report service: login with a user and key, then reports and their media files. */
    private Object cityReport(Req req, String[] parts) {
        String name = parts[2].toLowerCase();
        if (name.equals("login")) {
            for (JsonElement e : arr(data, "ctconnect_accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "user", "").equals(req.s("user")) && str(a, "key", "").equals(req.s("key"))) {
                    String t = "ct" + Long.toHexString(Double.doubleToLongBits(Math.random()));
                    cityTokens.put(t, now() + 3600);
                    return ok("Signed in", "data", obj("token", t, "expiry", cityTokens.get(t)));
                }
            }
            return status(401, "Wrong user or key");
        }
        Long expiry = cityTokens.get(req.header("-x-ctconnect-auth-token"));
        if (expiry == null || expiry < now()) return status(401, "Unauthorized");
        if (name.equals("createreport")) {
            if (req.s("reporterId", "reporterid") == null || req.s("description") == null) return fail("A reporter and a description are needed");
            JsonObject report = req.body.deepCopy();
            String id = String.valueOf(cityReports.size() + 1);
            report.add("files", new JsonArray());
            cityReports.put(id, report);
            System.err.println("[report] " + id + " " + report);
            return ok("Report created", "data", obj("id", id));
        }
        JsonObject report = parts.length == 4 ? cityReports.get(parts[3]) : null;
        if (!name.equals("uploadreportfile") || report == null || req.raw.length == 0) return status(400, "No such report or empty file");
        report.getAsJsonArray("files").add(obj("type", req.header("Content-Type"), "size", req.raw.length));
        return ok("File stored");
    }

    /** A solid square PNG whose colour follows from the path, or an uploaded avatar. */
    private Res image(String path) {
        byte[] stored = accounts.avatar(path);
        if (stored != null) return new Res(200, "image/jpeg", stored);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Res(200, "image/png", out.toByteArray());
    }

    /** Pages the data links to (terms, coupon descriptions, tracking, cameras); query values are listed. */
    private Res page(String name, Req req) {
        JsonObject pages = data.getAsJsonObject("pages");
        if (!pages.has(name)) return null;
        StringBuilder html = new StringBuilder("<html><body>").append(pages.get(name).getAsString());
        req.query.forEach((k, v) -> html.append("<p>").append(esc(k)).append(": ").append(esc(v)).append("</p>"));
        return html(html.append("</body></html>").toString());
    }

    static Res html(String text) {
        return new Res(200, "text/html", text);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An object from key/value pairs; values may be JSON elements, strings, numbers or booleans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** {"success": true, "message": ...} with more pairs. */
    static JsonObject ok(String message, Object... kv) {
        JsonObject o = obj("success", true, "message", message);
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject fail(String message) {
        return obj("success", false, "message", message);
    }

    static Res status(int code, String message) {
        return new Res(code, "application/json", fail(message).toString());
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : def;
    }

    static long num(String s, long def) {
        try {
            return s == null ? def : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Finds the object of an array whose "id" equals the given id. */
    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id", null))) return e.getAsJsonObject();
        }
        return null;
    }

    /** An answer other than a 200 JSON object. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its query (and path pairs), its body as JSON (JSON or form encoded) and its headers. */
    static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        final JsonObject body = new JsonObject();
        String slot = "2";
        String name = "";

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            form(ex.getRequestURI().getRawQuery(), query);
            raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(header("Content-Type"));
            if (text.startsWith("{")) JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
            else if (text.startsWith("[")) body.add("list", JsonParser.parseString(text));
            else if (!type.startsWith("image") && !type.startsWith("video")) {
                Map<String, String> f = new HashMap<>();
                form(text, f);
                f.forEach(body::addProperty);
            }
        }

        private static void form(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) into.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The first non-empty value under any of the keys, from the body first, then the query. */
        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e != null && !e.isJsonNull() && !e.toString().equals("\"\"")) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                String q = query.get(k);
                if (q != null && !q.isEmpty()) return q;
            }
            return null;
        }

        /** An object from the body, also when it was sent as JSON text. */
        JsonObject o(String key) {
            String v = s(key);
            JsonElement e = v == null || !v.startsWith("{") ? null : JsonParser.parseString(v);
            return e != null ? e.getAsJsonObject() : new JsonObject();
        }

        /** A list given as a JSON array, a JSON array in a string, or comma separated values. */
        JsonArray a(String... keys) {
            String v = s(keys);
            if (v == null) return null;
            if (v.startsWith("[")) return JsonParser.parseString(v).getAsJsonArray();
            JsonArray list = new JsonArray();
            for (String item : v.split(",")) if (!item.trim().isEmpty()) list.add(item.trim());
            return list;
        }

        /** The caller's user id from the body, the query or the Userid header; "new_user" counts as none. */
        String user() {
            String u = s("user_id", "userId");
            if (u == null) u = header("Userid");
            return u == null || u.isEmpty() || u.equals("new_user") || u.equals("null") ? null : u;
        }
    }
}
