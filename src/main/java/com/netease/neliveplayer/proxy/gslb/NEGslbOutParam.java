/*
 * Holds one scheduling result: the raw pullUrls and requestId from the reply, the parsed rule set,
 * the chosen CDN nodes and the URL set by the app.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.List;

import org.json.JSONArray;

public final class NEGslbOutParam {
    public static enum SourceType {
        ws,
        dnlive,
        webrtc,
        netease,
        unknown
    }

    public static enum CND_TYPE {
        NULL,
        WANGSU,//网宿
        DILIAN,//帝联
        SERVER_AUTO//后台调度
    }

    public JSONArray pullUrls;
    public List<ServerChooser.ServerNode> cdnUrls;
    public String requestId;
    public GslbResult ruleConfig;
    public String appUrl;
}
