// Stand-in for the Netroid HTTP library: a request that a RequestQueue performs on a worker thread.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private Listener<T> listener;

    protected Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Listener<T> getListener() {
        return listener;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Does the request's work over OkHttp and returns its result; called on a worker thread.
     */
    protected abstract T perform(OkHttpClient client) throws Exception;

    /**
     * Hands a download's progress to the listener on the main thread.
     */
    protected void postProgress(final long fileSize, final long downloadedSize) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressChange(fileSize, downloadedSize);
                }
            });
        }
    }
}
