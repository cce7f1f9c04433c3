package com.netease.loginapi.expose.vo;

/**
 * The details of a new mobile-mail account, for INELoginAPI.registerMobileMailUser.
 */
public class MobileUserRegInfo {
}
