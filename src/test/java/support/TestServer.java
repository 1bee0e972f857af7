package support;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server on 127.0.0.1 answering what a test gives it, keyed by the request URI up to
 * its first '&' ("/data/2.5/weather?q=Paris", "/images/len.txt"); anything else gets the API's
 * 404 reply.
 */
public final class TestServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String key = ex.getRequestURI().toString().split("&")[0];
            requests.add(key);
            byte[] body = replies.getOrDefault(key,
                    "{\"cod\":\"404\",\"message\":\"city not found\"}".getBytes(StandardCharsets.UTF_8));
            ex.sendResponseHeaders(replies.containsKey(key) ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void reply(String key, String body) {
        replies.put(key, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves len.txt and that many blank blurbN.png images under /images/. */
    public void serveImages(int count) throws IOException {
        reply("/images/len.txt", count + "\n");
        byte[] png = getClass().getResourceAsStream("/images/night1.png").readAllBytes();
        for (int i = 1; i <= count; i++) replies.put("/images/blurb" + i + ".png", png);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
