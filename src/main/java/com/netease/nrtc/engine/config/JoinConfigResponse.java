/*
 * Parses the configuration server's join answer into a code, a message, a recording flag and, when
 * a config object is present, an RtcConfig for the net library.
 */
package com.netease.nrtc.engine.config;

import com.netease.nrtc.engine.rawapi.RtcConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configuration server's answer for joining a channel:
 * {"code":200,"message":"...","recordEnabled":false,
 * "config":{"channel":1,"token":"...","proxy":"...","turn":"...","p2p":false}}.
 * A code other than 200 comes without a config.
 */
public final class JoinConfigResponse {
    public final int code;
    public final String message;
    public final RtcConfig config;
    public final boolean recordEnabled;

    public JoinConfigResponse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        code = json.getInt("code");
        message = json.optString("message");
        recordEnabled = json.optBoolean("recordEnabled");
        // A 200 answer must carry a config, so getJSONObject throws JSONException when it is
        // missing; other codes may omit it, which leaves config null.
        JSONObject channel = code == 200 ? json.getJSONObject("config") : json.optJSONObject("config");
        if (channel == null) {
            config = null;
        } else {
            config = new RtcConfig();
            config.channel = channel.getLong("channel");
            // The null fallback keeps absent fields null rather than turning them into empty
            // strings.
            config.proxy = channel.optString("proxy", null);
            config.turn = channel.optString("turn", null);
            config.p2p = channel.optBoolean("p2p");
            String token = channel.optString("token", null);
            // getBytes uses the platform's default charset.
            config.encryptToken = token == null ? null : token.getBytes();
        }
    }
}
