// Stand-in for the Netroid HTTP library: a request whose answer is the response body as text.
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Listener<String> listener) {
        super(method, url, listener);
    }

    @Override
    protected String perform(OkHttpClient client) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(getUrl());
        if (getMethod() == Method.POST) {
            // A POST always sends an empty body. Unlike Netroid's Request, this stub has no body
            // or params hook to fill it.
            builder.post(RequestBody.create(null, new byte[0]));
        }
        Response response = client.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new NetroidError("HTTP " + response.code() + " for " + getUrl());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
