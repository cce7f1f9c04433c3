/*
 * Fetches the join-channel configuration from the config server and then either posts a
 * JoinChannelTask to the engine's handler or reports an error through onJoinChannelError. run
 * builds a query from appkey, checksum, curtime and the extra parameters, URL-encodes it, and
 * tries the request up to three times. It parses a successful body into JoinConfigResponse and
 * adjusts the RtcConfig: user id, fixed user types, p2p and proxy. It also narrows the recording
 * flags before passing them to rtcEngine. Each failure sets errorType to 1, with a local negative
 * code or the HTTP or server code.
 */
package com.netease.nrtc;

import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.crypto.Checksum;
import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.base.http.QueryEncoder;
import com.netease.nrtc.base.thread.HandlerHelper;
import com.netease.nrtc.engine.config.JoinConfigResponse;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.utility.NetworkUtils;

import java.util.Map;

/** 获取加入频道参数 */
final class ConfigFetchTask implements Runnable {

    private final NRtcImpl engine;
    private final long userId;
    private final String signature;
    private final Map<String, String> extraParams;

    ConfigFetchTask(NRtcImpl engine, long userId, String signature, Map<String, String> extraParams) {
        this.engine = engine;
        this.userId = userId;
        this.signature = signature;
        this.extraParams = extraParams;
    }

    @Override
    public final void run() {
        // errorType stays 0 on success; each failure branch sets it to 1 and fills code and msg,
        // which the end of run reads to decide whether to report an error.
        int errorType = 0;
        int code = 0;
        String msg = "";

        String appKey = engine.appKey;
        // curTime is in seconds, and the same value feeds both the checksum input and the curtime
        // query parameter.
        long curTime = System.currentTimeMillis() / 1000L;
        String checksum = signature;
        // With no signature supplied, the checksum input is "appKey.userId.curTime", e.g. key "k",
        // user 7, time 1000 gives "k.7.1000".
        if (StringUtil.isEmpty(checksum)) {
            checksum = Checksum.compute(appKey + "." + userId + "." + curTime);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("appkey=").append(appKey).append("&checksum=").append(checksum).append("&curtime=").append(curTime);
        // Extra parameters are appended raw after the fixed three; the whole string is encoded
        // afterwards in one pass.
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            builder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Only the first two and last two characters of the checksum are logged, which needs a
        // checksum of at least two characters.
        Trace.info("NRtcImpl",
                "curtime->" + curTime + ", sum->" + checksum.substring(0, 2) + "***"
                + checksum.substring(checksum.length() - 2, checksum.length()));

        String query = builder.toString();
        String encodedQuery = null;
        try {
            // On an encoding exception encodedQuery stays null, which the empty check below maps
            // to code -1.
            encodedQuery = QueryEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            Trace.error("NRtcImpl", e.getMessage());
        }

        if (!StringUtil.isEmpty(encodedQuery)) {
            String url = NRtcImpl.configServerUrl + "?" + encodedQuery;
            HttpClient.Response response = null;
            // 最多请求3次，直到返回200
            int retries = 3;
            // retries-- tests and then decrements, so the values 3, 2 and 1 pass and 0 stops the
            // loop: at most three requests, each with a 5000 timeout, ending early on the first
            // 200.
            while ((response == null || response.code != 200) && retries-- > 0) {
                Trace.info("NRtcImpl", "request rtc info.");
                response = HttpClient.request(url, null, null, 5000);
            }

            // Only the last attempt is judged: null maps to -2, and a non-200 HTTP status is
            // passed through as the code.
            if (response == null) {
                errorType = 1;
                code = -2;
                msg = "http response is null";
            } else if (response.code != 200) {
                errorType = 1;
                code = response.code;
                msg = "http failed ->" + response.code;
            } else {
                String parseError = "";
                JoinConfigResponse result;
                try {
                    // Any parsing exception leaves result null and keeps its message for the error
                    // text, mapped to code -3.
                    result = new JoinConfigResponse(response.body);
                } catch (Exception e) {
                    parseError = e.getMessage();
                    result = null;
                }

                if (result == null) {
                    errorType = 1;
                    code = -3;
                    msg = "parse config failed " + parseError;
                } else if (result.code != 200) {
                    errorType = 1;
                    code = result.code;
                    msg = "get config ->" + result.code + " # " + result.message;
                } else {
                    RtcConfig config = result.config;
                    engine.channel = config.channel;
                    // The local user id overrides whatever the server sent, and the server's
                    // channel is stored on the engine before the join.
                    config.userId = userId;
                    config.userType = 3;
                    config.peerUserType = 3;
                    config.encrypt_type = 0;
                    // Server recording stays on only if the engine requested it and the response
                    // allows recording; the narrowed values are written back to the engine.
                    engine.serverAudioRecord = engine.serverAudioRecord && result.recordEnabled;
                    engine.serverVideoRecord = engine.serverVideoRecord && result.recordEnabled;

                    RtcParameters parameters = new RtcParameters();
                    parameters.setObject("key_server_audio_record", engine.serverAudioRecord);
                    parameters.setObject("key_server_video_record", engine.serverVideoRecord);

                    // p2p is forced off in the config only when the engine disabled it and the
                    // network is available; otherwise the server's value is kept.
                    if (!engine.p2pEnabled && NetworkUtils.isAvailable(engine.context)) {
                        config.p2p = engine.p2pEnabled;
                    }

                    if (engine.networkProxy != null) {
                        RtcConfig.NetworkProxy proxy = new RtcConfig.NetworkProxy();
                        proxy.scheme = engine.networkProxy.scheme;
                        proxy.userName = engine.networkProxy.userName;
                        proxy.userPassword = engine.networkProxy.userPassword;
                        proxy.host = engine.networkProxy.host;
                        proxy.port = engine.networkProxy.port;
                        config.networkProxy = proxy;
                    }

                    // Recording parameters are applied only if rtcEngine exists; the join task is
                    // posted either way, onto the handler thread.
                    if (engine.rtcEngine != null) {
                        engine.rtcEngine.setParameters(parameters);
                    }

                    HandlerHelper.post(engine.handler, new JoinChannelTask(engine, config));
                }
            }
        } else {
            errorType = 1;
            code = -1;
            msg = "encode query failed";
        }

        if (errorType != 0) {
            Trace.error("NRtcImpl", "joint channel error {" + msg + "}");

            // With no handler the error is only logged; type and error are copied into final
            // locals for the lambda.
            if (engine.handler != null) {
                final int type = errorType;
                final int error = code;
                engine.handler.post(() -> engine.onJoinChannelError(type, error));
            }
        }
    }
}
