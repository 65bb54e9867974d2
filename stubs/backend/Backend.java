/*
 * Stands in for the app's server, which cannot be had: one small HTTP server for all the host names
 * the app calls (van.service.example, so.service.example, api.beta.service.example,
 * oauth.service.example, admin.service.example, fed.dev.service.example; stubs/hosts maps them to
 * 127.0.0.1). It serves every ApiPath the app sends with the reply shapes its models read, working
 * from its own seed data (seed.json) and keeping users, SMS codes, collections and uploaded matches in
 * memory. The work itself is in Store; this class is the HTTP side.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: {@code Backend b = new Backend(); int port = b.start(80); ... b.smsCode(mobile) ... b.stop();}
 * (port 0 binds a free port), or {@code java backend.Backend [port]}, which starts it and blocks.
 */
public final class Backend {

    /** Where a route's payload goes in the reply envelope (DataConverter's mode for the path). */
    private enum Mode {
        /** {code, msg, message, content: object}; an error carries an empty content object. */
        CONTENT,
        /** {code, msg, message, content: list}; an error carries an empty list. */
        LIST,
        /** {code, msg, message, data: object}; an error carries an empty data object. */
        DATA,
        /** {code, msg, message} only. */
        PLAIN
    }

    private interface Work {
        Object run() throws IOException;
    }

    private static final List<String> PATHS = Arrays.asList("/stars", "/star_detail", "/star_data", "/index_data",
            "/search/star", "/search/sku", "/auto_complete", "/hot_keyword", "/topics", "/collection", "/match",
            "/promotion", "/app/test/test", "/user/send_SMS", "/user/user_register", "/user/find_password",
            "/user/change_nickname", "/connect/app/login", "/user");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path uploads;
    private final Store store;
    private final byte[] placeholder;
    private HttpServer server;
    private ExecutorService executor;

