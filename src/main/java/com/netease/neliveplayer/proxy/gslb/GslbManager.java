/*
 * Handles the scheduling service's reply for one playback request. onGslbResponse parses the JSON
 * body into the shared outParam: the optional tuning rules become a GslbResult, and the pullUrls
 * array becomes CDN nodes through parseCdnUrls and ServerChooser. All writes to outParam come
 * before responded is set, and then one thread waiting on lock is woken with notify. outParam must
 * be assigned before a response arrives, because every step reads or writes it.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import com.netease.neliveplayer.util.log.DebugLog2;
import com.netease.neliveplayer.util.log.Logger;

/**
 * GSLB调度,解析调度结果并选择cdn地址
 */
public final class GslbManager {
    // app.host, when set, points the scheduling at this machine's stand-in
    private static final String standInHost = System.getProperty("app.host");
    /**
     * Both values are computed once, at class load. When app.host holds a full URL with scheme,
     * host and port, gslbHost keeps only its host part, while gslbUrl appends /nelp/getpullurl to
     * the whole value. Without app.host, the URL is the fixed host plus /getpullurl. Both fields
     * are public and non-final, so later code may replace them.
     */
    public static String gslbHost = standInHost != null ? java.net.URI.create(standInHost).getHost() : "gslb.live.example";
    public static String gslbUrl = standInHost != null ? standInHost + "/nelp/getpullurl" : "http://" + gslbHost + "/getpullurl";

    /**
     * A zero-length array that serves only as the monitor for the response handshake; every notify
     * in this package synchronizes on it.
     */
    public final byte[] lock = new byte[0];
    /**
     * Becomes true only after a successful parse. The error paths notify without setting it, so a
     * woken waiter can tell success from failure by reading this flag.
     */
    public AtomicBoolean responded = new AtomicBoolean(false);
    public NEGslbOutParam outParam;

    /**
     * Any exception while parsing, including one thrown from parseCdnUrls, lands in the catch
     * below, which still notifies. Fields assigned to outParam before the failure stay there.
     */
    static void onGslbResponse(GslbManager manager, String responseBody) {
        GslbResult result = null;
        DebugLog2.debug("NEGslbManager", "gslb response: " + responseBody);
        try {
            JSONObject dataObj = new JSONObject(responseBody);
            manager.outParam.requestId = dataObj.optString("requestId");
            manager.outParam.pullUrls = dataObj.optJSONArray("pullUrls");
            if (manager.outParam.pullUrls != null) {
                DebugLog2.debug("NEGslbManager", "gslb before choose pullUrls = " + manager.outParam.pullUrls);
            }

            JSONObject sdkParas = dataObj.optJSONObject("sdkParasRet");
            {
                NEGslbOutParam out = manager.outParam;
                // Rules are applied only when sdkParasRet carries code 200 and a ret object with a
                // rules string. That string is itself JSON, so it is parsed a second time below.
                if (sdkParas != null && sdkParas.optInt("code") == 200) {
                    final JSONObject data = sdkParas.optJSONObject("ret");
                    if (data != null) {
                        String rules = data.optString("rules");
                        // The literal text null counts as no rules, the same as a missing or empty
                        // value.
                        if (!(rules == null || rules.length() == 0 || rules.equals("null"))) {
                            JSONObject rulesObj = new JSONObject(rules);
                            result = new GslbResult();
                            //播放参数
                            result.launchDelay = rulesObj.optInt("launch_delay");
                            result.bufferTime = rulesObj.optInt("buffer_time");
                            //视频buffer
                            result.jitterBufferSize = rulesObj.optInt("jitter_buffer_size");
                            result.jitterBufferMin = rulesObj.optInt("jitter_buffer_min");
                            result.jitterBufferMax = rulesObj.optInt("jitter_buffer_max");
                            result.jitterBufferUpDuration = rulesObj.optInt("jitter_buffer_up_duration");
                            result.jitterBufferDownDuration = rulesObj.optInt("jitter_buffer_down_duration");
                            result.jitterBufferUpH = rulesObj.optInt("jitter_buffer_up_h");
                            result.jitterBufferUpL = rulesObj.optInt("jitter_buffer_up_l");
                            result.jitterBufferDown = rulesObj.optInt("jitter_buffer_down");
                            //视频buffer消费
                            result.flushBufferSize = rulesObj.optInt("flush_buffer_size");
                            result.flushBufferDurationH = rulesObj.optInt("flush_buffer_duration_h");
                            result.flushBufferDurationM = rulesObj.optInt("flush_buffer_duration_m");
                            result.flushBufferDurationL = rulesObj.optInt("flush_buffer_duration_l");
                            //音频buffer
                            result.audioBufferTime = rulesObj.optInt("a_buffer_time");
                            result.audioJitterBufferSize = rulesObj.optInt("a_jitter_buffer_size");
                            result.audioJitterBufferMin = rulesObj.optInt("a_jitter_buffer_min");
                            result.audioJitterBufferMax = rulesObj.optInt("a_jitter_buffer_max");
                            result.audioJitterBufferUpDuration = rulesObj.optInt("a_jitter_buffer_up_duration");
                            result.audioJitterBufferDownDuration = rulesObj.optInt("a_jitter_buffer_down_duration");
                            result.audioJitterBufferUpH = rulesObj.optInt("a_jitter_buffer_up_h");
                            result.audioJitterBufferUpL = rulesObj.optInt("a_jitter_buffer_up_l");
                            result.audioJitterBufferDown = rulesObj.optInt("a_jitter_buffer_down");
                            //音频buffer消费
                            result.audioFlushBufferSize = rulesObj.optInt("a_flush_buffer_size");
                            result.audioFlushBufferDurationH = rulesObj.optInt("a_flush_buffer_duration_h");
                            result.audioFlushBufferDurationM = rulesObj.optInt("a_flush_buffer_duration_m");
                            result.audioFlushBufferDurationL = rulesObj.optInt("a_flush_buffer_duration_l");
                            // Any non-zero value turns these flags on; a missing key gives 0 and
                            // so false. The statistics key is spelled uploadstatistics, all in
                            // lower case.
                            result.uploadLog = rulesObj.optInt("uploadLog") == 0 ? false : true;
                            result.uploadStatistics = rulesObj.optInt("uploadstatistics") == 0 ? false : true;
                            result.analyzeDuration = rulesObj.optInt("analyze_duration");
                        }
                    }
                }
                // Assigned even when result is null, so a response without usable rules clears any
                // earlier ruleConfig.
                out.ruleConfig = result;
                final List<ServerChooser.ServerNode> cdn = parseCdnUrls(manager.outParam.pullUrls);
                // A null list leaves cdnUrls at its previous value; in that case the app-supplied
                // appUrl is only logged.
                if (cdn == null) {
                    Logger.warn("NEGslbManager", "sdk choose null and back cdn is null so use app set url: " + manager.outParam.appUrl);
                } else {
                    manager.outParam.cdnUrls = cdn;
                }
                // responded is set in the same synchronized block as notify, so a waiter that
                // re-checks it under lock also sees the outParam writes made above.
                synchronized (manager.lock) {
                    manager.responded.set(true);
                    Logger.info("NEGslbManager", "gslb onHttpComplete notify");
                    manager.lock.notify();
                }
            }
        } catch (Exception e) {
            Logger.error("NEGslbManager", "parse gslb error: " + e.getMessage());
            synchronized (manager.lock) {
                Logger.info("NEGslbManager", "gslb onHttpComplete notify 2");
                manager.lock.notify();
            }
        }

    }

