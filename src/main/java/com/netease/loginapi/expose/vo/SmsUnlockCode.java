package com.netease.loginapi.expose.vo;

/**
 * An error description saying the account is locked until its owner sends an unlock SMS.
 */
public class SmsUnlockCode {
}
