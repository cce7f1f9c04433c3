package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The patch files that the patch config names (/patch/files/{name}), from the folder patch/ beside
 * this class's data.
 */
class PatchFileHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/patch/files/".length());
        byte[] bytes = null;
        if (name.matches("[\\w.-]+")) {
            try (InputStream in = PatchFileHandler.class.getResourceAsStream("patch/" + name)) {
                bytes = in == null ? null : StandInServer.readAll(in);
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
