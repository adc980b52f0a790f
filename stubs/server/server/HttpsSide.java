// The backend's stand-in (not the real server): its HTTPS side. A CONNECT proxy on 127.0.0.1 tunnels
// the app's own https://service.example calls to an HTTPS server that answers as the HTTP one does;
// a CONNECT to any other host (the WeChat order call) is refused. The certificate is self-signed,
// made once per run by the JDK's keytool; runs and tests trust it through clientTls().
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class HttpsSide {
    /** The one host the app asks over HTTPS, and the name in the certificate. */
    static final String HOST = "service.example";
    private static final char[] PASS = "stand-in".toCharArray();

    private final HttpsServer https;
    private final ServerSocket proxy;
    private final Executor executor;
    /** Trusts the certificate: runs and tests make it the default of HttpsURLConnection. */
    final SSLContext clientTls;

    HttpsSide(HttpHandler handler, Executor executor) throws IOException {
        this.executor = executor;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile())) { keys.load(in, PASS); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASS);
            SSLContext serverTls = SSLContext.getInstance("TLS", "SunJSSE");
            serverTls.init(kmf.getKeyManagers(), null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keys);
            clientTls = SSLContext.getInstance("TLS", "SunJSSE");
            clientTls.init(null, tmf.getTrustManagers(), null);
            https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        } catch (GeneralSecurityException e) {
            throw new IOException("backend stand-in: no TLS", e);
        }
        https.createContext("/", handler);
        https.setExecutor(executor);
        https.start();
        proxy = new ServerSocket(0, 50, loopback);
        executor.execute(this::acceptLoop);
    }

    /** The port that runs and tests give as https.proxyPort. */
    int proxyPort() { return proxy.getLocalPort(); }

    void stop() {
        https.stop(0);
        try { proxy.close(); } catch (IOException ignored) { }
    }

    /** The self-signed key pair for HOST, made by keytool once per JVM. */
    private static File keyStoreFile() throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "backend-stand-in-" + ProcessHandle.current().pid() + ".p12");
        if (file.exists()) return file;
        File made = new File(file.getPath() + "." + System.nanoTime());
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", made.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Files.move(made.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        file.deleteOnExit();
        return file;
    }

    private void acceptLoop() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** "CONNECT service.example:443" is joined to the HTTPS server; anything else gets 403. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            String[] line = head.split("\r\n", 2)[0].split(" ");
            String host = line.length > 1 ? line[1].replaceFirst(":\\d+$", "") : "";
            if (!line[0].equalsIgnoreCase("CONNECT") || !host.equalsIgnoreCase(HOST)) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            executor.execute(() -> pipe(client, server));
            pipe(server, client);
        } catch (IOException e) {
            try { client.close(); } catch (IOException ignored) { }
        }
    }

    /** The request head up to its blank line, read byte by byte so that no TLS byte is taken. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            if (b == '\n' && head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) break;
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try { from.close(); to.close(); } catch (IOException ignored) { }
        }
    }
}
