/*
 * Sends one HTTP request with a 3 s connect and read timeout and reports the outcome through its
 * callback. GslbRequestRunner calls send on its own thread, so the callback runs there too. A
 * body, when given, is sent as UTF-8 JSON. The body of a 200 answer goes to onHttpComplete, and
 * any other outcome goes to onHttpError.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP call to the scheduling server, made by GslbRequestRunner on its own thread; the answer's
 * body, or what went wrong, goes to the callback.
 */
public final class GslbRequest {

    /**
     * Each send calls one of these, once, on the runner's thread.
     */
    public interface HttpCallback {
        void onHttpError(String message);

        void onHttpComplete(String responseBody);
    }

    private final String method;
    private final String url;
    private final String body;
    private final HttpCallback callback;

    public GslbRequest(String method, String url, String body, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    void send() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // A null body sends no output, as for a GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // The body of a non-200 answer is not read, and the callback gets only the code, for
            // example "http code 404".
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onHttpError("http code " + code);
                return;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            callback.onHttpComplete(new String(answer.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("NEGslbRequest", "gslb request " + url + " failed: " + e);
            // String.valueOf turns a null message into "null"; a malformed URL also ends here,
            // before any connection exists.
            callback.onHttpError(String.valueOf(e.getMessage()));
        } finally {
            // connection is still null when building the URL failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
