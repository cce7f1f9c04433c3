package com.netease.loginapi.image;

/**
 * The pictures the SDK holds in memory (a server's verification pictures). The sign-in calls of
 * this build ask for none, so destroy, at SDK teardown, has nothing to release.
 */
public class Image {
    /**
     * Does nothing, since no pictures are held; teardown may call it any number of times.
     */
    public static void destroy() {
    }
}
