// Stand-in for the Netroid HTTP library: queues file downloads on a RequestQueue, at most
// parallelTaskCount at a time.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.util.LinkedList;

public class FileDownloader {

    private final RequestQueue requestQueue;
    private final int parallelTaskCount;
    private final LinkedList<Runnable> waiting = new LinkedList<Runnable>();
    private int running;

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.requestQueue = queue;
        this.parallelTaskCount = parallelTaskCount;
    }

    public FileDownloadRequest buildRequest(String storeFilePath, String url) {
        return new FileDownloadRequest(storeFilePath, url);
    }

    /**
     * Returns nothing here, while Netroid's add returns a DownloadController for pausing or
     * discarding the task. In this stub a queued download cannot be stopped.
     */
    public void add(String storeFilePath, String url, final Listener<Void> listener) {
        final FileDownloadRequest request = buildRequest(storeFilePath, url);
        request.setListener(new Listener<Void>() {
            @Override
            public void onPreExecute() {
                listener.onPreExecute();
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                listener.onProgressChange(fileSize, downloadedSize);
            }

            @Override
            public void onSuccess(Void response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(NetroidError error) {
                listener.onError(error);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
                running--;
                startWaiting();
            }
        });
        waiting.add(new Runnable() {
            @Override
            public void run() {
                requestQueue.add(request);
            }
        });
        startWaiting();
    }

    private void startWaiting() {
        while (running < parallelTaskCount && !waiting.isEmpty()) {
            running++;
            waiting.removeFirst().run();
        }
    }
}
