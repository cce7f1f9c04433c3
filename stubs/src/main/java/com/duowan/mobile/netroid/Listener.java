// Stand-in for the Netroid HTTP library (com.duowan.mobile.netroid), which no registry serves:
// the callbacks of a request, delivered on the main thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {

    public void onPreExecute() {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }
}
