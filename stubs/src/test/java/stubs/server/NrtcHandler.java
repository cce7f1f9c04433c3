package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NRTC configuration server (/nrtc/getChannelInfos), which can't be had: answers
 * an app's request to join a channel, named by the extra parameter channelName, with that
 * channel's id (the same for every member of the app), its token and the audio relay. A request
 * without an app key, a checksum of 40 hex digits or a current time within five minutes is refused.
 */
class NrtcHandler extends StandInServer.JsonHandler {
    private final Map<String, Long> channels = new HashMap<>();
    private long lastChannel = 500000;

    @Override
    protected synchronized Object answer(StandInServer.Call call) {
        String appKey = call.query.get("appkey");
        String checksum = call.query.get("checksum");
        String curTime = call.query.get("curtime");
        String name = call.query.get("channelName");
        JSONObject answer = new JSONObject(true);
        if (appKey == null || appKey.isEmpty() || name == null || checksum == null || !checksum.matches("[0-9a-f]{40}")
                || curTime == null || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(curTime)) > 300) {
            answer.put("code", 403);
            answer.put("message", "app key, checksum, time or channel name refused");
            return answer;
        }
        String key = appKey + "/" + name;
        Long channel = channels.get(key);
        if (channel == null) {
            channel = ++lastChannel;
            channels.put(key, channel);
        }
        JSONObject config = new JSONObject(true);
        config.put("channel", channel);
        config.put("token", String.valueOf(channel));
        config.put("proxy", "relay://nrtc-audio");
        config.put("turn", "");
        config.put("p2p", false);
        answer.put("code", 200);
        answer.put("message", "ok");
        answer.put("recordEnabled", false);
        answer.put("config", config);
        return answer;
    }
}
