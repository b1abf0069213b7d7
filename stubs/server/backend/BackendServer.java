// Replacement for the app's backend at http://backend.example/api/, which can't be had here. The
// app reaches it through the JVM's proxy settings (http.proxyHost, http.proxyPort).
// GetAppGrid.php answers the apps of apps.txt (name|package), less the posted package, each with
// icon.png as its icon; SaveAppCount.php records one install for the posted package and answers
// that package's count. Start: java backend.BackendServer PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private static final Path DATA = Paths.get("stubs/server/backend");
    private final HttpServer server;
    private final Map<String, Integer> installs = new HashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/GetAppGrid.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String caller = postedPackage(exchange);
                StringBuilder json = new StringBuilder("{\"data\":[");
                for (String line : Files.readAllLines(DATA.resolve("apps.txt"), StandardCharsets.UTF_8)) {
                    String[] app = line.split("\\|");
                    if (app.length < 2 || app[1].equals(caller)) {
                        continue;
                    }
                    if (json.charAt(json.length() - 1) == '}') {
                        json.append(',');
                    }
                    json.append("{\"appName\":\"").append(app[0]).append("\",\"appIcon\":\"http://")
                            .append(exchange.getRequestHeaders().getFirst("Host"))
                            .append("/api/icon.png\",\"appPackageName\":\"").append(app[1]).append("\"}");
                }
                answer(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/api/SaveAppCount.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String caller = postedPackage(exchange);
                int count;
                synchronized (installs) {
                    count = installs.containsKey(caller) ? installs.get(caller) + 1 : 1;
                    installs.put(caller, count);
                }
                answer(exchange, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/api/icon.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "image/png", Files.readAllBytes(DATA.resolve("icon.png")));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int installs(String packageName) {
        synchronized (installs) {
            return installs.containsKey(packageName) ? installs.get(packageName) : 0;
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String postedPackage(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, read);
        }
        for (String field : body.toString("UTF-8").split("&")) {
            if (field.startsWith("packageName=")) {
                return URLDecoder.decode(field.substring("packageName=".length()), "UTF-8");
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(Integer.parseInt(args[0]));
    }
}
