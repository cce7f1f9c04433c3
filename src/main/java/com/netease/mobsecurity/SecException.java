package com.netease.mobsecurity;

/**
 * An error of the security SDK; its message is the error code (101 no context, 102 no input or
 * library name, 650 no signer, 699 signing failed).
 */
public class SecException extends Exception {

    public SecException(int code) {
        // The code becomes the message, so 650 gives the message "650".
        super(String.valueOf(code));
    }
}
