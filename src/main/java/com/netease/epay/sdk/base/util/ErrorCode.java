package com.netease.epay.sdk.base.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ErrorCode {
    // server codes that send the user back to the page holding the wrong field
    public static final Set<String> REDIRECT_ERROR_SET = new HashSet<>(Arrays.asList(
            // card number
            "016003", "016072", "017004", "017038",
            // phone, holder, identity, CVV2 and expiry of the card
            "017001", "017002", "017005", "060027", "017039", "017056", "017070", "017037", "017059", "017061"));

    /**
     * Results raised by the SDK itself, each with a negative code and a message for the user, e.g.
     * USER_ABORT is "-100".
     */
    public enum CUSTOM_CODE {
        USER_ABORT("-100", "用户手动退出该业务"),
        SDK_ERROR("-101", "SDK内部出现错误退出"),
        NETWORK_ERROR("-102", "网络异常，请稍后重试"),
        SERVER_ERROR("-103", "服务器返回数据有误"),
        NOT_INIT("-104", "SDK未初始化");

        private final String code;
        private final String msg;

        CUSTOM_CODE(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
