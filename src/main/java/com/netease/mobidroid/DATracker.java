/*
 * Exposes a process-wide tracking API. Most public calls check their arguments and then post a
 * numbered message to a handler that runs on one shared background thread, where the work is done.
 * The message carries an event, a pair, a map or a JSON object. The first enableTracker call that
 * gets a non-null context creates the only instance; without an app key that instance has no
 * handler, so calls that test for one do nothing. On API 14 and up, activity lifecycle callbacks
 * drive resume and close. Profile updates go through the People view, settings go to the config
 * singleton, and a few getters read handler state directly.
 */
package com.netease.mobidroid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mobidroid.pageview.FragmentAgent;
import com.netease.mobidroid.pageview.ScreenTracker;
import com.netease.mobidroid.util.Logger;

/**
 * The api to track events
 */

public final class DATracker {

    private final static String TAG = "DA.DATracker";
    /**
     * Log tag for calls made from the wrong thread, such as resume, close or the fragment hooks
     * called off the main thread.
     */
    private static final String EXCEPTION_TAG = "DA.ThreadException";
    /**
     * Created and started when the class loads. Each TrackerHandler built here uses this thread's
     * looper, so every posted message is handled one at a time, in posting order, on this one
     * background-priority thread.
     */
    private final static HandlerThread handlerThread =
            createHandlerThread(TrackerHandler.class.getSimpleName());

    /**
     * The thread is started before it is returned. HandlerThread.getLooper returns null for a
     * thread that is not alive, so the constructor's getLooper call depends on this start.
     */
    static HandlerThread createHandlerThread(String name) {
        final HandlerThread ht = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        return ht;
    }

    /**
     * Volatile so that the unsynchronized null check in enableTracker sees an instance that
     * another thread has fully published.
     */
    private volatile static DATracker instance = null;

    /**
     * Collects the names added by filterAutoTrackActivities. Nothing in this class removes
     * entries, and getDisabledActivity hands out this same set object.
     */
    private final HashSet<String> disabledActivities;
    /**
     * Holds the application context passed in by enableTracker, not the calling activity.
     * getDeviceId and showUpWebView use it.
     */
    private Context context = null;

