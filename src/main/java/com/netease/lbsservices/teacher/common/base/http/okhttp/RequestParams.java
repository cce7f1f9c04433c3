/*
 * Collects named string values in insertion order and writes them either into a URL's query or
 * into a form body.
 */
package com.netease.lbsservices.teacher.common.base.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

/**
 * Request parameters: the query of a GET, the form fields of a POST.
 */
public class RequestParams {

    /**
     * LinkedHashMap keeps insertion order; putting a key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public HttpUrl appendTo(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is added as a bare key without '='.
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the form entirely, whereas the query keeps them as bare
            // keys.
            if (e.getValue() != null) {
                builder.add(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }
}
