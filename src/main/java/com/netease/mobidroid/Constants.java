/*
 * Holds the key strings, event names and settings shared across the analytics code as public
 * static final values. Most are key strings grouped by subject: device, session, event, user
 * profile, operation, upload bookkeeping, and app and device identity. Values starting with da_
 * are event names. Because these are compile-time constants, Java inlines them into the classes
 * that use them, so a changed value only takes effect in classes recompiled against it.
 */
package com.netease.mobidroid;

public class Constants {

  public static final String TAG = "DA.RemoteDebug";

  public static final String DEVICE_MAC_ADDR = "deviceMacAddr";
  public static final String DEVICE_RESOLUTION = "deviceResolution";
  public static final String DEVICE_CARRIER = "deviceCarrier";
  public static final String DEVICE_NETWORK = "deviceNetwork";
  public static final String LOCALE_LANGUAGE = "localeLanguage";
  public static final String LOCALE_COUNTRY = "localeCountry";
  public static final String DEVICE_IMEI = "deviceIMEI";
  public static final String WIFI_SSID = "wifiSsid";
  public static final String WIFI_BSSID = "wifiBssid";
  /**
   * Single-letter values such as s, c, e, ie, o and h each open a group below them, namely session
   * start, session close, event, operation and header. They are short key strings, distinct from
   * the longer camelCase keys beside them.
   */
  public static final String SHORT_KEY_S = "s";
  public static final String SESSION_UUID = "sessionUuid";
  public static final String SESSION_START_TIME = "sessionStartTime";
  public static final String SESSION_NUM = "sessionNum";
  public static final String SESSION_INTERVAL = "sessionInterval";
  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";
  public static final String SHORT_KEY_C = "c";
  public static final String SESSION_CLOSE_TIME = "sessionCloseTime";
  public static final String SESSION_TOTAL_LENGTH = "sessionTotalLength";
  public static final String SHORT_KEY_E = "e";
  public static final String SHORT_KEY_IE = "ie";
  public static final String EVENT_ID = "eventId";
  public static final String OCCUR_TIME = "occurTime";
  public static final String TIME = "time";
  public static final String COST_TIME = "costTime";
  /**
   * AppWebViewInterface writes the literal key userId instead of this constant, so changing this
   * value does not change that key.
   */
  public static final String USER_ID = "userId";
  public static final String CATEGORY = "category";
  public static final String LABEL = "label";
  public static final String ATTRIBUTES = "attributes";
  public static final String TIME_ZONE = "timeZone";
  /**
   * Event names from here down share the da_ prefix.
   */
  public static final String SCREEN_EVENT = "da_screen";
  public static final String PAGE_VIEW = "pv";
  /**
   * Keys starting with $ form a separate set from the plain camelCase keys above.
   */
  public static final String SCREEN_NAME = "$screenName";
  public static final String SCREEN_TITLE = "$screenTitle";
  public static final String REFERRER = "$referrer";
  public static final String URL = "$url";
  public static final String USER_PROFILE = "$userProfile";
  public static final String TYPE = "$type";
  public static final String PROFILE_SET = "profile_set";
  public static final String PROFILE_SET_ONCE = "profile_set_once";
  public static final String PROFILE_UNSET = "profile_unset";
  public static final String PROFILE_DELETE = "profile_delete";
  public static final String PROFILE_CHARGES = "profile_charges";
  public static final String PROFILE_CHARGES_CLEAR = "profile_charges_clear";
  public static final String PROFILE_COMMON = "profile_common";
  public static final String AMOUNT = "$amount";
  public static final String PROFILE_TIME = "$time";
  public static final String EMPTY = "";
  public static final String ACCOUNT = "$account";
  public static final String REAL_NAME = "$realName";
  public static final String BIRTHDAY = "$birthday";
  public static final String GENDER = "$gender";
  public static final String COUNTRY = "$country";
  public static final String REGION = "$region";
  public static final String CITY = "$city";
  public static final String OPAQUE_CONSTANT = "!yWCaB3f{6*w5^@b";
  public static final String OPAQUE_CONSTANT_ALT = "zy!CaD3{36*w56#c";
  public static final String SHORT_KEY_O = "o";
  public static final String OPT_VALUE = "optValue";
  public static final String OPT_TIME = "optTime";

  public static final String EXCEPT_EVENT = "da_except";

  public static final String SEARCH_EVENT = "da_search";

  public static final String SHARE_EVENT = "da_share";

  public static final String COMMENT_EVENT = "da_comment";

  public static final String FAVORITE_EVENT = "da_favorite";

  public static final String DB_FULL_EVENT = "da_db_full";

  public static final String CRASH_EVENT = "da_crash";

  // Event
  public static final String LOGIN_EVENT = "da_u_login";
  public static final String SIGNUP_EVENT = "da_u_signup";
  public static final String LOGOUT_EVENT = "da_u_logout";
  // location 事件
  public static final String LOCATION_EVENT = "da_location";
  // mission
  public static final String START_MISSION_EVENT = "da_s_mission";
  /**
   * The three mission events differ only in the letter after da_, which is s, c or f.
   */
  public static final String COMPLETE_MISSION_EVENT = "da_c_mission";
  public static final String FAIL_MISSION_EVENT = "da_f_mission";
  // 激活
  public static final String ACTIVATE_EVENT = "da_activate";
  // profile 事件
  public static final String USER_PROFILE_EVENT = "da_user_profile";


  /**
   * This is a literal kept separately from BuildConfig.VERSION_NAME, so the two match only while
   * both are edited together.
   */
  public static final String VERSION = "2.1.6";
  public static final String PLATFORM_NATIVE = "nativeAndroid";
  public static final String PLATFORM = "Android";

  // Global config
  public static final String DB_NAME = "mobidroid.sqlite";
  /**
   * These numbers carry no unit in this class. DAConfig keeps its own millisecond flush interval
   * apart from DEFAULT_FLUSH_INTERVAL.
   */
  public static final int MAX_CACHE_SIZE = 500000;
  public static final int DEFAULT_FLUSH_INTERVAL = 60;

  /**
   * These are fixed receiver endpoints. DAConfig stores a separately settable server URL and
   * records whether one was set.
   */
  public static final String MAIN_RECEIVER_URL = "http://main.analytics.example/receiver";
  public static final String BACKUP_RECEIVER_URL = "http://backup.analytics.example/receiver";
  public static final String DEBUG_TRACK_URL = "https://debug.analytics.example/debug/track";
  // static config
  public static final String DATA_TYPE = "dataType";
  public static final String SHORT_KEY_H = "h";
  public static final String UPLOAD_NUM = "uploadNum";
  public static final String UPLOAD_TIME = "uploadTime";
  public static final String PERSISTED_TIME = "persistedTime";

  public static final String APP_KEY = "appKey";
  public static final String APP_VERSION = "appVersion";
  public static final String APP_CHANNEL = "appChannel";
  public static final String SDK_VERSION = "sdkVersion";
  public static final String SDK_TYPE = "sdkType";
  public static final String DEVICE_UDID = "deviceUdid";
  public static final String DEVICE_ADID = "deviceAdid";
  public static final String DEVICE_PLATFORM = "devicePlatform";
  public static final String DEVICE_OS = "deviceOs";
  public static final String DEVICE_OS_VERSION = "deviceOsVersion";
  public static final String DEVICE_MODEL = "deviceModel";


}
