/*
 * Base of the stand-in servers (account server, statistics server): a small HTTP server on this machine's
 * loopback that answers each POST body through answer(path, body).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public abstract class StandinServer {
    private HttpServer server;

    protected abstract String answer(String path, String body) throws Exception;

    public void start(int port, String context) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(context, exchange -> {
            byte[] out;
            int status = 200;
            try {
                out = answer(exchange.getRequestURI().getPath(),
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                out = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
