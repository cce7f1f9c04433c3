package com.netease.neliveplayer.proxy.decryption;

import com.netease.neliveplayer.proxy.gslb.GslbManager;
import com.netease.neliveplayer.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The key tasks of an encrypted stream, both asked of the key server: the key that a transfer
 * token (time= nonce= algo= checksum= tag= expire=) gives for a video and user, and whether a
 * key is the one of a stream. checkKey answers 1 for the right key, 7 for a wrong one, 8 for a
 * stream that has no key, 6 when the server can't be asked.
 */
public final class DecryptionKeyHelper {
    /**
     * The transfer token as name=value fields joined by '&'; parseValue reads from it.
     */
    public String token;
    public String time;
    public String nonce;
    public String algo;
    public String checksum;
    public String tag;
    public String expire;
    public boolean rejected;
    public int errorCode;

    /** The value that follows name (e.g. "time=") in the token, up to the next '&'; null if absent. */
    public String parseValue(String name) {
        if (token == null) {
            return null;
        }
        // The leading '&' lets a name match only at the start of a field, so "nonce=" never
        // matches inside "xnonce=".
        String fields = "&" + token;
        int start = fields.indexOf("&" + name);
        if (start < 0) {
            return null;
        }
        // Skips the '&' and the name: in "&time=5&nonce=ab", "nonce=" sits at 7, so the value
        // starts at 14 and runs to the end, giving "ab".
        start += name.length() + 1;
        int end = fields.indexOf('&', start);
        return fields.substring(start, end < 0 ? fields.length() : end);
    }

    /**
     * The key of videoId for the user uid, given this token; null when the server refuses
     * (rejected: the user may not see the video; errorCode 727: the token is bad) or can't be asked.
     */
    public byte[] generateKey(String videoId, String uid, String type) {
        try {
            JSONObject request = new JSONObject().put("time", time).put("nonce", nonce).put("algo", algo)
                    .put("checksum", checksum).put("tag", tag).put("expire", expire)
                    .put("videoId", videoId).put("uid", uid).put("type", type);
            JSONObject answer = post("/getkey", request);
            // A missing code reads as 0, which is neither success nor refusal.
            errorCode = answer.optInt("code");
            rejected = errorCode == 403;
            // Only 200 yields a key; any other code, 727 included, gives null with errorCode
            // telling why.
            return errorCode == 200 ? fromHex(answer.getString("key")) : null;
        } catch (IOException | JSONException e) {
            Logger.error("NEDecryption", "generate key: " + e);
            // -1 marks that the server could not be asked or its answer could not be read.
            errorCode = -1;
            return null;
        }
    }

    /** Whether key is the key of the stream at url: 1 yes, 7 no, 8 the stream has none, 6 no answer. */
    public static int checkKey(String url, byte[] key) {
        try {
            // An answer without a code counts as 6, like a failed request.
            return post("/checkkey", new JSONObject().put("url", url).put("key", toHex(key))).optInt("code", 6);
        } catch (IOException | JSONException e) {
            Logger.error("NEDecryption", "check key: " + e);
            return 6;
        }
    }

    private static JSONObject post(String path, JSONObject request) throws IOException, JSONException {
        // app.host, when set, points the key tasks at this machine's stand-in; else the scheduling host
        String host = System.getProperty("app.host");
        // With app.host the paths sit under /nelp; otherwise it is plain http to the scheduling
        // host.
        URL url = new URL(host != null ? host + "/nelp" + path : "http://" + GslbManager.gslbHost + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Each limit is 5 s, so one call can block for about 10 s plus the time to write.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 becomes an IOException, which callers turn into null or 6.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("key server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // Runs on every path, errors included, so the connection is always released.
            connection.disconnect();
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte gives exactly two lowercase digits, negatives as unsigned: (byte) -1 gives
            // "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        // Two digits per byte: "0aff" gives {0x0a, (byte) 0xff}; an odd trailing digit is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
