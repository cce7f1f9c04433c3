package com.netease.loginapi.expose.vo;

/**
 * A third-party platform's access token, for INELoginAPI.exchangeOAuthToken.
 */
public class AuthAccessToken {
}
