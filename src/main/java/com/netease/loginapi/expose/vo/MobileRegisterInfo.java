package com.netease.loginapi.expose.vo;

/**
 * The details of a new mobile account, for INELoginAPI.registerMobileAccount.
 */
public class MobileRegisterInfo {
}
