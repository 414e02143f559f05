/*
 * Stand-in for the school's web API (the "<school url>/WebApiZK/..." endpoints) and for the other
 * school services the app reaches at absolute https://<host>.example/... addresses (update file,
 * courseware, exam, Q&A). The real servers can't be had here. This small HTTP server, on the JDK's
 * own com.sun.net.httpserver, keeps its data in memory, seeded from stubs/server/school-seed.json,
 * and computes every reply from that data and the request: a login checks the password and hands out
 * a token, an unknown token is answered as expired, what a request writes a later read returns.
 * Reply envelope (what the app's JsonConvert / JsonCallback / BaseResponse read):
 * {"success":bool,"message":String,"data":...,"statusCode":String}; an expired login is
 * {"success":false,"statusCode":"401","message":...} (JsonConvert then calls BaseApplication.reLogin).
 *
 * Run alone: java -cp target/classes:fastjson.jar stubs.server.StandInServer [port]
 * It prints the school's QR payload (the SchoolInfo JSON that ScannerActivity decodes).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StandInServer {

    /** Seed file, relative to the project folder; the system property standin.seed overrides it. */
    public static final String SEED_PATH = "stubs/server/school-seed.json";

    /** One endpoint: computes the reply for a request. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final java.util.Set<String> rawRoutes = new java.util.HashSet<String>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<String, Handler>();
    /** token -> username of the logged-in student */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final List<String> requestLog = new ArrayList<String>();
    private final SecureRandom random = new SecureRandom();
    private ExecutorService executor;

    private StandInServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded from the seed file. */
    public static StandInServer start(int port) {
        return start(port, loadSeed());
    }

    /** Starts a server with the given data (a copy of the seed, possibly changed by a test). */
    public static StandInServer start(int port, JSONObject seed) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            final StandInServer server = new StandInServer(http, seed);
            server.data.getJSONObject("school").put("url", server.baseUrl());
            AccountApi.register(server);
            HomeApi.register(server);
            MeApi.register(server);
            LiveApi.register(server);
            CourseApi.register(server);
            ExamApi.register(server);
            CwsApi.register(server);
            QaApi.register(server);
            http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.serve(exchange);
                }
            });
            server.executor = Executors.newCachedThreadPool();
            http.setExecutor(server.executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    /** Reads the seed file (standin.seed property, else stubs/server/school-seed.json from the working folder up). */
    public static JSONObject loadSeed() {
        String path = System.getProperty("standin.seed");
        File file = null;
        if (path != null) {
            file = new File(path);
        } else {
            File dir = new File("").getAbsoluteFile();
            while (dir != null) {
                File f = new File(dir, SEED_PATH);
                if (f.isFile()) {
                    file = f;
                    break;
                }
                dir = dir.getParentFile();
            }
        }
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("seed file not found: " + (path != null ? path : SEED_PATH));
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("seed file unreadable: " + file, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** The live data (school, students, courses, ...). Read it, or change it, under synchronized(data()). */
    public JSONObject data() {
        return data;
    }

    /** The school QR payload: the SchoolInfo JSON (cname, ename, url) that ScannerActivity decodes. */
    public String qrPayload() {
        JSONObject school = data.getJSONObject("school");
        JSONObject qr = new JSONObject(true);
        qr.put("cname", school.getString("cname"));
        qr.put("ename", school.getString("ename"));
        qr.put("url", school.getString("url"));
        return qr.toJSONString();
    }

    /** The content of a web page's face-check QR (ScannerActivity face mode) for a faceQr entry of the data, e.g. "EX1001". */
    public String faceQrContent(String id) {
        JSONObject qr = find(data.getJSONArray("faceQr"), "ID", id);
        return baseUrl() + "/face/qr?ID=" + id + "&ksType=" + (qr == null ? "" : qr.getString("ksType"));
    }

    /** The student account with this user name, or null. */
    public JSONObject student(String username) {
        synchronized (data) {
            for (Object o : data.getJSONArray("students")) {
                JSONObject s = (JSONObject) o;
                if (s.getString("username").equals(username)) return s;
            }
        }
        return null;
    }

    /** The last SMS code sent to this phone number (the stand-in's outbox), or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) {
            JSONArray outbox = data.getJSONArray("smsOutbox");
            for (int i = outbox.size() - 1; i >= 0; i--) {
                JSONObject m = outbox.getJSONObject(i);
                if (phone.equals(m.getString("phone"))) return m.getString("code");
            }
        }
        return null;
    }

    /** Ends every session: each token handed out so far is answered as expired from now on. */
    public void expireSessions() {
        sessions.clear();
    }

    /** The token currently valid for this student, or null. */
    public String tokenOf(String username) {
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(username)) return e.getKey();
        }
        return null;
    }

    /** "METHOD path?query" of every request served so far. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    // ---------------------------------------------------------------- routing

    void route(String path, Handler handler) {
        routes.put(path.toLowerCase(), handler);
    }

    /**
     * An endpoint whose caller parses the bare body (Gson, no envelope): an expired login is
     * answered with HTTP 530, which the app's EInterceptor turns into BaseApplication.reLogin.
     */
    void routeRaw(String path, Handler handler) {
        route(path, handler);
        rawRoutes.add(path.toLowerCase());
    }

    /** A handler for every path under this prefix (ids in the path). */
    void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix.toLowerCase(), handler);
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Starts a session for this student; the student's earlier token goes stale. */
    String login(String username) {
        for (Map.Entry<String, String> e : new ArrayList<Map.Entry<String, String>>(sessions.entrySet())) {
            if (e.getValue().equals(username)) sessions.remove(e.getKey());
        }
        String token = newToken();
        sessions.put(token, username);
        return token;
    }

    void endSessionsOf(String username) {
        for (Map.Entry<String, String> e : new ArrayList<Map.Entry<String, String>>(sessions.entrySet())) {
            if (e.getValue().equals(username)) sessions.remove(e.getKey());
        }
    }

    String userOfToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    private void serve(HttpExchange ex) throws IOException {
        // "qa//home/..." (one of the app's literals) and "qa/home/..." are the same resource
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        String query = ex.getRequestURI().getRawQuery();
        synchronized (requestLog) {
            requestLog.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        }
        Object reply;
        int status = 200;
        try {
            Req req = new Req(this, ex);
            Handler h = routes.get(path.toLowerCase());
            if (h == null) {
                String best = null;
                for (String p : prefixRoutes.keySet()) {
                    if (path.toLowerCase().startsWith(p) && (best == null || p.length() > best.length())) best = p;
                }
                if (best != null) {
                    req.rest = path.substring(best.length());
                    h = prefixRoutes.get(best);
                }
            }
            if (h == null) {
                status = 404;
                reply = fail("没有这个接口: " + path);
            } else {
                synchronized (data) {
                    reply = h.handle(req);
                }
            }
        } catch (Expired e) {
            reply = expired();
            if (rawRoutes.contains(path.toLowerCase())) status = 530;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("服务器错误: " + e);
        }
        byte[] body;
        String type;
        if (reply instanceof Raw) {
            body = ((Raw) reply).bytes;
            type = ((Raw) reply).contentType;
            if (((Raw) reply).status != 0) status = ((Raw) reply).status;
        } else if (reply instanceof String) {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---------------------------------------------------------------- replies

    /** A reply sent as is (HTML, XML, a file). */
    static class Raw {
        final byte[] bytes;
        final String contentType;
        int status;

        Raw(String text, String contentType) {
            this.bytes = text.getBytes(StandardCharsets.UTF_8);
            this.contentType = contentType;
        }

        Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static JSONObject envelope(boolean success, String message, Object data, String statusCode) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("message", message);
        o.put("data", data);
        o.put("statusCode", statusCode);
        return o;
    }

    static JSONObject ok(Object data) {
        return envelope(true, "", data, "200");
    }

    static JSONObject ok(Object data, String message) {
        return envelope(true, message, data, "200");
    }

    static JSONObject fail(String message) {
        return envelope(false, message, null, "500");
    }

    /** The expired-login reply: JsonConvert sees statusCode "401" and sends the user back to login. */
    static JSONObject expired() {
        return envelope(false, "登录已过期,请重新登录", null, "401");
    }

    /** Thrown by handlers to answer with the expired-login reply. */
    static class Expired extends RuntimeException {
    }

    // ---------------------------------------------------------------- requests

    /** One request: its query, form and multipart fields (all as one parameter map), body, files. */
    public static class Req {
        final StandInServer server;
        final HttpExchange ex;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        final Map<String, String> fileNames = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];
        /** The path after a prefix route's prefix. */
        String rest = "";

        Req(StandInServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            parseQuery(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            body = bo.toByteArray();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(ct);
            }
        }

        private void parseQuery(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String part : q.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                params.put(k, v);
            }
        }

        private void parseMultipart(String ct) {
            int bi = ct.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = ct.substring(bi + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) boundary = boundary.substring(0, semi);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, delim, headEnd + 4);
                if (next < 0) break;
                int end = next - 2; // CRLF before the delimiter
                byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = headerAttr(head, "name");
                String fileName = headerAttr(head, "filename");
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, content);
                        fileNames.put(name, fileName);
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerAttr(String head, String attr) {
            String key = attr + "=\"";
            int i = head.indexOf("; " + key);
            if (i < 0) return null;
            i += 2 + key.length();
            int j = head.indexOf('"', i);
            return j < 0 ? null : head.substring(i, j);
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        /** A parameter by name, matched without regard to case; null when absent. */
        public String p(String name) {
            String v = params.get(name);
            if (v != null) return v;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        /** The first of these parameters that is present. */
        public String p(String... names) {
            for (String n : names) {
                String v = p(n);
                if (v != null) return v;
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body (OkGo upJson / requestBody), or the form fields as JSON. */
        public JSONObject json() {
            String t = bodyText().trim();
            if (t.startsWith("{")) return JSON.parseObject(t, Feature.OrderedField);
            return new JSONObject(new LinkedHashMap<String, Object>(params));
        }

        public String method() {
            return ex.getRequestMethod();
        }

        /** Sets a cookie for the whole server (path /) on the reply, as the services' session cookies. */
        public void setCookie(String name, String value) {
            ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        /** The request path (without the query). */
        public String path() {
            return ex.getRequestURI().getPath();
        }

        /** The logged-in student named by the token parameter (or the token cookie/header); throws Expired otherwise. */
        public JSONObject user() {
            String token = token();
            String name = server.userOfToken(token);
            if (name == null) throw new Expired();
            JSONObject s = server.student(name);
            if (s == null) throw new Expired();
            return s;
        }

        /** The student if the request carries a valid token, else null (for services reached without one). */
        public JSONObject userOrNull() {
            try {
                return user();
            } catch (Expired e) {
                return null;
            }
        }

        public String token() {
            String token = p("token");
            if (token == null) token = ex.getRequestHeaders().getFirst("token");
            if (token == null) {
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                if (cookie != null) {
                    for (String c : cookie.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equalsIgnoreCase("token")) token = kv[1];
                    }
                }
            }
            return token;
        }

        /** The student of the valid token, or the first student when the request carries none (cookie-less services). */
        public JSONObject userOrDefault() {
            String token = token();
            if (token == null || token.isEmpty() || "null".equals(token)) {
                return (JSONObject) server.data.getJSONArray("students").get(0);
            }
            return user();
        }
    }

    // ---------------------------------------------------------------- helpers shared by the APIs

    /** MD5 of the UTF-8 bytes, lower-case hex. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses the app's DESUtil.encrypt: DES/CBC/PKCS5Padding, key and IV the school's desKey,
     * input upper-case hex. Returns null when the text is not such a cipher text.
     */
    String desDecrypt(String hex) {
        if (hex == null || hex.length() % 2 != 0 || hex.isEmpty()) return null;
        try {
            String k = data.getJSONObject("school").getString("desKey");
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(k.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's DESUtil.encrypt, for tests and tools. */
    public String desEncrypt(String plain) {
        try {
            String k = data.getJSONObject("school").getString("desKey");
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(k.getBytes(StandardCharsets.UTF_8)));
            byte[] out = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Next id for a collection (max id + 1), as a string. */
    static String nextId(JSONArray list, String key) {
        long max = 0;
        for (Object o : list) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) o).getString(key)));
            } catch (Exception ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static JSONObject find(JSONArray list, String key, String value) {
        if (list == null || value == null) return null;
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (value.equals(j.getString(key))) return j;
        }
        return null;
    }

    JSONArray arr(String key) {
        JSONArray a = data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data.put(key, a);
        }
        return a;
    }

    /** Copy of a JSON object without the given keys. */
    static JSONObject without(JSONObject o, String... keys) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        for (String k : keys) c.remove(k);
        return c;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in school server on " + server.baseUrl());
        JSONObject s = (JSONObject) server.data().getJSONArray("students").get(0);
        System.out.println("Student: " + s.getString("username") + " / " + s.getString("password"));
        System.out.println("School QR payload (put it in a QR code, or paste it to ScannerActivity):");
        System.out.println(server.qrPayload());
        System.out.println("Run the app with -Dokgo.redirect=" + server.baseUrl() + " so the *.example hosts reach it. Ctrl-C stops it.");
        Thread.currentThread().join();
    }
}
