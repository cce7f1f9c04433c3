/*
 * Declares a check on a server code and a handler that receives that code with its message.
 */
package com.netease.epay.sdk.base.util;

/**
 * 服务器指出某个字段有误时，回到该字段所在的页面
 */
public interface RedirectHandler {
    boolean isRedirectOccur(String code);

    void handleRedirect(String code, String msg);
}
