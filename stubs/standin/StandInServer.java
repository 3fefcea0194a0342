/*
 * Stand-in for the outside servers the program calls (the wallpaper API, the call-effects list and
 * media, the theme catalogue and its OSS bucket, the weather API, the ad configuration and upgrade
 * information): one small local HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). It serves
 * the data files that a test or a run hands to start(dataDir): a request for /a/b returns the file
 * dataDir/a/b; each API is its own handler class in this package, working on those files.
 * Point the program at it with the system property screenlock.server = the URL start() returns.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static File dataDir;

    private StandInServer() {
    }

    /** Starts the server on a free port of 127.0.0.1 and returns its base URL, e.g. http://127.0.0.1:PORT */
    public static synchronized String start(File dir) throws IOException {
        stop();
        dataDir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new FileHandler());
        // Each API's handler (the longest matching path wins over the plain files):
        server.createContext("/callLock/ads_config", new AdsConfigHandler());
        server.createContext("/zxl-new-theme/", new OssBucketHandler());
        server.createContext("/index.php", new WallpaperApiHandler());
        server.createContext("/img/", new WallpaperImageHandler());
        server.createContext("/callLock/call_flash", new CallFlashHandler());
        server.createContext("/goweatherex/", new WeatherHandler());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static File dataDir() {
        return dataDir;
    }

    /** The request's query parameters, decoded. */
    public static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    public static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, new byte[0], null);
    }

    /** Sends a data file, or 404 when there is none. */
    public static void sendFile(HttpExchange ex, File file) throws IOException {
        if (file == null || !file.isFile()) {
            notFound(ex);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(ex, 200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
    }

    /** The text of the data file at path, or null when there is none. */
    public static String readText(String path) throws IOException {
        File file = dataFile(path);
        return file == null || !file.isFile() ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The data file for a request path, or null if the path leaves the data folder. */
    public static File dataFile(String path) throws IOException {
        File file = new File(dataDir, path);
        String root = dataDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(root) ? file : null;
    }

    /** Plain files of the data folder, by request path. */
    static final class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            sendFile(ex, dataFile(ex.getRequestURI().getPath()));
        }
    }
}
