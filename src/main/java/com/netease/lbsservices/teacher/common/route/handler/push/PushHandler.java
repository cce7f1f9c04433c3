/*
 * Dispatches a push payload. It compares the "url" entry with the two PushUrl values and hands the
 * "data" sub-map to PassedPushHandler or ClassPushHandler.
 */
package com.netease.lbsservices.teacher.common.route.handler.push;

import android.content.Context;

import java.util.Map;

/**
 * 推送
 */
public class PushHandler extends BasePushHandler {

    private static final String KEY_URL = "url";
    private static final String KEY_DATA = "data";

    /**
     * These two URLs are the only push targets the dispatcher recognises.
     */
    public enum PushUrl {

        HISTORY_VIDEO("haokeapp://tabhistory"),
        LIVE_SCHEDULE("haokeapp://liveschedule");

        private final String url;

        PushUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public PushHandler(Map<String, Object> push) {
        this.push = push;
    }

    @Override
    public void handleRouteMessage(Context context) {
        // A missing or unmatched url does nothing. "data" is cast unchecked, so it must be a map
        // with String keys.
        if (push.get(KEY_URL) != null) {
            if (push.get(KEY_URL).equals(PushUrl.HISTORY_VIDEO.getUrl())) {
                // 录播
                new PassedPushHandler((Map<String, Object>) push.get(KEY_DATA)).handleRouteMessage(context);
            } else if (push.get(KEY_URL).equals(PushUrl.LIVE_SCHEDULE.getUrl())) {
                // 直播
                new ClassPushHandler((Map<String, Object>) push.get(KEY_DATA)).handleRouteMessage(context);
            }
        }
    }

}