    public Backend() throws IOException {
        uploads = Files.createTempDirectory("look-backend-");
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            store = new Store(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.Seed.class), uploads);
        }
        try (InputStream in = Backend.class.getResourceAsStream("placeholder.png")) {
            placeholder = readAll(in);
        }
    }

    /** Listens on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        Files.createDirectories(uploads);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        int bound = server.getAddress().getPort();
        store.imageBase = "http://van.service.example" + (bound == 80 ? "" : ":" + bound);
        return bound;
    }

    /** Stops listening and removes the uploaded files (start may be called again). */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        File[] files = uploads.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.toFile().delete();
    }

    /** The last unused SMS code sent to this mobile number (what the phone would show), or null. */
    public String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** How many times this push token has been registered through POST /user. */
    public int pushRegistrations(String token) {
        return store.pushRegistrations(token);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend();
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Look backend listening on 127.0.0.1:" + port);
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            Store.Upload file = readBody(ex, p);

            if ("GET".equals(method) && path.startsWith("/img/") && path.endsWith(".png")
                    && store.hasImage(path.substring(5, path.length() - 4))) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            if ("GET".equals(method) && path.startsWith("/upload/")) {
                Path f = store.uploaded(path.substring(8));
                if (f != null) {
                    String type = Files.probeContentType(f);
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
                    return;
                }
            }
            if ("GET".equals(method) && path.equals("/templates/wap/topic/topic_look.html")) {
                String page = store.topicPage(p.get("id"));
                if (page != null) {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }

            switch (method + " " + path) {
                case "GET /stars": reply(ex, Mode.CONTENT, () -> store.stars(p)); break;
                case "GET /star_detail": reply(ex, Mode.CONTENT, () -> store.starDetail(p)); break;
                case "GET /star_data": reply(ex, Mode.CONTENT, () -> store.moreStars(p)); break;
                case "GET /index_data": reply(ex, Mode.CONTENT, () -> store.home(p)); break;
                // the same search serves van (API_SEARCH_STAR, page in "flag") and so (API_TESTDATA)
                case "GET /search/star": reply(ex, Mode.CONTENT, () -> store.searchStars(p)); break;
                case "GET /search/sku": reply(ex, Mode.CONTENT, () -> store.searchSkus(p)); break;
                case "GET /auto_complete": reply(ex, Mode.LIST, () -> store.autoComplete(p)); break;
                case "GET /hot_keyword": reply(ex, Mode.LIST, store::hotKeywords); break;
                case "GET /topics": reply(ex, Mode.CONTENT, () -> store.topics(p)); break;
                case "GET /promotion": reply(ex, Mode.CONTENT, () -> store.promotion(p)); break;
                case "POST /collection": reply(ex, Mode.LIST, () -> store.collect(p)); break;
                case "GET /collection": reply(ex, Mode.CONTENT, () -> store.collection(p)); break;
                case "GET /match":
                    reply(ex, Mode.CONTENT, () -> p.containsKey("match_id") ? store.matchDetail(p) : store.matches(p));
                    break;
                case "POST /match":
                    reply(ex, Mode.CONTENT, () -> {
                        String oper = Store.require(p, "oper");
                        if ("add".equals(oper)) return store.addMatch(p, file);
                        if ("del".equals(oper)) return store.deleteMatch(p);
                        throw new Store.Fail("10003", "不支持的操作");
                    });
                    break;
                case "GET /app/test/test": sendJson(ex, 200, store.banner(p)); break;
                case "POST /user/send_SMS": reply(ex, Mode.DATA, () -> store.sendSms(p)); break;
                case "POST /user/user_register": reply(ex, Mode.DATA, () -> store.register(p)); break;
                case "POST /user/find_password": reply(ex, Mode.DATA, () -> store.findPassword(p)); break;
                case "POST /user/change_nickname": reply(ex, Mode.DATA, () -> store.changeNickname(p)); break;
                case "POST /connect/app/login": reply(ex, Mode.DATA, () -> store.login(p)); break;
                case "POST /user":
                    reply(ex, Mode.PLAIN, () -> {
                        store.registerDevice(p);
                        return null;
                    });
                    break;
                default:
                    boolean known = PATHS.contains(path);
                    sendJson(ex, known ? 405 : 404, envelope(Mode.PLAIN, null,
                            new Store.Fail(known ? "405" : "404", known ? "method not allowed" : "not found")));
            }
        } catch (RuntimeException | IOException e) {
            sendJson(ex, 500, envelope(Mode.PLAIN, null, new Store.Fail("500", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** Runs a route's work and sends its payload (or its Fail) in the envelope of the mode. */
    private void reply(HttpExchange ex, Mode mode, Work work) throws IOException {
        Map<String, Object> body;
        try {
            body = envelope(mode, work.run(), null);
        } catch (Store.Fail f) {
            body = envelope(mode, null, f);
        }
        sendJson(ex, 200, body);
    }

    /**
     * code "1" and msg/message "ok" on success; code "0", error_code and the error text in msg and
     * message on failure. An error still carries an empty content/data, since the app only calls its
     * callbacks (and shows msg) when the parsed payload is there.
     */
    private static Map<String, Object> envelope(Mode mode, Object payload, Store.Fail fail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", fail == null ? "1" : "0");
        m.put("msg", fail == null ? "ok" : fail.getMessage());
        m.put("message", fail == null ? "ok" : fail.getMessage());
        if (fail != null) m.put("error_code", fail.code);
        if (mode == Mode.CONTENT) m.put("content", fail == null ? payload : new LinkedHashMap<>());
        if (mode == Mode.LIST) m.put("content", fail == null ? payload : new ArrayList<>());
        if (mode == Mode.DATA) m.put("data", fail == null ? payload : new LinkedHashMap<>());
        return m;
    }

    /** Puts form fields of a POST into p; returns the file part of a multipart body, if any. */
    private static Store.Upload readBody(HttpExchange ex, Map<String, String> p) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) return null;
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (type != null && type.startsWith("multipart/form-data") && m.find()) return parseMultipart(body, m.group(1), p);
        parseForm(new String(body, StandardCharsets.UTF_8), p);
        return null;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Store.Upload parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Store.Upload file = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF (or the final "--")
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blankLine, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name"), filename = attribute(head, "filename");
            if (filename != null) file = new Store.Upload(filename, data);
            else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            at = next;
        }
        return file;
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) if (data[i + k] != pattern[k]) continue outer;
            return i;
        }
        return -1;
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
