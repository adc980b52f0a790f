// The backend's stand-in (not the real server): the one helper that tests use to start it.
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * TestBackend.start() starts the stand-in in-process on a free port once (per class loader), and
 * points this JVM's HTTP proxy at it so that every http:// URL of the app (.example hosts, fixed
 * IPs) reaches it, and its HTTPS proxy and HttpsURLConnection's trust at its HTTPS side. TestBackend.reset() puts the store back to the seed between tests.
 */
public final class TestBackend {
    private static Backend backend;

    private TestBackend() { }

    public static synchronized Backend start() {
        if (backend == null) {
            try {
                backend = new Backend(Store.fromSeed()).start(0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.httpsProxyPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.clientTls().getSocketFactory());
        return backend;
    }

    /** Starts it if needed, then restores the seed data and drops uploads. */
    public static Backend reset() {
        Backend b = start();
        b.store.reset();
        return b;
    }

    /** Copies of a table's current rows. */
    public static List<JsonObject> rows(String table) {
        return start().store.rows(table);
    }
}
