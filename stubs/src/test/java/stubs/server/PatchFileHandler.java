package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;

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
        StandInServer.sendFile(exchange, bytes);
    }
}
