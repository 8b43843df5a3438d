// Stand-in for V-Guard's threat-intelligence server: one local HTTP server that keeps each body it is sent (POST or
// PUT) under the path it arrived on, and answers a GET on a path with the last body it holds there (404 when it
// holds none). The paths are whatever the app asks for; none is written down here.
package servers.vguard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThreatIntelligenceServer {
    /** path -> the bodies it was sent there, oldest first. */
    public final Map<String, List<String>> held = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Starts on a free local port; returns the base URL, which ends in "/" as the app's paths are relative. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Keeps a body under a path, as a POST there would (how files to serve, such as signatures, are published). */
    public void put(String path, String body) {
        held.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer = new byte[0];
        int code = 200;
        if ("GET".equals(exchange.getRequestMethod())) {
            List<String> bodies = held.get(path);
            if (bodies == null || bodies.isEmpty()) {
                code = 404;
            } else {
                answer = bodies.get(bodies.size() - 1).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
