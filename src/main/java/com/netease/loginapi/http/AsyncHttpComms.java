/*
 * Sends a form POST on the LoginTasks thread, reads the reply as the {status, message, data}
 * envelope, and turns it into either a result or a URSException tagged with an error type. The
 * outcome is then posted to the main looper, so the builder's callback always runs on the main
 * thread. The builder carries the parameters, the callback and the tag through both threads.
 * exchange does the blocking network work, and post only sorts its outcome into the three error
 * types.
 */
package com.netease.loginapi.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.LoginTasks;
import com.netease.loginapi.expose.URSException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs a request on the SDK's thread and hands the answer to its callback on the main thread:
 * onSuccess with the answer's data, or onError with the error type (what) and an exception that
 * carries the result code.
 */
public class AsyncHttpComms {

    /** The server answered with a status other than 200; the code is that status. */
    public static final int ERROR_SERVER = 1;
    /** The server could not be reached or read (URSErrorHandler type 1 << 30). */
    public static final int ERROR_IO = 1 << 30;
    /** The answer could not be understood (URSErrorHandler type 1 << 29). */
    public static final int ERROR_RUNTIME = 1 << 29;

    /**
     * Applied separately to the connect and the read, so one request can wait up to about 30
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface AsyncCommsCallback {
        void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object tag);

        void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int what, Object tag);
    }

    static void post(final String url, final URSHttp.AsyncCommsBuilder builder) {
        LoginTasks.run(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                URSException error = null;
                int what = 0;
                try {
                    JSONObject answer = new JSONObject(exchange(url, builder.params));
                    // A reply without a status gets -1, so it becomes an ERROR_SERVER failure with
                    // code -1.
                    int status = answer.optInt("status", -1);
                    if (status == 200) {
                        data = answer.opt("data");
                    } else {
                        error = new URSException(status, answer.optString("message"));
                        what = ERROR_SERVER;
                    }
                } catch (IOException e) {
                    // Any failure to connect, write or read is reported as code 502 with the
                    // ERROR_IO type.
                    error = new URSException(502, String.valueOf(e));
                    what = ERROR_IO;
                } catch (Exception e) {
                    // Anything else, such as a body that is not JSON (for example an empty error
                    // body), ends up here with code -1 and ERROR_RUNTIME.
                    error = new URSException(-1, String.valueOf(e));
                    what = ERROR_RUNTIME;
                }
                // A JSON null in data is handed to the callback as a plain Java null.
                final Object result = data == JSONObject.NULL ? null : data;
                final URSException failure = error;
                final int type = what;
                // The values are copied into finals above because the main-thread Runnable
                // captures them after this method has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            // On success the code passed is always 200, because only status 200
                            // reaches this branch.
                            builder.callback.onSuccess(result, builder, 200, builder.tag);
                        } else {
                            builder.callback.onError(failure, builder, type, builder.tag);
                        }
                    }
                });
            }
        });
    }

    private static String exchange(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            // Keys and values are URL-encoded in insertion order and joined with &; for example
            // {a:"1 2", b:"x"} gives "a=1+2&b=x".
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Statuses of 400 and above are read from the error stream, so the server's JSON error
            // envelope can still be parsed.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // A null stream leaves the body empty, and the caller's JSON parse then fails into
            // ERROR_RUNTIME.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
