// Stand-in for the app's backend (API server, Aliyun OSS and the face server), which can't be
// reached here. One small HTTP server on 127.0.0.1 that keeps a school in memory (Store, loaded from
// seed.json) and answers in the shapes the app's beans read: {"code":0,"message":..,"data":..}.
// Run: java server.SchoolServer <port>; in a test: SchoolServer s = SchoolServer.start(0); s.url().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchoolServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    /** Logged-in sessions by token (header "Authentication"): identity id, account, family account. */
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer();
        Users.register(s);
        Cache.register(s);
        Shell.register(s);
        Recommend.register(s);
        Web.register(s);
        Attendance.register(s);
        Schedule.register(s);
        Morality.register(s);
        Doctor.register(s);
        Patrol.register(s);
        Morning.register(s);
        Signin.register(s);
        Story.register(s);
        Repair.register(s);
        Leave.register(s);
        Homework.register(s);
        Notice.register(s);
        Growth.register(s);
        Scores.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::exchange);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School stand-in server at " + s.url());
    }

    /** The base URL, e.g. http://127.0.0.1:41234/ (for school.server.url, OSS and face host). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    /** An endpoint for logged-in users (the token must name a session). */
    void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    /** An endpoint open without a token (login, SMS, OSS, face server, web pages). */
    void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A refused request: code and message go back in the body (code 401 also as HTTP 401). */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not the JSON envelope (OSS objects, web pages). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A success envelope with no data. */
    static final Object OK = new Object();

    private void exchange(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            out = dispatch(new Req(this, ex));
            if (!(out instanceof Raw)) out = envelope(0, "成功", out == OK ? null : GSON.toJsonTree(out));
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
            if (f.code == 401) status = 401;
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, "服务器错误: " + e, null);
            status = 500;
        }
        Raw raw;
        if (out instanceof Raw) {
            raw = (Raw) out;
        } else {
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = GSON.toJson(hosted(((JsonElement) out).deepCopy(), host)).getBytes(StandardCharsets.UTF_8);
            raw = new Raw(status, "application/json;charset=UTF-8", body);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(raw.body);
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private Object dispatch(Req r) throws Exception {
        String[] path = r.path.split("/");
        for (Route route : routes) {
            Map<String, String> vars = route.match(r.method, path);
            if (vars == null) continue;
            r.vars = vars;
            if (route.auth && r.session() == null) throw new Fail(401, "登录已失效，请重新登录");
            synchronized (store) {
                return route.handler.handle(r);
            }
        }
        return Files.object(this, r);
    }

    /** Stored links to this server are kept as "{host}/..." and sent with the host that was asked. */
    private static JsonElement hosted(JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(hosted(f.getValue(), host));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, hosted(a.get(i), host));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{host}")) {
            return new JsonPrimitive(e.getAsString().replace("{host}", host));
        }
        return e;
    }

    String newSession(JsonObject session) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);
        return token;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One request: path (no leading slash), query and form values, JSON body, multipart parts. */
    static class Req {
        final SchoolServer server;
        final String method;
        final String path;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final byte[] bytes;
        final String token;
        JsonObject body = new JsonObject();
        Map<String, String> vars;

        Req(SchoolServer server, HttpExchange ex) throws IOException {
            this.server = server;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            token = ex.getRequestHeaders().getFirst("Authentication");
            parse(ex.getRequestURI().getRawQuery());
            bytes = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                multipart(type.substring(type.indexOf("boundary=") + 9));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(text);
            } else if (text.startsWith("{")) {
                try {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException notJson) {
                    // an uploaded object that merely starts with '{'
                }
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        /** multipart/form-data: each part by its name (text parts also as params). */
        private void multipart(String boundary) {
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                int n = head.indexOf("name=\"");
                if (n < 0) continue;
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name, value);
                if (!head.contains("filename=")) {
                    params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        /** A value from the path, the query/form or the JSON body, in that order ("" when absent). */
        String str(String name) {
            if (vars != null && vars.containsKey(name)) return vars.get(name);
            if (params.containsKey(name)) return params.get(name).get(0);
            return Store.str(body, name);
        }

        /** The first value present among several names (beans of other helpers may name it either way). */
        String any(String... names) {
            for (String n : names) if (!str(n).isEmpty()) return str(n);
            return "";
        }

        long num(String... names) {
            String v = any(names);
            try {
                return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误: " + names[0]);
            }
        }

        /** Repeated query values (roleId=1&roleId=2) or a JSON array in the body. */
        List<Long> nums(String name) {
            List<Long> list = new ArrayList<>();
            if (params.containsKey(name)) {
                for (String v : params.get(name)) for (String s : v.split(",")) if (!s.isEmpty()) list.add(Long.parseLong(s.trim()));
            } else if (body.has(name) && body.get(name).isJsonArray()) {
                list.addAll(Store.nums(body, name));
            }
            return list;
        }

        String need(String... names) {
            String v = any(names);
            if (v.isEmpty()) throw new Fail(400, "缺少参数: " + names[0]);
            return v;
        }

        /** The session of the token, or null. */
        JsonObject session() {
            return token == null ? null : server.sessions.get(token);
        }

        /** The logged-in identity (a teacher or student row). */
        JsonObject me() {
            return Users.identity(server.store, Store.num(session(), "identityId"));
        }

        /** The page asked for (current, size) over a list, in the BasePageBean shape. */
        JsonObject page(List<? extends JsonElement> all) {
            int current = (int) Math.max(1, num("current"));
            int size = (int) (num("size") > 0 ? num("size") : 10);
            JsonArray records = new JsonArray();
            for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
            JsonObject p = new JsonObject();
            p.addProperty("current", current);
            p.addProperty("size", size);
            p.addProperty("total", all.size());
            p.addProperty("pages", (all.size() + size - 1) / size);
            p.addProperty("next", current * size < all.size());
            p.add("records", records);
            return p;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
