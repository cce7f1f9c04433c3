/*
 * Minimal blocking HTTP client over HttpURLConnection. request applies the headers and an optional
 * body, then reads the whole reply as UTF-8 text into a Response that also holds the status code.
 * Error statuses still yield a Response carrying the error body; only an IOException gives null.
 * The stream and connection are released in every case.
 */
package com.netease.nrtc.base.http;

import com.netease.nrtc.base.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpClient {

    /**
     * Immutable pair of the status code and the decoded body.
     */
    public static final class Response {
        public final int code;
        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private HttpClient() {
    }

    /** GET, or POST when there is a body; null when the server can't be reached. */
    public static Response request(String url, Map<String, String> headers, byte[] body, int timeoutMs) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout applies to connecting and to each read.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Codes of 400 and up are read from the error stream, which may be null, e.g. when the
            // reply has no body; the loop then reads nothing and the body is "".
            int code = connection.getResponseCode();
            in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new Response(code, new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
