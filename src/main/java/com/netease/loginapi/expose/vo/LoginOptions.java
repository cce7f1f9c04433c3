package com.netease.loginapi.expose.vo;

/**
 * Options of a login; the account type says whether the account is a mobile or an email one.
 */
public class LoginOptions {

    public enum AccountType {
        UNKNOWN(0), MOBILE(1), EMAIL(2);

        public final int code;

        AccountType(int code) {
            this.code = code;
        }

        /**
         * Any code not listed, such as 3 or -1, maps to UNKNOWN rather than failing.
         */
        public static AccountType from(int code) {
            for (AccountType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
