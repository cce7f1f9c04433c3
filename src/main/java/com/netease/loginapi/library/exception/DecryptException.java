package com.netease.loginapi.library.exception;

/**
 * A value could not be decrypted (wrong key, or not a cipher text).
 */
public class DecryptException extends Exception {

    /**
     * cause holds the underlying error, such as bad hex or a padding failure.
     */
    public DecryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
