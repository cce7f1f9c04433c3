package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.im.ImServer;

/**
 * Stand-in for the app's server (and for the patch-config, upload-token, storage, web-bridge and
 * analytics hosts), which can't be had: one JDK HttpServer on a free local port. Every answer is computed from
 * app-data.json beside this class and from the request. The program reaches it through the
 * system property app.host (see EnvConfig.getHostHttp). Other areas add their handlers with
 * createContext. At its start the IM cloud gets the lessons' chat rooms, which the courses' teachers
 * opened there, and the host's player (Robolectric's MediaPlayer shadow) the lessons' replays and the
 * courses' and teachers' videos, which play whoever asks; the streams that the live player's stand-in
 * schedules are known to it from then on.
 */
public class StandInServer {

    /** The videos and streams served so far: their minutes by address. */
    private static final Map<String, Integer> served = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private EpayStandIn epay;
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        createContext("/api/v1/auth/", new AuthHandler(store));
        createContext("/urs/", new UrsHandler(store));
        createContext("/pub/", new CourseHandler(store));
        createContext("/api/", new StudentHandler(store));
        ServiceHandler service = new ServiceHandler(store);
        createContext("/patch/", service);
        createContext("/uptoken/", service);
        createContext("/receiver", service);
        createContext("/patch/files/", new PatchFileHandler());
        createContext("/nos/", service);
        createContext("/uploads/", new UploadFileHandler(store));
        createContext("/jsBridge/", new BridgeHandler(store));
        createContext("/nrtc/", new NrtcHandler());
        createContext("/nelp/", new LivePlayerHandler());
        epay = new EpayStandIn();
        createContext(EpayStandIn.PREFIX, epay);
        for (String prefix : EpayStandIn.ANALYTICS_PREFIXES) {
            createContext(prefix, epay);
        }
        for (int i = 0; i < store.courses.size(); i++) {
            JSONObject course = store.courses.getJSONObject(i);
            for (Object lesson : course.getJSONArray("lessons")) {
                String room = ((JSONObject) lesson).getString("chartRoomId");
                if (ImServer.room(room) == null) {
                    ImServer.createChatRoom(room, store.teacher(course).getString("accid"),
                            Collections.<String, Object>singletonMap("className", course.getString("courseName")));
                }
                if (((JSONObject) lesson).containsKey("playBack")) {
                    serve(((JSONObject) lesson).getString("playBack"), ((JSONObject) lesson).getIntValue("duration"));
                }
            }
            JSONObject video = course.getJSONObject("video");
            if (video != null) {
                serve(video.getString("videoUrl"), video.getIntValue("duration"));
            }
        }
        for (Object video : store.data.getJSONArray("teacherVideos")) {
            serve(((JSONObject) video).getString("videoUrl"), ((JSONObject) video).getIntValue("duration"));
        }
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The video or stream at the address plays in the host's player for the minutes given; returns the address. */
    static String serve(String address, int minutes) {
        served.put(address, minutes);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(minutes * 60000, 0));
        return address;
    }

    /** The host's player knows the served videos and streams again (Robolectric forgets them after each test). */
    static void serveAgain() {
        for (Map.Entry<String, Integer> video : served.entrySet()) {
            serve(video.getKey(), video.getValue());
        }
    }

    /** Adds a handler for every path that starts with the given one. */
    public void createContext(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public EpayStandIn epay() {
        return epay;
    }

    public Store store() {
        return store;
    }

    /** One request as the handlers see it, and the way to answer it. */
    public static class Call {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] raw;
        public final String body;
        String setCookie;
        int httpStatus = 200;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            raw = readAll(exchange.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
        }

        /** The JSON body, or the form fields as an object. */
        public JSONObject json() {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                return new JSONObject(new HashMap<String, Object>(parseForm(body)));
            }
            return body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        }

        public int intParam(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public String cookie(String name) {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers != null) {
                for (String header : headers) {
                    for (String part : header.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(name)) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }
    }

    /** A handler that answers each call with a JSON object, or 404 when it returns null. */
    public abstract static class JsonHandler implements HttpHandler {

        protected abstract Object answer(Call call) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int code = 200;
            Object out;
            Call call = null;
            try {
                call = new Call(exchange);
                out = answer(call);
                code = call.httpStatus;
                if (out == null) {
                    code = 404;
                    out = reply(404, "no such path: " + call.path, null);
                }
            } catch (Exception e) {
                code = 500;
                out = reply(500, String.valueOf(e), null);
            }
            byte[] bytes = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (call != null && call.setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
            }
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Answers a file's bytes, or 404 when there are none. */
    static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The envelope every bean of the app reads: {status, message, data}. */
    public static JSONObject reply(int status, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return reply(200, "ok", data);
    }

    public static JSONObject refuse(String message) {
        return reply(-1, message, null);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
