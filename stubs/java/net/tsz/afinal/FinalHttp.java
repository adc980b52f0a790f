// Stand-in for the afinal library's FinalHttp: real HTTP over java.net.HttpURLConnection (the JVM's
// http.proxyHost/http.proxyPort route it). Requests run on a background executor; the callback's
// onStart, onLoading, onSuccess (the body as a UTF-8 String) and onFailure run on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int timeoutMillis = 30000;

    public FinalHttp() {
    }

    /** Connect and read timeout, in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeoutMillis = timeout;
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        get(url, null, callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params == null ? "" : params.toString();
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        send("GET", full, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send("POST", url, params == null ? new AjaxParams() : params, callBack);
    }

    @SuppressWarnings("unchecked")
    private void send(String method, String url, AjaxParams body, AjaxCallBack<? extends Object> cb) {
        final AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
        if (callBack != null) {
            mainHandler.post(callBack::onStart);
        }
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                conn.setRequestMethod(method);
                if (body != null) {
                    writeBody(conn, body);
                }
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    String reason = conn.getResponseMessage();
                    IOException e = new IOException("HTTP " + code + " " + reason + " for " + url);
                    if (callBack != null) {
                        mainHandler.post(() -> callBack.onFailure(e, code, reason));
                    }
                    return;
                }
                long length = conn.getContentLengthLong();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        long current = out.size();
                        if (callBack != null) {
                            mainHandler.post(() -> callBack.onLoading(length, current));
                        }
                    }
                }
                String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                if (callBack != null) {
                    mainHandler.post(() -> callBack.onSuccess(text));
                }
            } catch (IOException | RuntimeException e) {
                if (callBack != null) {
                    mainHandler.post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /** Characters that a request line can't carry (e.g. Chinese in a query) go as UTF-8 escapes. */
    private static String ascii(String url) {
        try {
            return new URI(url).toASCIIString();
        } catch (URISyntaxException e) {
            return url;
        }
    }

    private static void writeBody(HttpURLConnection conn, AjaxParams params) throws IOException {
        byte[] bytes = params.body();
        conn.setRequestProperty("Content-Type", params.contentType());
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(bytes);
        }
    }
}