    /**
     * Builds one ServerNode per pullUrls entry, passes the list to ServerChooser.startChoose and
     * returns its result. pullUrls must not be null: a null array throws on length, and the
     * exception ends up in onGslbResponse's catch.
     */
    static List<ServerChooser.ServerNode> parseCdnUrls(JSONArray pullUrls) {

        int size = pullUrls.length();
        List<ServerChooser.ServerNode> nodes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ServerChooser.ServerNode node = new ServerChooser.ServerNode();
            JSONObject pullUrlObj = pullUrls.optJSONObject(i);
            String url = pullUrlObj.optString("url");
            String cdnType = pullUrlObj.optString("cdnType");
            // An entry without a priority gets 1.
            int priority = pullUrlObj.optInt("priority", 1);
            node.url = url;
            node.priority = priority;
            // A single entry with a missing or empty url discards the whole list, and null is
            // returned before startChoose runs. For example, urls a, empty and c return null.
            if (url == null || url.length() == 0) {
                return null;
            }
            // The plain and _resolved variants map to the same source, all with SERVER_AUTO: CNC
            // gives ws, dnion gives dnlive, and netease gives netease. Any other cdnType,
            // including a missing one, leaves both fields as the node was created, and the node is
            // still added.
            if ("CNC".equals(cdnType)) {
                node.cndType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                node.sourceType = NEGslbOutParam.SourceType.ws;
            } else if ("dnion".equals(cdnType)) {
                node.cndType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                node.sourceType = NEGslbOutParam.SourceType.dnlive;
            } else if ("CNC_resolved".equals(cdnType)) {
                node.cndType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                node.sourceType = NEGslbOutParam.SourceType.ws;
            } else if ("dnion_resolved".equals(cdnType)) {
                node.cndType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                node.sourceType = NEGslbOutParam.SourceType.dnlive;
            } else if ("netease".equals(cdnType)) {
                node.cndType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                node.sourceType = NEGslbOutParam.SourceType.netease;
            }
            nodes.add(node);
        }
        return new ServerChooser().startChoose(nodes);
    }


}
