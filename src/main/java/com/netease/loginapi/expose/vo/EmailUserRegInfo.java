package com.netease.loginapi.expose.vo;

/**
 * The details of a new email account, for INELoginAPI.registerEmailUser.
 */
public class EmailUserRegInfo {
}
