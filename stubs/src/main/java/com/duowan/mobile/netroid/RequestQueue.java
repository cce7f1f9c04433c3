// Stand-in for the Netroid HTTP library: runs each request on a worker thread over OkHttp and
// hands the listener's callbacks to the main thread, as Netroid does.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class RequestQueue {

    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public RequestQueue(OkHttpClient client, int threadPoolSize) {
        this.client = client;
        this.executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> Request<T> add(final Request<T> request) {
        final Listener<T> listener = request.getListener();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreExecute();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                NetroidError error = null;
                try {
                    result = request.perform(client);
                } catch (NetroidError e) {
                    error = e;
                } catch (Exception e) {
                    error = new NetroidError(e);
                }
                final T response = result;
                final NetroidError failure = error;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failure == null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError(failure);
                        }
                        listener.onFinish();
                    }
                });
            }
        });
        return request;
    }
}
