// The backend's stand-in (not the real server): a small HTTP server on 127.0.0.1 that is also the
// app's HTTP proxy, answering the app's api/... paths from an in-memory store seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * Runs and tests point http.proxyHost/http.proxyPort here, so a request line holds the whole URL
 * (http://service.example/api/...); plain paths work too. The host is ignored: the route is the path
 * from "api/" on, case-insensitive. Every answer is {"Result", "ErrorMessage", "ResultData"}; an
 * unknown path is 404 with Result false; CONNECT is refused on this port (HTTPS goes through
 * {@link HttpsSide}, its https.proxyPort). GET files/NAME serves an upload; any other GET of a picture
 * (.png, .jpg, .jpeg, .gif) is a placeholder: a PNG of one solid colour that its path picks.
 *
 * Endpoints: new Backend(store).on("api/Area/Name", r -> ...) with a {@link Handler}; each area has
 * one class with a static register(Backend), listed in {@link Areas}.
 */
public class Backend {
    /** Where uploaded files are served (any host reaches this server through the proxy). */
    public static final String FILE_URL = "http://files.example/files/";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** An endpoint. Its return value becomes ResultData of a Result true answer (a {@link Reply} is sent as it is); throwing {@link Fail} answers Result false. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Answers Result false with this message. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public Fail(String message) { super(message); }
    }

    /** A full answer, for the rare endpoint that needs Result false with data, or a message with true. */
    public static final class Reply {
        final boolean result; final String message; final Object data;
        public Reply(boolean result, String message, Object data) { this.result = result; this.message = message; this.data = data; }
        public static Reply ok(Object data) { return new Reply(true, "", data); }
        public static Reply fail(String message, Object data) { return new Reply(false, message, data); }
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private HttpsSide https;

    public Backend(Store store) {
        this.store = store;
        Areas.registerAll(this);
    }

    /** Registers an endpoint, e.g. on("api/UserHelp/GetUserHelpPage", r -> r.rows("UserHelp", null)). */
    public Backend on(String path, Handler h) {
        routes.put(key(path).toLowerCase(), h);
        return this;
    }

    public Backend start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        https = new HttpsSide(this::exchange, executor);
        return this;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The CONNECT proxy for https://service.example (https.proxyHost/https.proxyPort). */
    public int httpsProxyPort() { return https.proxyPort(); }

    /** A TLS context that trusts the stand-in's self-signed certificate. */
    public SSLContext clientTls() { return https.clientTls; }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop();
    }

    /** "METHOD path params" of every request so far, oldest first. */
    public List<String> requests() { synchronized (log) { return new ArrayList<>(log); } }

    /** Answers one request without HTTP (for a quick check or a test). */
    public String call(String method, String path, String rawQuery, String contentType, byte[] body) {
        synchronized (store) {
            Req r = new Req(method, key(path), rawQuery, contentType, body, store);
            log.add(method + " " + r.path + " " + r.params());
            Handler h = routes.get(r.path.toLowerCase());
            if (h == null) return null;
            Object out;
            try {
                out = h.handle(r);
            } catch (Fail f) {
                out = Reply.fail(f.getMessage(), null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            Reply reply = out instanceof Reply ? (Reply) out : Reply.ok(out);
            return envelope(reply.result, reply.message, reply.data);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (method.equalsIgnoreCase("CONNECT")) {
                send(ex, 405, envelope(false, "HTTPS is not served by the backend stand-in", null), "application/json");
                return;
            }
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            String decodedPath = uri.getPath() == null ? path : uri.getPath();
            int f = decodedPath.indexOf("/files/");
            if (f >= 0 && method.equalsIgnoreCase("GET")) {
                byte[] file = store.file(decodedPath.substring(f + 7));
                if (file != null) { sendBytes(ex, 200, file, "application/octet-stream"); return; }
            } else if (method.equalsIgnoreCase("GET") && decodedPath.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
                sendBytes(ex, 200, placeholder(decodedPath), "image/png");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String answer;
            try {
                answer = call(method, decodedPath, uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, envelope(false, "backend stand-in error: " + e, null), "application/json");
                return;
            }
            if (answer == null) send(ex, 404, envelope(false, "no such endpoint: " + key(decodedPath), null), "application/json");
            else send(ex, 200, answer, "application/json");
        } finally {
            ex.close();
        }
    }

    /** Distinct colours for placeholder pictures: red, orange, yellow, green, teal, blue, purple, pink. */
    private static final int[] COLOURS = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00897B, 0x1E88E5, 0x8E24AA, 0xD81B60};

    /** A 160 × 160 PNG of one colour, picked from {@link #COLOURS} by the picture's path. */
    static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The route of a path: from "api/" on (case kept), else the path without its leading slash. */
    static String key(String path) {
        String p = path == null ? "" : path;
        if (p.contains("://")) p = URI.create(p).getPath();
        int i = p.toLowerCase().indexOf("api/");
        if (i >= 0 && (i == 0 || p.charAt(i - 1) == '/')) return p.substring(i);
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    public static String envelope(boolean result, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", result);
        o.addProperty("ErrorMessage", message == null ? "" : message);
        o.add("ResultData", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        sendBytes(ex, code, text.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Starts on the given port (first argument, default 0 = a free one) and prints the port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Backend b = new Backend(Store.fromSeed()).start(port);
        System.err.println("backend stand-in (not the real server) on 127.0.0.1:" + b.port()
                + "; use it as the HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + b.port()
                + ", -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + b.httpsProxyPort() + ")");
        System.out.println(b.port());
    }
}
