// Stand-in for the object-storage (NOS) upload SDK, which is not served: the members NosUploadTools calls.
package com.netease.cloud.nos.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a file to the storage server: a PUT of its bytes to {host}/nos/{bucket}/{object} with
 * the upload token in the x-nos-token header. The host is this machine's stand-in server, named
 * by the app.host setting; without it there is no server to upload to and the upload fails.
 */
public class WanAccelerator {

    /**
     * The context and uploadContext arguments are ignored, and onUploadContextCreate and
     * onCanceled are never called, so each upload sends the whole file in one request, where the
     * NOS SDK uploads in parts and can resume from a context.
     */
    public static UploadTaskExecutor putFileByHttps(Context context, final File file, final Object fileParam,
                                                    String uploadContext, final WanNOSObject obj,
                                                    final Callback callback) throws InvalidParameterException {
        if (file == null || !file.isFile() || obj == null || obj.bucket == null || obj.object == null || obj.token == null) {
            throw new InvalidParameterException("file, bucket, object and token are needed");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CallRet ret;
                boolean ok = false;
                try {
                    String host = System.getProperty("app.host");
                    if (host == null || host.isEmpty()) {
                        throw new IllegalStateException("no storage server (app.host is not set)");
                    }
                    // Unlike the SDK, which sends to the NOS servers over HTTPS, the request goes
                    // to the app.host server over whatever scheme that setting names.
                    HttpURLConnection conn = (HttpURLConnection) new URL(host + "/nos/" + obj.bucket + "/"
                            + URLEncoder.encode(obj.object, "UTF-8")).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("x-nos-token", obj.token);
                    if (obj.contentType != null) {
                        conn.setRequestProperty("Content-Type", obj.contentType);
                    }
                    final long total = file.length();
                    conn.setFixedLengthStreamingMode(total);
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        byte[] buf = new byte[64 * 1024];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            sent += n;
                            final long current = sent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProcess(fileParam, current, total);
                                }
                            });
                        }
                    }
                    int code = conn.getResponseCode();
                    InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    if (body != null) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = body.read(buf)) > 0; ) {
                            text.write(buf, 0, n);
                        }
                        body.close();
                    }
                    ret = new CallRet(text.toString("UTF-8"));
                    ok = code == 200;
                } catch (Exception e) {
                    ret = new CallRet(String.valueOf(e));
                }
                final CallRet result = ret;
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }, "nos-upload");
        thread.start();
        // The executor returned here offers no way to cancel, so the thread runs on and its
        // outcome still reaches the callback.
        return new UploadTaskExecutor(thread);
    }
}
