package com.netease.mobidroid;

import java.io.IOException;

/**
 * How the tracker sends a batch of events to the receiver.
 */
public interface DAClient {

    /**
     * Posts the JSON body to the url and returns the HTTP status.
     */
    int post(String url, String body) throws IOException;
}
