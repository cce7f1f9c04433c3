/*
 * Percent-encodes each name and each value of an ampersand-separated query, keeping the '&' and
 * '=' separators unencoded.
 */
package com.netease.nrtc.base.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QueryEncoder {
    private QueryEncoder() {
    }

    /** URL-encodes the names and values of a "name=value&..." query. */
    public static String encode(String query, String charset) throws UnsupportedEncodingException {
        StringBuilder encoded = new StringBuilder();
        for (String pair : query.split("&")) {
            // Limit 2 keeps any later '=' inside the value, so "a=b=c" encodes "b=c" as one value.
            // A pair without '=' is written as a bare encoded name.
            String[] parts = pair.split("=", 2);
            encoded.append(encoded.length() == 0 ? "" : "&").append(URLEncoder.encode(parts[0], charset));
            if (parts.length > 1) {
                encoded.append('=').append(URLEncoder.encode(parts[1], charset));
            }
        }
        return encoded.toString();
    }
}
