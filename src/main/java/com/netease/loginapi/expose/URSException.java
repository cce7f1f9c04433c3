package com.netease.loginapi.expose;

/**
 * An error of the URS SDK, with its code.
 */
public class URSException extends RuntimeException {

    private final int code;

    public URSException(int code, String message) {
        // The message is prefixed with the code; code 502 gives "[502] " followed by the text.
        super("[" + code + "] " + message);
        this.code = code;
    }

    /**
     * Equivalent to the constructor.
     */
    public static URSException ofRuntime(int code, String message) {
        return new URSException(code, message);
    }

    public int getCode() {
        return code;
    }
}
