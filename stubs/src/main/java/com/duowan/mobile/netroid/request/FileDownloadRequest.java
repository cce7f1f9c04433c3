// Stand-in for the Netroid HTTP library: downloads a URL into a file, first into a ".tmp" beside
// it, then renamed, so a broken download never leaves a partial file under the final name.
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class FileDownloadRequest extends Request<Void> {

    private final String storeFilePath;

    public FileDownloadRequest(String storeFilePath, String url) {
        super(Method.GET, url, null);
        this.storeFilePath = storeFilePath;
    }

    @Override
    protected Void perform(OkHttpClient client) throws Exception {
        File target = new File(storeFilePath);
        File temp = new File(storeFilePath + ".tmp");
        // Unlike Netroid, whose file download resumes a leftover .tmp with a Range request, this
        // stub always fetches from the start and overwrites the .tmp.
        Response response = client.newCall(new okhttp3.Request.Builder().url(getUrl()).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new NetroidError("HTTP " + response.code() + " for " + getUrl());
            }
            long total = response.body().contentLength();
            long done = 0;
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    postProgress(total, done);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        if (!temp.renameTo(target)) {
            throw new NetroidError("cannot move the download to " + storeFilePath);
        }
        return null;
    }
}
