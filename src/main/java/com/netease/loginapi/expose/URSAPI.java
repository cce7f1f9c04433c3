// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

public enum URSAPI {
    SDK_INIT, AUTH_WX, AQUIRE_SMS_CODE, VERTIFY_SMS_CODE;

    public int code;
}
