/*
 * Posts a JSON body over HttpURLConnection with 15-second connect and read timeouts and returns
 * the raw HTTP status, leaving the caller to judge success.
 */
package com.netease.mobidroid;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends the events over HttpURLConnection, with DAConfig's SSL factory for https.
 */
public class DefaultDAClient implements DAClient {

    private static final int TIMEOUT_MILLIS = 15000;

    @Override
    public int post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // DAConfig's socket factory is set only on https connections, and only when one is
        // configured; otherwise the platform default stays.
        if (connection instanceof HttpsURLConnection && DAConfig.getInstance().getSslSocketFactory() != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(DAConfig.getInstance().getSslSocketFactory());
        }
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                // The body stream is closed before the status is read, which completes the
                // request.
                out.close();
            }
            // Statuses that are not 2xx are returned, not thrown; only transport failures raise
            // IOException.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
