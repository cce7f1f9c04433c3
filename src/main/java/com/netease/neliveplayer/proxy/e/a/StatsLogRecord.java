package com.netease.neliveplayer.proxy.e.a;

/**
 * One row of upload_log: a session's description (JSON), its log file, 0 while not uploaded, and
 * when the session began.
 */
public final class StatsLogRecord {
    public String sdkInfo;
    public String sdkLog;
    /**
     * Only rows with 0 here are returned by queryLogs.
     */
    public int status;
    public String createTime;
}
