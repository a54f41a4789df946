package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The one local HTTP server that stands in for every host the app's code names (files.example,
 * dl.dropboxusercontent.com, media-host.example, the translation service). It answers by path
 * alone, from the files under stubs/server/files plus the files handed to start (the database
 * zip), and /flashcard/assets/... from the app's src/main/assets. Requests come through the HTTP
 * proxy setting, so they carry the absolute URL; the host is ignored.
 *
 * It runs once per JVM: the port is kept in a System property, because Robolectric may load this
 * class more than once (one sandbox class loader per configuration).
 */
public final class StubServer {
    public static final String PORT_PROPERTY = "stubserver.port";
    private static final String ANSWER_PROPERTY = "stubserver.answer:";
    private static final String HTTPS_PROPERTY = "stubserver.https-as-http";
    private static final String ASSETS_PATH = "/flashcard/assets/";
    private static final File ASSETS = new File("src/main/assets");

    private StubServer() {
    }

    /**
     * Starts the server on a free loopback port (unless it runs already) and returns its port.
     * extra maps a path such as "/s/v61di0x1h1qiy0k/db1.zip" to a file made at start.
     */
    public static synchronized int start(final File root, final Map<String, File> extra) throws IOException {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, root, extra);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        return port;
    }

    /**
     * Points the code's URLs at the server: HTTP goes through it as a proxy, and https URLs are
     * opened as http ones (one URLStreamHandlerFactory per JVM, so the guard is a System
     * property, seen by every class loader).
     */
    public static synchronized void useForAllUrls(int port) {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        if (System.getProperty(HTTPS_PROPERTY) == null) {
            System.setProperty(HTTPS_PROPERTY, "true");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return asHttp(url).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    return asHttp(url).openConnection(proxy);
                }
            });
        }
    }

    private static URL asHttp(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile());
    }

    /**
     * Makes the server answer path with this status and body instead of its file, until
     * clearAnswers (a test's error case: "404", "", or a settings body with another status).
     */
    public static void answer(String path, int status, String body) {
        System.setProperty(ANSWER_PROPERTY + path, status + " " + body);
    }

    public static void clearAnswers() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(ANSWER_PROPERTY)) {
                System.clearProperty(name);
            }
        }
    }

    private static void answer(HttpExchange exchange, File root, Map<String, File> extra) throws IOException {
        try (InputStream request = exchange.getRequestBody()) {
            request.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        String given = System.getProperty(ANSWER_PROPERTY + path);
        if (given != null) {
            int space = given.indexOf(' ');
            sendText(exchange, Integer.parseInt(given.substring(0, space)),
                    given.substring(space + 1).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(Translation.PATH)) {
            sendText(exchange, 200, Translation.answer(root, exchange.getRequestURI().getRawQuery())
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = extra.containsKey(path) ? extra.get(path) : new File(root, path);
        // The group list's card pictures and sounds are the app's own assets.
        if (path.startsWith(ASSETS_PATH)) {
            file = new File(ASSETS, path.substring(ASSETS_PATH.length()));
        }
        // Every listening item's audio (/Music/<type>_<id>.mp3) is the same short tone.
        if (!file.isFile() && path.startsWith("/Music/") && path.endsWith(".mp3")) {
            file = new File(root, "Music/listening.mp3");
        }
        if (!file.isFile() || path.contains("..")) {
            send(exchange, 404, new byte[0]);
            return;
        }
        if (extra.containsKey(path)) {
            sendSlowly(exchange, Files.readAllBytes(file.toPath()));
        } else if (path.endsWith("app_setting.txt")) {
            // The pro key is the real server's secret: here it is one nobody holds, made anew at
            // every answer, so ProService refuses every key (an empty one too).
            sendText(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replaceAll("\"pro_key\"\\s*:\\s*\"\"", "\"pro_key\": \"" + java.util.UUID.randomUUID() + "\"")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".txt") || path.endsWith(".json")) {
            sendText(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * The database zip comes in 1 KB pieces 300 ms apart, as over a slow line, so the app's
     * download progress has steps to show.
     */
    private static void sendSlowly(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int start = 0; start < body.length; start += 1024) {
                if (start > 0) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                out.write(body, start, Math.min(1024, body.length - start));
                out.flush();
            }
        }
    }

    /** Text answers are UTF-8, as the real hosts send them. */
    private static void sendText(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
