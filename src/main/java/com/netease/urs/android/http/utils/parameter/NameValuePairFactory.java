/*
 * Hands out one shared factory that wraps each name and value into a new NameValuePair.
 */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;

/**
 * Makes the form fields that the parameter converters emit.
 */
public class NameValuePairFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final NameValuePairFactory instance = new NameValuePairFactory();

    public static NameValuePairFactory getInstance() {
        return instance;
    }

    public NameValuePair create(String name, String value) {
        return new NameValuePair(name, value);
    }
}
