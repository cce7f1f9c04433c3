/*
 * Runs on one looper thread and turns each message number into either a state change or a JSON
 * record. Session, user, timer, super-property and location messages update fields, while event,
 * profile and web-page messages build records and append them to the cache array. add flushes that
 * cache when a record is urgent, in debug mode, or at the bulk size, and message 1 repeats itself
 * to flush on an interval when autoUpload is on. flush posts one batch with app and device details
 * to the main receiver and then the backup, and clears the cache only after a 2xx reply. Message 0
 * is expected first, because start restores the saved user and starts the upload timer.
 */
package com.netease.mobidroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.mobidroid.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The tracker's thread: it keeps the session, the user, the timers and the super properties,
 * collects the events DATracker posts to it and sends them in batches to the receiver. The
 * message numbers are the ones DATracker sends.
 */
class TrackerHandler extends Handler {

    private static final String TAG = "DA.TrackerHandler";
    private static final String PREFS = "mobidroid";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ACTIVATED = "activated";
    /**
     * A pause longer than this ends the session; the next resume starts a new one.
     */
    private static final long SESSION_TIMEOUT_MILLIS = 30 * 1000;

    private final Context context;
    private final String appKey;
    private final String channel;
    private final String version;
    private final boolean autoUpload;
    private final boolean debug;
    private final DAClient client;
    private final SharedPreferences prefs;

    /**
     * These are concurrent maps because the getters hand them out, so access to them is not
     * limited to handleMessage.
     */
    private final Map<String, DATracker.EventTimer> eventTimers = new ConcurrentHashMap<>();
    private final Map<String, String> superProperties = new ConcurrentHashMap<>();
    /**
     * Records waiting to be uploaded; only this handler's methods touch it, and flush swaps in a
     * new array after a successful send.
     */
    private JSONArray cache = new JSONArray();
    /**
     * volatile so that getUserId sees the latest value this thread has set.
     */
    private volatile String userId;
    /**
     * Stays null until the first resume message (5), so records made before it carry a null
     * session.
     */
    private String sessionUuid;
    private long sessionStart;
    /**
     * Set by message 2; resumeSession measures the pause from this time.
     */
    private long lastPause;
    /**
     * The last location from message 17, used for events whose own coordinates are both zero.
     */
    private double latitude;
    private double longitude;

