/*
 * Response model nested in three levels: a result with a code and a message, whose data carries
 * route and ext strings.
 */
package com.netease.epay.sdk.model;

/**
 * redirect_kylin.htm 的返回
 */
public class KylinRedirectResp {
    public KylinResult kylinResult;

    public static class KylinResult {
        public String kylinCode;
        public String kylinMsg;
        public KylinData kylinData;
    }

    public static class KylinData {
        public String route;
        public String ext;
    }
}
