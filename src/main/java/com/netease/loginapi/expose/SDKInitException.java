package com.netease.loginapi.expose;

/**
 * The URS SDK could not be set up.
 */
public class SDKInitException extends Exception {

    public SDKInitException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, as SdkManager.init does when key setup fails.
     */
    public SDKInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
