package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * The public address of the files uploaded to the storage stand-in (/uploads/{object}): answers the
 * bytes stored under that object name, in whichever bucket they went.
 */
class UploadFileHandler implements HttpHandler {

    private final Store store;

    UploadFileHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String object = exchange.getRequestURI().getPath().substring("/uploads/".length());
        byte[] bytes = null;
        synchronized (store) {
            for (Map.Entry<String, byte[]> upload : store.uploads.entrySet()) {
                if (upload.getKey().substring(upload.getKey().indexOf('/') + 1).equals(object)) {
                    bytes = upload.getValue();
                }
            }
        }
        StandInServer.sendFile(exchange, bytes);
    }
}