     /**
     * The lifecycle callback only works on API level 14 or above
     */
    @TargetApi(14)
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private int startedActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            //Do nothing
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1, message 20 is posted), B starts (2), A stops (1), B stops (0,
            // message 21 is posted). A single message 20 and a single message 21 go out for the
            // whole sequence.
            startedActivityCount++;
            if (startedActivityCount == 1) {
                handler.sendMessage(handler.obtainMessage(20));
                Logger.debug(TAG, "The app comes to the foreground");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Lifecycle callbacks are delivered on the main thread, so the thread check in resume
            // passes and each resumed activity queues message 5.
            DATracker.this.resume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Each paused activity goes through close, which queues message 2 on the main thread
            // in the same way.
            DATracker.this.close();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // This mirrors the increment in onActivityStarted. The count returns to zero only once
            // every started activity has stopped.
            startedActivityCount--;
            if (startedActivityCount == 0) {
                handler.sendMessage(handler.obtainMessage(21));
                Logger.debug(TAG, "The app enters into the background");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            //do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //do nothing
        }
    }

    /**
     * Stays null when the tracker was built with an empty or null app key. Methods that test it
     * then do nothing; the others call it directly.
     */
    private Handler handler;

    /**
     * Runs only from enableTracker, under the class lock, with an application context.
     */
    private DATracker(Context context, String appKey, String channel, String version,
            boolean autoUpload, boolean debug, DAClient client){
        this.disabledActivities = new HashSet<String>();

        // With a null context, nothing beyond the disabled-activity set is set up. enableTracker
        // only constructs the tracker when its context is non-null, so this branch is always taken
        // from there.
        if(context != null){
            this.context = context;
            // An empty key stops setup here, leaving handler and people null. enableTracker still
            // stores this instance, so later enableTracker calls return it unchanged.
            if (appKey == null || appKey.length() == 0) {
                return;
            }
            handler = new TrackerHandler(context, appKey, channel, version,
                    handlerThread.getLooper(), autoUpload, debug, client);
            // Message 0 is queued before the lifecycle callbacks are registered and before the
            // instance is returned to any caller. It is therefore handled ahead of every message
            // those sources post.
            handler.sendMessage(handler.obtainMessage(0));
            // Below API 14 no lifecycle callbacks are registered and ScreenTracker is not
            // installed. Apps on those versions have to call resume and close from their
            // activities themselves.
            if (android.os.Build.VERSION.SDK_INT >= 14){
                Application app = (Application)context.getApplicationContext();
                app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
                ScreenTracker.install(context);
            }
            // Set only when a handler exists, so getPeople returns null for a tracker built
            // without a key.
            people = new PeopleImpl();
        }
    }

    /**
     * The shorter overloads fill in the defaults: autoUpload true, debug false and a new
     * DefaultDAClient. They all end in one of the two seven-argument methods.
     */
    public static DATracker enableTracker(Activity activity, String appKey, String channel, String version){
        return enableTracker(activity, appKey, channel, version, new DefaultDAClient());
    }

    public static DATracker enableTracker(Activity activity, String appKey, String channel, String version, DAClient client){
        return enableTracker(activity, appKey, channel, version, true, false, client);
    }
    public static DATracker enableTracker(Context context, String appKey, String channel, String version){
        return enableTracker(context, appKey, channel, version, new DefaultDAClient());
    }

    public static DATracker enableTracker(Context context, String appKey, String channel, String version, DAClient client){
        return enableTracker(context, appKey, channel, version, true, false, client);
    }

    public synchronized static DATracker enableTracker(Activity activity, String appKey, String channel, String version,
                                                       boolean autoUpload, boolean debug){
        return enableTracker(activity, appKey, channel, version, autoUpload, debug, new DefaultDAClient());
    }

    /**
     * The first call that gets a non-null activity builds the tracker. Every later call returns
     * that instance and ignores its own arguments, including a different app key or client.
     */
    public synchronized static DATracker enableTracker(Activity activity, String appKey, String channel, String version,
                                                       boolean autoUpload, boolean debug, DAClient client){
        if(instance == null){
            synchronized (DATracker.class){
                // A null activity leaves the instance unset and returns null, so a later call with
                // a valid argument can still create the tracker.
                if(instance == null && activity != null)
                    instance = new DATracker(activity.getApplicationContext(), appKey, channel, version, autoUpload,
                            debug, client);
            }
        }
        return instance;
    }

    public synchronized static DATracker enableTracker(Context context, String appKey, String channel, String version,
                                                       boolean autoUpload, boolean debug){
        return enableTracker(context, appKey, channel, version, autoUpload, debug, new DefaultDAClient());
    }

    public synchronized static DATracker enableTracker(Context context, String appKey, String channel, String version,
                                                       boolean autoUpload, boolean debug, DAClient client){
        if(instance == null){
            synchronized (DATracker.class){
                // The application context is taken here as well, so the singleton keeps no
                // reference to a caller's activity or service.
                if(instance == null && context != null)
                    instance = new DATracker(context.getApplicationContext(), appKey, channel, version, autoUpload,
                            debug, client);
            }
        }
        return instance;
    }

    public void setAutoUploadOn(boolean autoUploadOn){
        // The boolean is boxed into the message object. Like most of the setters below, this call
        // uses handler without a null check.
        handler.sendMessage(handler.obtainMessage(15, autoUploadOn));
    }

    public void setSendOnWifiOn(boolean sendOnWifiOn){
        handler.sendMessage(handler.obtainMessage(16, sendOnWifiOn));
    }

    @Deprecated
    public void enableCampaign() {
        Logger.debug(TAG, "Enable mobile campaign feature");
        // Unlike the two setters above, this call is guarded, so it is a no-op for a tracker that
        // has no handler.
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(8));
    }

    /**
     * Returns null and logs a hint if enableTracker has not yet created the instance. It never
     * creates one itself.
     */
    public synchronized static DATracker getInstance() {
        if(instance == null){
            Logger.debug(TAG, "DATracker is not enabled, please call enableTracker first");
        }
        return instance;
    }

    private void scheduleFlush() {
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * track the resume lifecycle callback of an activity
     * should be called with onResume method
     */
    public void resume() {
        // Calls from any thread other than the main looper's thread are logged and dropped, so no
        // message 5 is queued.
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "resume cannot be called outside main thread.");
            return;
        }

        if (handler != null)
            handler.sendMessage(handler.obtainMessage(5));
    }

    /**
     * track the close lifecycle callback of an activity
     * should be called with onPause method
     */
    public void close() {
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "close cannot be called outside main thread.");
            return;
        }

        // The null guard keeps close harmless on a tracker built without an app key, including
        // when the lifecycle callbacks call it.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * track event of simple format
     * @param eventId
     */
    public void trackEvent(String eventId){
        // The simple overloads all use the "e" namespace, empty attributes and real set to false.
        // A value or coordinate that is not supplied is sent as 0.
        trackEventInternal(eventId, 0, 0.0, 0.0, "", "", null, false);
    }

    /**
     * track event of simple format
     * @param eventId
     * @param properties
     */
    public void trackEvent(String eventId, Map<String, String> properties){
        trackEventInternal(eventId, 0, 0.0, 0.0, "", "", properties, false);
    }

    /**
     *  track event of rich format
     * @param eventId
     * @param eventValue
     */
    public void trackEvent(String eventId, int eventValue){
        trackEventInternal(eventId, eventValue, 0.0, 0.0, "", "", null, false);
    }

    public void trackEvent(String eventId, int eventValue, Map<String, String> properties){
        trackEventInternal(eventId, eventValue, 0.0, 0.0, "", "", properties, false);
    }

    /**
     * track event of rich format
     * @param eventId
     * @param latitude
     * @param longitude
     */
    public void trackEvent(String eventId, double latitude, double longitude){
        trackEventInternal(eventId, 0, latitude, longitude, "", "", null, false);
    }

    public void trackEvent(String eventId, double latitude, double longitude, Map<String, String> properties){
        trackEventInternal(eventId, 0, latitude, longitude, "", "", properties, false);
    }


    /**
     * track event of rich format
     * @param eventId
     * @param eventValue
     * @param gpsLat
     * @param gpsLong
     * @param properties
     */
    public void trackEvent(String eventId, int eventValue, double gpsLat, double gpsLong, Map<String, String> properties){
        trackEventInternal(eventId, eventValue, gpsLat, gpsLong, "", "", properties, false);
    }

    /**
     * track an event type with specified parameters
     * @param type the event type to track
     * @param eventId
     * @param eventValue
     * @param gpsLat
     * @param gpsLong
     * @param properties
     */
    public void trackEvent(String type, String eventId, int eventValue, double gpsLat, double gpsLong,
                           Map<String, String> properties) {
        // Here the caller's type string becomes the namespace in place of the fixed "e".
        trackNamedEventInternal(type, eventId, eventValue, gpsLat, gpsLong, "", "", properties, false);
    }


    /**
     * track event @deprecated
     * @param category
     * @param eventId
     * @param attribute
     */
    @Deprecated
    public void trackEvent(String category, String eventId, String attribute) {
        trackEvent(category, 0, eventId, attribute, null);
    }
    

    /**
     * @deprecated
     * @param category
     * @param eventId
     * @param attribute
     * @param properties
     */
    @Deprecated
    public void trackEvent(String category, String eventId, String attribute, Map<String, String> properties){
        trackEvent(category, 0, eventId, attribute, properties);
    }

    /**
     * @deprecated
     * @param category
     * @param eventValue
     * @param eventId
     * @param attribute
     */
    @Deprecated
    public void trackEvent(String category, int eventValue, String eventId, String attribute) {
        trackEvent(category, eventValue, eventId, attribute, null);
    }


    /**
     * @deprecated
     * @param category
     * @param eventValue
     * @param eventId
     * @param attribute
     * @param params
     */
    @Deprecated
    public void trackEvent(String category, int eventValue, String eventId, String attribute,
                           Map<String, String> params) {
        // Because of the argument order, the category fills the event id slot, and eventId and
        // attribute fill the two attribute slots of the Event.
        trackEventInternal(category, eventValue, 0.0, 0.0, eventId, attribute, params, false);
    }

    /**
     * @deprecated
     * @param category
     * @param eventValue
     * @param gpsLat
     * @param gpsLong
     * @param eventId
     * @param attribute
     * @param properties
     */
    @Deprecated
    public void trackEvent(String category, int eventValue, double gpsLat, double gpsLong, String eventId,
            String attribute, Map<String, String> properties) {
        trackEventInternal(category, eventValue, gpsLat, gpsLong, eventId, attribute, properties, false);
    }

    private void trackEventInternal(String eventId, int eventValue, double gpsLat, double gpsLong,String attr1, String attr2,
                                    Map<String, String> properties, boolean real) {
        // Fixes the namespace at "e" for events supplied by the app. trackInternalEvent uses "ie"
        // instead.
        trackNamedEventInternal("e", eventId, eventValue, gpsLat, gpsLong, attr1, attr2, properties, real);
    }

    /** 
     * @deprecated
     */
    @Deprecated
    public void trackEvent(String type, String eventId, int eventValue, double gpsLat, double gpsLong, String attr1,
            String attr2, Map<String, String> properties) {
        // This deprecated overload is the only path in this class that passes true for real. All
        // other paths pass false.
        trackNamedEventInternal(type, eventId, eventValue, gpsLat, gpsLong, attr1, attr2,
                properties, true);
    }

    private void trackNamedEventInternal(String namespace, String eventId, int eventValue, double gpsLat, double gpsLong,
            String attr1, String attr2, Map<String, String> properties, boolean real) {
        // A null or empty event id is logged and dropped. A valid id is dropped without a log when
        // there is no handler.
        if (eventId != null && eventId.length() != 0) {
            if (handler != null) {
                // Negative values are clamped: -5 becomes 0 and 7 stays 7. The coordinates are
                // passed through unchecked.
                final int realValue = eventValue >= 0 ? eventValue : 0;
                // The Event is built on the caller's thread and keeps the properties map it was
                // given. Changes the caller makes to that map before the handler thread reads it
                // may show up in the event.
                Event e = new Event(namespace, eventId, realValue, gpsLat, gpsLong, attr1, attr2, properties, real);
                handler.sendMessage(handler.obtainMessage(4, e));
            }

        }else{
            Logger.debug(TAG, "Invalid event id");
        }
    }

    private void trackInternalEvent(String eventId, int eventValue, double gpsLat, double gpsLong, String attr1,
            String attr2, Map<String, String> properties, boolean real) {
        // Events produced by the tracker itself, such as exceptions, searches, shares, comments,
        // favorites and crashes, go under the "ie" namespace, apart from the app's own "e" events.
        trackNamedEventInternal("ie", eventId, eventValue, gpsLat, gpsLong, attr1, attr2, properties, real);
    }

    public void trackH5Event(String jsonString){
        // The raw string is queued as message 38 with no null or format check here.
        handler.sendMessage(handler.obtainMessage(38, jsonString));
    }


    /**
     * track an exception
     * @param ex
     */
    public void trackException(Exception ex){
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", ex.toString());
        // getLocalizedMessage returns null for an exception created without a message, so "reason"
        // can hold a null value.
        params.put("reason", ex.getLocalizedMessage());
        trackInternalEvent("da_except", 0, 0.0, 0.0, "", "", params, false);
    }

    /**
     * manually track an exception along with callstacks
     * @param ex
     */
    public void trackExceptionWithCallstack(Exception ex){
        // Any Throwable raised while building the event, for example from a null ex, is caught and
        // logged, so this method never throws to the caller.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", ex.toString());
            params.put("reason", ex.getLocalizedMessage());
            StringWriter buffer = new StringWriter();
            // The PrintWriter flushes automatically, and the explicit flushes make sure the whole
            // trace is in the buffer before toString reads it.
            PrintWriter pw = new PrintWriter(buffer, true);
            ex.printStackTrace(pw);
            pw.flush();
            buffer.flush();
            // Holds the full printStackTrace text, which includes any cause chain, as a single
            // string value.
            params.put("callstack", buffer.toString());
            trackInternalEvent("da_except", 0, 0.0, 0.0, "", "", params, false);
        } catch (Throwable e) {
            Logger.debug(TAG, "Error occured during track exception with callstack");
        }
        //catch all exceptions here to proof safe
    }

    /**
     * track new search event in the app
     * @param keyword
     * @param searchType
     */
    public void trackSearch(String keyword, String searchType){
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        params.put("searchType", searchType);
        trackInternalEvent("da_search", 0, 0.0, 0.0, "", "", params, false);
    }

    /**
     * track sharing activities in the app
     * @param content
     * @param from
     * @param to
     */
    public void trackShare(String content, String from, String to){
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("from", from);
        params.put("to", to);
        trackInternalEvent("da_share", 0, 0.0, 0.0, "", "", params, false);
    }

    /**
     * get device unique id
     * @return
     */
    public String getDeviceId(){
        // Reads the id with the stored application context each time it is called.
        return DeviceIds.getDeviceId(this.context);
    }

    /**
     * track the publish-comment action.
     * @param commentId
     * @param from
     */
    public void trackComment(String commentId, String from){
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", commentId);
        params.put("from", from);
        trackInternalEvent("da_comment", 0, 0.0, 0.0, "", "", params, false);
    }

    /**
     * track the like-favorite action
     * @param favoriteId
     */
    public void trackFavorite(String favoriteId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", favoriteId);
        trackInternalEvent("da_favorite", 0, 0.0, 0.0, "", "", params, false);
    }

    /**
     * manually upload all cached events and user data
     */
    public void upload(){
        // Goes through the same queue as tracked events, so events tracked before this call are
        // handled before the upload message.
        handler.sendMessage(handler.obtainMessage(3));
    }

    public void loginUser(String userId){
        handler.sendMessage(handler.obtainMessage(10, userId));
    }

    public void logoutUser(){
        handler.sendMessage(handler.obtainMessage(11));
    }

    public void setLocation(double latitude, double longitude){
        // The two doubles are boxed into an untyped Pair, which the handler has to unpack in first
        // and second order.
        handler.sendMessage(handler.obtainMessage(17, new Pair(latitude, longitude)));
    }

    public DATracker enableLocationAccess(boolean enable) {
        DAConfig.getInstance().setDebugMode(enable);
        return this;
    }

    public void trackScreen(String screenName) {
        handler.sendMessage(handler.obtainMessage(18, screenName));
    }

    /**
     * track the beginning of a
     * mission/action/event
     * @param missionName
     */
    public void trackOnMissionBegan(String missionName){
        // Each mission call sends only its name (plus a reason for failures), so the handler has
        // to match begin and end messages by name.
        handler.sendMessage(handler.obtainMessage(12, missionName));
    }

    public void trackOnMissionAccomplished(String missionName){
        handler.sendMessage(handler.obtainMessage(13, missionName));
    }

    public void trackOnMissionFailed(String missionName, String reason){
        handler.sendMessage(handler.obtainMessage(14, new Pair(missionName, reason)));
    }

    public void trackTimer(String eventName){
        // The default unit is milliseconds.
        trackTimer(eventName, TimeUnit.MILLISECONDS);
    }

    public void trackTimer(String eventName, TimeUnit timeUnit){
        // A null name or unit drops the request without logging.
        if (eventName == null || timeUnit == null)
            return ;
        handler.sendMessage(handler.obtainMessage(19, new Pair(eventName, timeUnit)));
    }

    /**
     * clear timer
     */
    public void clearTimedEvents(){
        handler.sendMessage(handler.obtainMessage(22));
    }

    public Map<String , EventTimer> currentTrackTimer(){
        // Reads the timers on the caller's thread instead of through the queue, so timers that are
        // still waiting in queued messages are not yet included.
        return ((TrackerHandler)handler).getEventTimers();
    }

    public void registerSuperProperties(Map<String, String> attrs){
        // isMapValid can change the caller's map, removing a null key, before the map itself is
        // queued.
        if(!isMapValid(attrs))
            return;
        handler.sendMessage(handler.obtainMessage(23, attrs));
    }

    public void registerSuperPropertiesOnce(Map<String, String> superProperties){
        if(!isMapValid(superProperties))
            return;
        handler.sendMessage(handler.obtainMessage(24, superProperties));
    }

    public void unregisterSuperProperty(String superProperties){
        if(superProperties == null)
            return;
        handler.sendMessage(handler.obtainMessage(25, superProperties));
    }

    public void clearSuperProperties(){
        handler.sendMessage(handler.obtainMessage(26));
    }

    public Map<String, String> currentSuperProperties(){
        // Like currentTrackTimer, this reads the handler's state directly and does not include
        // changes still waiting in the queue.
        return ((TrackerHandler)handler).getSuperProperties();
    }

    public People getPeople(){
        // Null when the tracker has no app key, because the constructor returned before creating
        // PeopleImpl.
        return people;
    }

    /**
     * Rejects null maps. It removes a null key in place from the caller's map and accepts the
     * rest, so a map holding only a null key passes as empty. Null values are kept.
     */
    private boolean isMapValid(Map<String,String> map) {
        if(map == null) {
            return false;
        }
        if(map.containsKey(null))
        {
            map.remove(null);
        }
        return true;
    }

    /**
     * Records when a timer was created and from which point it runs, plus time carried over in
     * milliseconds. getDuration reports the total in the timer's own unit.
     */
    public static class EventTimer{
        /**
         * Both stamps take the creation time. Only startTime can be changed later, through its
         * setter.
         */
        private long occurTime          =   System.currentTimeMillis();
        private long startTime          =   System.currentTimeMillis();

        private long eventAccumulatedDuration;
        private final TimeUnit timeUnit;

        EventTimer(TimeUnit timeUnit){
            this.timeUnit   = timeUnit;
            this.eventAccumulatedDuration = 0;
        }

        long getDuration(){
            // Elapsed time plus carried-over time, converted down with truncation. Example:
            // started 1500 ms ago with 500 ms carried over gives 2000 ms, which is 2 in SECONDS or
            // 2000 in MILLISECONDS.
            long duration =
                    this.timeUnit.convert(System.currentTimeMillis() - startTime + eventAccumulatedDuration,
                            TimeUnit.MILLISECONDS);
            // A negative total, for example after startTime was set into the future, is reported
            // as 0.
            return duration >= 0 ? duration : 0;
        }

        public long getStartTime(){return startTime;}
        public long getOccurTime(){return occurTime;}
        public long getEventAccumulatedDuration(){return eventAccumulatedDuration;}

        public void setStartTime(long startTime){this.startTime = startTime;}
        public void setEventAccumulatedDuration(long eventAccumulatedDuration)
        {this.eventAccumulatedDuration = eventAccumulatedDuration;}

        @Override
        public String toString(){
            // Builds a quoted key followed by an object body, not a standalone JSON object.
            // timeUnit is written as its bare enum name, without quotes.
            return  "\"EventTimer\":{" +
                    "\"timeUnit\":" + timeUnit + ", " +
                    "\"occurTime\":" + occurTime + ", " +
                    "\"startTime\":" + startTime + ", " +
                    "\"eventAccumulatedDuration\":" + eventAccumulatedDuration + "}";
        }
    }

    /**
     * Package-visible and set once by the constructor. It stays null when there is no handler.
     */
    People people;

    /**
     * Profile operations for the current user. The set, setOnce and charge methods take plain
     * strings, while the named-attribute setters return the People object so calls can be chained.
     */
    public static interface People{
        public void set(Map<String, String> props);
        public void set(String prop, String value);
        public void setOnce(Map<String,String> props);
        public void setOnce(String prop, String value);
        public void unset(String prop);
        public void deleteUser();
        public void trackCharge(double amount);
        public void trackCharge(double amount, Map<String,String> props);
        public void clearCharges();
        public People setRealName(String realName);
        public People setAccount(String account);
        public People setGender(int gender);
        public People setBirthday(Date birthday);
        public void setLocation(String country , String region , String clusters);
        public void setPopulationAttributes(String account, String realName, Date birthday, int gender);
    }

    /**
     * An inner class, so it shares the outer handler and isMapValid. Like those paths, its methods
     * call handler without a null check.
     */
    private class PeopleImpl implements People{

        private static final String TAG = "DA.PeopleImpl";

        @Override
        public void set(Map<String, String> props) {
            if(!isMapValid(props))
                return;
            // The validated map goes into the message by reference, not as a copy.
            handler.sendMessage(handler.obtainMessage(28, props));

        }

        @Override
        public void set(String prop, String value) {
            // A single pair with either side null is dropped without logging.
            if(prop == null || value == null)
                return;
            handler.sendMessage(handler.obtainMessage(29, new Pair(prop, value)));
        }

        @Override
        public void setOnce(Map<String, String> props) {
            if(!isMapValid(props))
                return;
            handler.sendMessage(handler.obtainMessage(30, props));
        }

        @Override
        public void setOnce(String prop, String value) {
            if(prop == null || value == null)
                return;
            handler.sendMessage(handler.obtainMessage(31, new Pair(prop, value)));
        }

        @Override
        public void unset(String prop) {
            if(prop == null)
                return;
            handler.sendMessage(handler.obtainMessage(32, prop));
        }

        @Override
        public void deleteUser() {
            handler.sendMessage(handler.obtainMessage(33));
        }

        @Override
        public void trackCharge(double amount) {
            Map<String, String> properties = new HashMap<String,String>();
            // A charge with no properties is sent with a new empty map, so the handler always
            // receives a non-null map.
            trackCharge(amount, properties);
        }

        @Override
        public void trackCharge(double amount, Map<String, String> properties) {
            // The amount is boxed together with the map into a Pair. A null map drops the whole
            // charge.
            if(!isMapValid(properties))
                return;
            handler.sendMessage(handler.obtainMessage(34, new Pair(amount, properties)));
        }

        @Override
        public void clearCharges() {
            handler.sendMessage(handler.obtainMessage(35));
        }

        /**
         * Each named-attribute setter posts its own message 36 carrying a one-key JSONObject. A
         * chain such as setRealName then setAccount therefore queues two separate messages, in
         * call order.
         */
        @Override
        public People setRealName(String realName) {
            if (realName != null) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("$realName", realName);
                    handler.sendMessage(handler.obtainMessage(36, jo));
                } catch (JSONException e) {
                    Logger.debug(TAG, "Exception happens when put a pair into JSONObject: " + e.getLocalizedMessage());
                }
            }
            return this;
        }

        @Override
        public People setAccount(String account) {
            if (account != null) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("$account", account);
                    handler.sendMessage(handler.obtainMessage(36, jo));
                } catch (JSONException e) {
                    Logger.debug(TAG, "Exception happens when put a pair into JSONObject: " + e.getLocalizedMessage());
                }
            }
            return this;
        }

        @Override
        public People setGender(int gender) {
            try {
                JSONObject jo = new JSONObject();
                // gender is a primitive int, so there is no null check, and any int value is sent
                // as given.
                jo.put("$gender", gender);
                handler.sendMessage(handler.obtainMessage(36, jo));
            } catch (JSONException e) {
                Logger.debug(TAG, "Exception happens when put a pair into JSONObject: " + e.getLocalizedMessage());
            }
            return this;
        }

        @Override
        public People setBirthday(Date birthday) {
            if (birthday != null) {
                try {
                    JSONObject jo = new JSONObject();
                    // A new formatter is made per call because SimpleDateFormat must not be shared
                    // across threads. It writes a four-digit year, a two-digit month and a
                    // two-digit day, joined by hyphens, in the default time zone.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    jo.put("$birthday", format.format(birthday));
                    handler.sendMessage(handler.obtainMessage(36, jo));
                } catch (JSONException e) {
                    Logger.debug(TAG, "Exception happens when put a pair into JSONObject: " + e.getLocalizedMessage());
                }
            }
            return this;
        }

        @Override
        public void setLocation(String country, String region, String clusters) {
            // All three parts are needed, or nothing is sent. The third argument is stored under
            // the "$city" key.
            if (country != null && region != null && clusters != null) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("$country", country);
                    jo.put("$region", region);
                    jo.put("$city", clusters);
                    handler.sendMessage(handler.obtainMessage(36, jo));
                } catch (JSONException e) {
                    Logger.debug(TAG, "Exception happens when put a pair into JSONObject: " + e.getLocalizedMessage());
                }
            }
        }

        @Override
        public void setPopulationAttributes(String account, String realName, Date birthday, int gender) {
            // Sends the four attributes together in one message 36. If account, realName or
            // birthday is null, nothing is sent, not even gender.
            if (account != null && realName != null && birthday != null) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("$account", account);
                    jo.put("$realName", realName);
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    jo.put("$birthday", format.format(birthday));
                    jo.put("$gender", gender);
                    handler.sendMessage(handler.obtainMessage(36, jo));
                } catch (JSONException e) {
                    Logger.debug(TAG, "Exception happens when put a pair into JSONObject: " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * filter the activities that do not want to track
     * @param disabledActivities
     */

    public void filterAutoTrackActivities(HashSet<String> disabledActivities){
        // Adds the entries to the existing set, skipping null names. Earlier entries stay, so
        // repeated calls add up.
        if(disabledActivities == null)
            return;
        for(String item : disabledActivities)
            if(item != null)
                this.disabledActivities.add(item);
    }

    public HashSet<String> getDisabledActivity(){
        // Returns the internal set itself, so changes made by the caller affect this tracker
        // directly.
        return this.disabledActivities;
    }

    /**
     * A static class, so it can be installed before any tracker exists. It looks up the singleton
     * only when a thread actually dies.
     */
    public static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", e.toString());
                // Records the failing thread's id and name along with the full stack trace text.
                params.put("threadId", String.valueOf(t.getId()));
                params.put("threadName", t.getName());
                StringWriter buffer = new StringWriter();
                PrintWriter pw = new PrintWriter(buffer, true);
                e.printStackTrace(pw);
                pw.flush();
                buffer.flush();
                params.put("callstack", buffer.toString());
                // If no tracker has been enabled yet, the crash is not recorded. This method
                // queues the event; it does not wait for the handler thread to process it.
                DATracker instance = DATracker.getInstance();
                // make sure DATracker instance is created
                if (instance != null) {
                    instance.trackInternalEvent("da_crash", 0, 0.0, 0.0, "", "", params, false);
                }
            } catch (Throwable _e) {
                Logger.debug(TAG, "Error occured during track uncaught exception");
            }
            //always catch throwable, in case unexpected throwable occurs
        }
    }

    /**
     * Compares thread ids of the main looper's thread and the current thread.
     */
    private boolean isOnMainThread() {
        boolean ret = false;
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper.getThread().getId() == Thread.currentThread().getId()) {
            ret = true;
        }

        return ret;
    }

    /**
     * Every fragment hook checks the thread the same way and then passes the fragment straight to
     * FragmentAgent; calls off the main thread are only logged.
     */
    public void onFragmentResume(android.app.Fragment fragment) {
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "onFragmentResume cannot be called outside main thread.");
            return;
        }
        FragmentAgent.onFragmentResume(fragment);
    }

    /**
     * The same hook for support-library fragments. Two overloads let either fragment type be
     * passed without a cast.
     */
    public void onFragmentResume(android.support.v4.app.Fragment fragment) {
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "onFragmentResume cannot be called outside main thread.");
            return;
        }
        FragmentAgent.onFragmentResume(fragment);
    }

    public void onFragmentPause(android.app.Fragment fragment) {
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "onFragmentPause cannot be called outside main thread.");
            return;
        }
        FragmentAgent.onFragmentPause(fragment);
    }

    public void onFragmentPause(android.support.v4.app.Fragment fragment) {
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "onFragmentPause cannot be called outside main thread.");
            return;
        }
        FragmentAgent.onFragmentPause(fragment);
    }

    /**
     * notify Fragment visible
     * @param fragment
     */
    public void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        // Takes Object so that both fragment types go through a single method. The agent is left
        // to handle the real type.
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "setFragmentUserVisibleHint cannot be called outside main thread.");
            return;
        }
        FragmentAgent.setUserVisibleHint(fragment, isVisibleToUser);
    }

    /**
     * notify Fragment hidden changed
     * @param fragment
     * @param hidden
     */
    public void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        if (!isOnMainThread()) {
            Logger.error(EXCEPTION_TAG, "onFragmentHiddenChanged cannot be called outside main thread.");
            return;
        }
        FragmentAgent.setFragmentHidden(fragment, hidden);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "addJavascriptInterface" })
    public void showUpWebView(WebView webView, boolean installToHubbleBuild){
        showUpWebView(webView, installToHubbleBuild, null);
    }

    @SuppressLint({ "SetJavaScriptEnabled", "addJavascriptInterface" })
    public void showUpWebView(WebView webView, boolean installToHubbleBuild, JSONObject superProperties){
        // Below API 17 the bridge is only installed when the caller passes true. Otherwise an info
        // message is logged and the WebView is left as it was.
        if(android.os.Build.VERSION.SDK_INT < 17){ //JELLY_BEAN or below
            if(!installToHubbleBuild) {
                Logger.info(TAG, "For applications targeted to API level JELLY_BEAN or below, "
                        + "this feature NOT SUPPORTED");
                return;
            }
        }
        if(webView != null){
            WebSettings webSettings = webView.getSettings();
            // JavaScript is enabled before the interface is added. The bridge gets the stored
            // context and the given superProperties, which may be null when the two-argument
            // overload is used.
            webSettings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(
                    new AppWebViewInterface(this.context, superProperties), "HubbleData_APP_JS_Bridge" );
        }
    }

    public String getUserId(){
        // Returns null for a tracker without a handler. Otherwise it reads the id straight from
        // the handler, not through the queue.
        TrackerHandler singletonHandler = (TrackerHandler) this.handler;
        return singletonHandler == null ? null : singletonHandler.getUserId();
    }

    /**
     * These setters write to the shared DAConfig singleton right away, bypassing the message
     * queue, and return this for chaining.
     */
    public DATracker setFlushInterval(long duration){
        DAConfig.getInstance().setFlushInterval(duration);
        return this;
    }

    public DATracker setFlushBulkSize(int bulkSize){
        DAConfig.getInstance().setFlushBulkSize(bulkSize);
        return this;
    }

    public DATracker enablePageTrack(boolean enable) {
        DAConfig.getInstance().setFlushEnabled(enable);
        return this;
    }

    /**
     * set the debug mode of DATracker
     * @param debug
     * @deprecated
     */
    @Deprecated
    public DATracker setDebugMode(boolean debug){
        // Sets the same log flag as enableLog.
        DAConfig.getInstance().setLogEnabled(debug);
        return this;
    }

    /**
     * enable the log system
     * @param enable
     */
    public DATracker enableLog(boolean enable) {
        DAConfig.getInstance().setLogEnabled(enable);
        return this;
    }

    /**
     * enable remote debug feature
     * @param enable
     */
    public DATracker enableRemoteDebug(boolean enable) {
        // Must be called with true before startRemoteDebug, which checks this flag last and
        // refuses otherwise.
        DAConfig.getInstance().setVisualEditorEnabled(enable);
        return this;
    }

    /**
     * start the remote debug with the token carried by the intent
     * @param intent the startup intent
     */
    public void startRemoteDebug(Intent intent) {
        if (intent == null) {
            Logger.error("DA.RemoteDebug", "Cannot start remote debug; because intent is empty.");
            return;
        }

        // An intent without data returns silently. The other rejections below are logged.
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        // Only the exact expected host is accepted. Any scheme and path go through as long as the
        // host matches.
        if (host == null || !"hubble.sdk".equals(host)) {
            Logger.error("DA.RemoteDebug", "Cannot start remote debug; because host is not matching \"hubble.sdk\".");
            return;
        }

        // Example: a data URI with the expected host and token=abc passes this check, and "abc" is
        // later written as the server URL.
        String token = uri.getQueryParameter("token");
        if (TextUtils.isEmpty(token)) {
            Logger.error("DA.RemoteDebug", "Cannot start remote debug; because token is empty.");
            return;
        }

        // The flag is checked only after the URI has been validated, so a valid link with the flag
        // off just logs an error.
        if (DAConfig.getInstance().isVisualEditorEnabled()) {
            DAConfig.getInstance().setServerUrl(token);
        } else {
            Logger.error("DA.RemoteDebug", "Cannot start remote debug; because remote debug is not enabled. " +
                    "Please call \"DATracker.getInstance().enableRemoteDebug(true)\" first.");
        }
    }

    /**
     * An immutable two-value holder used for message payloads. The senders above use it as a raw
     * type, so the handler has to cast first and second to the expected types.
     */
    static final class Pair<F, S> {
        public final F first;
        public final S second;
        public Pair(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }
}
