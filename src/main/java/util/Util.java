package util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 支付用的同步 HTTP 工具（在后台线程里调用）
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * 同步 POST：把 entity 作为请求体发到 url，返回应答体的字节。
     * entity 的每个字符按 ISO-8859-1 写出一个字节：调用方把 UTF-8 字节按 ISO-8859-1 转成了字符串，
     * 这样写出去的就是原来的 UTF-8 字节。
     *
     * @return 应答体；entity 为 null、连接失败或应答不是 2xx 时返回 null
     */
    public static byte[] httpPost(String url, String entity) {
        if (url == null || url.length() == 0 || entity == null) {
            Log.e(TAG, "httpPost, url or entity is null");
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setDoOutput(true);
            byte[] body = entity.getBytes("ISO-8859-1");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "httpPost fail, status code = " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "httpPost exception, e = " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
