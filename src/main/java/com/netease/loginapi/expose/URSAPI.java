package com.netease.loginapi.expose;

/**
 * The SDK's calls. code is the INELoginAPI result code a call reports to a Handler on success;
 * its error code is code + 300 (e.g. 114 and 414 for AQUIRE_SMS_CODE).
 */
public enum URSAPI {
    /**
     * Each error code is code + 300, so codes must stay distinct after that shift; AUTH_WX 120
     * fails with 420.
     */
    SDK_INIT(101), CHECK_TOKEN(107), LOGOUT(108), UPDATE_TOKEN(111), AQUIRE_SMS_CODE(114), VERTIFY_SMS_CODE(115),
    AUTH_WX(120), AQUIRE_WEB_TICKET(124);

    public final int code;

    URSAPI(int code) {
        this.code = code;
    }
}
