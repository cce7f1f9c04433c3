package com.netease.epay.sdk.base.util;

import java.util.HashSet;
import java.util.Set;

public class ErrorCode {
    // server codes that send the user back to the page holding the wrong field
    public static final Set<String> REDIRECT_ERROR_SET = new HashSet<>();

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