    TrackerHandler(Context context, String appKey, String channel, String version, Looper looper,
                   boolean autoUpload, boolean debug, DAClient client) {
        super(looper);
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.version = version;
        this.autoUpload = autoUpload;
        this.debug = debug;
        this.client = client;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    String getUserId() {
        return userId;
    }

    Map<String, DATracker.EventTimer> getEventTimers() {
        return eventTimers;
    }

    Map<String, String> getSuperProperties() {
        return superProperties;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    start();
                    break;
                case 1:
                    // The periodic upload tick: flushing and then rescheduling makes message 1
                    // repeat every flush interval while autoUpload is set.
                    flush();
                    scheduleFlush();
                    break;
                case 2:
                    lastPause = System.currentTimeMillis();
                    break;
                case 3:
                case 21:
                    flush();
                    break;
                case 20:
                    // back in the foreground: the session resumes with the activity (5)
                    break;
                case 4:
                    track((Event) msg.obj);
                    break;
                case 5:
                    resumeSession();
                    break;
                case 10:
                    // The user is set before the login event, so that event already carries the
                    // new id.
                    setUserId((String) msg.obj);
                    trackInternal(Constants.LOGIN_EVENT);
                    break;
                case 11:
                    // The logout event is recorded before the id is cleared, so it still names the
                    // user who left.
                    trackInternal(Constants.LOGOUT_EVENT);
                    setUserId(null);
                    break;
                case 12:
                    trackInternal(Constants.START_MISSION_EVENT, Collections.singletonMap("name", (String) msg.obj));
                    break;
                case 13:
                    trackInternal(Constants.COMPLETE_MISSION_EVENT, Collections.singletonMap("name", (String) msg.obj));
                    break;
                case 14:
                    // first holds the mission name and second the failure reason.
                    DATracker.Pair<String, String> failed = (DATracker.Pair<String, String>) msg.obj;
                    Map<String, String> failure = new HashMap<>();
                    failure.put("name", failed.first);
                    failure.put("reason", failed.second);
                    trackInternal(Constants.FAIL_MISSION_EVENT, failure);
                    break;
                case 18:
                    track(new Event(Constants.PAGE_VIEW, Constants.SCREEN_EVENT, 0, 0, 0, "", "",
                            Collections.singletonMap(Constants.SCREEN_NAME, (String) msg.obj), false));
                    break;
                case 17:
                    DATracker.Pair<Double, Double> location = (DATracker.Pair<Double, Double>) msg.obj;
                    latitude = location.first;
                    longitude = location.second;
                    break;
                case 19:
                    DATracker.Pair<String, TimeUnit> timer = (DATracker.Pair<String, TimeUnit>) msg.obj;
                    // Starting a timer under an existing name replaces it, which restarts the
                    // measurement.
                    eventTimers.put(timer.first, new DATracker.EventTimer(timer.second));
                    break;
                case 22:
                    eventTimers.clear();
                    break;
                case 23:
                    // Message 23 overwrites existing super properties, while 24 only adds keys
                    // that are not yet present.
                    MapUtils.merge((Map<String, String>) msg.obj, superProperties, true);
                    break;
                case 24:
                    MapUtils.merge((Map<String, String>) msg.obj, superProperties, false);
                    break;
                case 25:
                    superProperties.remove((String) msg.obj);
                    break;
                case 26:
                    superProperties.clear();
                    break;
                case 28:
                case 29:
                    profile(Constants.PROFILE_SET, msg.obj);
                    break;
                case 30:
                case 31:
                    profile(Constants.PROFILE_SET_ONCE, msg.obj);
                    break;
                case 32:
                    // An unset sends the key with the empty constant as its value.
                    profile(Constants.PROFILE_UNSET, new DATracker.Pair<>((String) msg.obj, Constants.EMPTY));
                    break;
                case 33:
                    profile(Constants.PROFILE_DELETE, null);
                    break;
                case 34:
                    DATracker.Pair<Double, Map<String, String>> charge = (DATracker.Pair<Double, Map<String, String>>) msg.obj;
                    // The map is copied so the amount and time are added without changing the
                    // caller's map.
                    Map<String, String> props = new HashMap<>(charge.second);
                    props.put(Constants.AMOUNT, String.valueOf(charge.first));
                    props.put(Constants.PROFILE_TIME, String.valueOf(System.currentTimeMillis()));
                    profile(Constants.PROFILE_CHARGES, props);
                    break;
                case 35:
                    profile(Constants.PROFILE_CHARGES_CLEAR, null);
                    break;
                case 36:
                    profile(Constants.PROFILE_COMMON, msg.obj);
                    break;
                case 38:
                    trackH5((String) msg.obj);
                    break;
                default:
                    Logger.debug(TAG, "message " + msg.what + " is not handled");
            }
        } catch (JSONException e) {
            // A record that cannot be built drops only this message, and the handler goes on with
            // the next one.
            Logger.error(TAG, "cannot record message " + msg.what, e);
        }
    }

    private void start() throws JSONException {
        Logger.setEnabled(debug);
        userId = prefs.getString(KEY_USER_ID, null);
        // The saved flag limits the activation event to one per preference store; the flag is
        // written after the event is queued.
        if (!prefs.getBoolean(KEY_ACTIVATED, false)) {
            trackInternal(Constants.ACTIVATE_EVENT);
            prefs.edit().putBoolean(KEY_ACTIVATED, true).apply();
        }
        if (autoUpload) {
            scheduleFlush();
        }
    }

    private void scheduleFlush() {
        if (autoUpload) {
            // Posts message 1 after the configured interval; handling it flushes and then calls
            // back here, which forms the loop.
            sendEmptyMessageDelayed(1, DAConfig.getInstance().getFlushInterval());
        }
    }

    private void setUserId(String id) {
        userId = id;
        // Saved so that start restores the user after a restart; writing null removes the stored
        // key.
        prefs.edit().putString(KEY_USER_ID, id).apply();
    }

    private void resumeSession() throws JSONException {
        long now = System.currentTimeMillis();
        // A resume within 30 s of the last pause keeps the session. With a pause at 100000 ms, a
        // resume at 125000 returns here, while a resume at 140000 closes the old session and opens
        // a new one.
        if (sessionUuid != null && now - lastPause <= SESSION_TIMEOUT_MILLIS) {
            return;
        }
        if (sessionUuid != null) {
            // Built before a new id is assigned, so the close record carries the old session's id.
            // It is dated at the pause, with its length as pause minus start; for example, a start
            // at 10000 and a pause at 100000 give 90000.
            JSONObject close = record(Constants.SHORT_KEY_C);
            close.put(Constants.SESSION_CLOSE_TIME, lastPause);
            close.put(Constants.SESSION_TOTAL_LENGTH, lastPause - sessionStart);
            add(close, false);
        }
        sessionUuid = UUID.randomUUID().toString();
        sessionStart = now;
        JSONObject open = record(Constants.SHORT_KEY_S);
        open.put(Constants.SESSION_START_TIME, sessionStart);
        add(open, false);
    }

    private void trackInternal(String eventId) throws JSONException {
        trackInternal(eventId, null);
    }

    private void trackInternal(String eventId, Map<String, String> properties) throws JSONException {
        track(new Event(Constants.SHORT_KEY_IE, eventId, 0, 0, 0, "", "", properties, false));
    }

    /**
     * Adds the user, session, super properties, the location last set and the time of a running
     * timer of the same name (which then ends) to the event.
     */
    private void track(Event event) throws JSONException {
        JSONObject json = event.toJson();
        json.put(Constants.USER_ID, userId);
        json.put(Constants.SESSION_UUID, sessionUuid);
        // Super properties go in first and the event's own properties are merged over them, so the
        // event's value wins on a shared key.
        Map<String, String> attributes = new HashMap<>(superProperties);
        MapUtils.merge(event.properties, attributes, true);
        json.put(Constants.ATTRIBUTES, new JSONObject(attributes));
        // Only exact zeros count as no location, so an event at a real coordinate keeps its own.
        if (event.latitude == 0 && event.longitude == 0) {
            json.put(Constants.LATITUDE, latitude);
            json.put(Constants.LONGITUDE, longitude);
        }
        // Removing the timer means one timer measures exactly one event; a later event with that
        // name gets no cost time.
        DATracker.EventTimer timer = eventTimers.remove(event.eventId);
        if (timer != null) {
            json.put(Constants.COST_TIME, timer.getDuration());
        }
        add(json, event.real);
    }

    /**
     * A change of the user's profile: its type and the properties (a map, one pair or a JSON
     * object) it sets.
     */
    private void profile(String type, Object properties) throws JSONException {
        JSONObject profile = new JSONObject();
        // A pair becomes an object with one key and a map a full object; any other non-null value
        // is cast to a JSONObject, and null leaves an empty object.
        if (properties instanceof DATracker.Pair) {
            DATracker.Pair<String, String> pair = (DATracker.Pair<String, String>) properties;
            profile.put(pair.first, pair.second);
        } else if (properties instanceof Map) {
            profile = new JSONObject((Map) properties);
        } else if (properties != null) {
            profile = (JSONObject) properties;
        }
        // Profile changes skip track, so they carry no super properties, location or timer.
        JSONObject json = record(Constants.SHORT_KEY_IE);
        json.put(Constants.EVENT_ID, Constants.USER_PROFILE_EVENT);
        json.put(Constants.OCCUR_TIME, System.currentTimeMillis());
        json.put(Constants.TYPE, type);
        json.put(Constants.USER_PROFILE, profile);
        add(json, false);
    }

    /**
     * An event of a web page, in the form the page's own tracker gives it, with this user and
     * session.
     */
    private void trackH5(String event) throws JSONException {
        JSONObject json = new JSONObject(event);
        // Type and time are filled in only when the page left them out, but user and session are
        // always overwritten with this handler's.
        if (!json.has(Constants.DATA_TYPE)) {
            json.put(Constants.DATA_TYPE, Constants.SHORT_KEY_E);
        }
        if (!json.has(Constants.OCCUR_TIME)) {
            json.put(Constants.OCCUR_TIME, System.currentTimeMillis());
        }
        json.put(Constants.USER_ID, userId);
        json.put(Constants.SESSION_UUID, sessionUuid);
        add(json, false);
    }

    private JSONObject record(String type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(Constants.DATA_TYPE, type);
        json.put(Constants.SESSION_UUID, sessionUuid);
        json.put(Constants.USER_ID, userId);
        return json;
    }

    private void add(JSONObject json, boolean now) {
        cache.put(json);
        Logger.debug(TAG, "recorded " + json);
        // Debug mode uploads every record at once; otherwise a real-time event, or a cache that
        // reaches the bulk size, triggers the flush. With a bulk size of 50, the 50th record sends
        // all 50.
        if (now || debug || cache.length() >= DAConfig.getInstance().getFlushBulkSize()) {
            flush();
        }
    }

    /**
     * Sends every event kept so far; they stay kept when neither receiver takes them.
     */
    private void flush() {
        // An empty cache skips building the batch and making the network call.
        if (cache.length() == 0) {
            return;
        }
        try {
            String body = batch().toString();
            // The backup receiver is tried only when the main one fails; if both fail, the cache
            // keeps its records and the next flush sends them again with any new ones.
            if (send(Constants.MAIN_RECEIVER_URL, body) || send(Constants.BACKUP_RECEIVER_URL, body)) {
                cache = new JSONArray();
            }
        } catch (JSONException e) {
            // A batch that cannot be built leaves the cache as it was.
            Logger.error(TAG, "cannot build the batch", e);
        }
    }

    private JSONObject batch() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(Constants.APP_KEY, appKey);
        json.put(Constants.APP_VERSION, version);
        json.put(Constants.APP_CHANNEL, channel);
        json.put(Constants.SDK_VERSION, Constants.VERSION);
        json.put(Constants.SDK_TYPE, Constants.PLATFORM_NATIVE);
        json.put(Constants.DEVICE_UDID, DeviceIds.getDeviceId(context));
        json.put(Constants.DEVICE_PLATFORM, Constants.PLATFORM);
        json.put(Constants.DEVICE_OS_VERSION, Build.VERSION.RELEASE);
        json.put(Constants.DEVICE_MODEL, Build.MODEL);
        json.put(Constants.TIME_ZONE, TimeZone.getDefault().getID());
        json.put(Constants.UPLOAD_TIME, System.currentTimeMillis());
        // The number of records in this batch, which matches the length of the data array.
        json.put(Constants.UPLOAD_NUM, cache.length());
        json.put("data", cache);
        return json;
    }

    private boolean send(String url, String body) {
        try {
            int status = client.post(receiverUrl(url), body);
            // Any 2xx counts as accepted; other statuses and IO errors return false, so flush goes
            // on to the next receiver.
            return status >= 200 && status < 300;
        } catch (IOException e) {
            Logger.error(TAG, "upload to " + url + " failed", e);
            return false;
        }
    }

    /**
     * The receiver on the host that the setting app.host names, when it is set.
     */
    private static String receiverUrl(String url) {
        String host = System.getProperty("app.host");
        // When app.host is set, only the path of url is kept and appended to it, so url's scheme,
        // host, port and any query are dropped.
        return TextUtils.isEmpty(host) ? url : host + Uri.parse(url).getPath();
    }
}
