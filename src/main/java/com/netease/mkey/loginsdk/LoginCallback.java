/*
 * Receives one of three outcomes: cancel, an error carrying an int and a string, or success.
 */
package com.netease.mkey.loginsdk;

public interface LoginCallback {
    void onCancel();

    void onError(int i, String str);

    void onSuccess();
}
