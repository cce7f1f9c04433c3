package com.netease.loginapi.expose;

/**
 * An error of the URS SDK, with its code.
 */
public class URSException extends RuntimeException {

    public URSException(int code, String message) {
        super("[" + code + "] " + message);
    }

    public static URSException ofRuntime(int code, String message) {
        return new URSException(code, message);
    }
}
