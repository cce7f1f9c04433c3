package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the live player's servers (under /nelp/ on the stand-in server), which can't be
 * had, from live-streams.json beside this class:
 * - /nelp/getpullurl, GSLB scheduling: a stream of the data gets its servers (the stream's CDNs,
 *   here on this machine, under the scheme of the pulled address, which play it in the host's
 *   player for the stream's minutes) and the playing rules; any other stream is not scheduled
 *   (code 404, no servers).
 * - /nelp/sdkstats/report/..., the statistics receiver: keeps each report.
 * - /nelp/getkey, the key server: the key of a video for a user, given a transfer token whose
 *   checksum is the SHA-1 of the app's secret, nonce and time (algo sha1) and which has not
 *   expired (else 727); a user the video is not for, or an unknown video, is refused (403).
 * - /nelp/checkkey: 1 when the key is the stream's, 7 when not, 8 for a stream without a key.
 * - /nelp/sdklog/upload, the log upload: keeps each log with its session's description.
 * - the videos, which play in the host's player for their minutes from the start on.
 */
public class LivePlayerHandler extends StandInServer.JsonHandler {
    private static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    private final JSONObject data;
    private int lastRequest;

    LivePlayerHandler() throws IOException {
        try (InputStream in = LivePlayerHandler.class.getResourceAsStream("live-streams.json")) {
            data = JSON.parseObject(new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
        }
        for (Object video : data.getJSONArray("videos")) {
            StandInServer.serve(((JSONObject) video).getString("pullUrl"), ((JSONObject) video).getIntValue("duration"));
        }
    }

    /** The statistics reports received so far. */
    public static List<JSONObject> reports() {
        return reports;
    }

    /** The uploaded logs so far: {sdkInfo, sdkLog}. */
    public static List<JSONObject> logs() {
        return logs;
    }

    @Override
    protected synchronized Object answer(StandInServer.Call call) throws Exception {
        JSONObject request = call.json();
        if (call.path.startsWith("/nelp/sdkstats/report/")) {
            reports.add(request);
            return new JSONObject().fluentPut("code", 200);
        }
        switch (call.path) {
            case "/nelp/getpullurl":
                return schedule(request.getString("pullUrl"), call.exchange.getRequestHeaders().getFirst("Host"));
            case "/nelp/getkey":
                return key(request);
            case "/nelp/checkkey":
                JSONObject video = find("videos", request.getString("url"));
                return new JSONObject().fluentPut("code", video == null ? 8 : video.getString("key").equals(request.getString("key")) ? 1 : 7);
            case "/nelp/sdklog/upload":
                logs.add(request);
                return new JSONObject().fluentPut("code", 200);
            default:
                return null;
        }
    }

    private JSONObject schedule(String pullUrl, String host) {
        JSONObject answer = new JSONObject().fluentPut("requestId", "gslb-" + (++lastRequest));
        JSONObject stream = find("streams", pullUrl);
        if (stream == null) {
            return answer.fluentPut("sdkParasRet", new JSONObject().fluentPut("code", 404));
        }
        String scheme = pullUrl.substring(0, pullUrl.indexOf("://"));
        JSONArray servers = new JSONArray();
        for (Object o : stream.getJSONArray("cdns")) {
            JSONObject cdn = (JSONObject) o;
            servers.add(new JSONObject().fluentPut("url", StandInServer.serve(scheme + "://" + host + cdn.getString("path"), stream.getIntValue("duration")))
                    .fluentPut("cdnType", cdn.getString("cdnType")).fluentPut("priority", cdn.getIntValue("priority")));
        }
        JSONObject ret = new JSONObject().fluentPut("rules", data.getJSONObject("rules").toJSONString());
        return answer.fluentPut("pullUrls", servers)
                .fluentPut("sdkParasRet", new JSONObject().fluentPut("code", 200).fluentPut("ret", ret));
    }

    private JSONObject key(JSONObject token) throws NoSuchAlgorithmException {
        JSONObject app = find("apps", "tag", token.getString("tag"));
        boolean valid = app != null && "sha1".equals(token.getString("algo"))
                && sha1(app.getString("secret") + token.getString("nonce") + token.getString("time")).equals(token.getString("checksum"))
                && token.getLongValue("expire") >= System.currentTimeMillis() / 1000;
        if (!valid) {
            return new JSONObject().fluentPut("code", 727);
        }
        JSONObject video = find("videos", "videoId", token.getString("videoId"));
        if (video == null || !video.getJSONArray("users").contains(token.getString("uid"))) {
            return new JSONObject().fluentPut("code", 403);
        }
        return new JSONObject().fluentPut("code", 200).fluentPut("key", video.getString("key"));
    }

    private JSONObject find(String list, String pullUrl) {
        return find(list, "pullUrl", pullUrl);
    }

    private JSONObject find(String list, String field, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(field).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The SHA-1 of the text in lower-case hex. */
    public static String sha1(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
