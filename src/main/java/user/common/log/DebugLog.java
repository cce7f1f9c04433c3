package user.common.log;

import android.util.Log;

/**
 * The app's log. i, v and e go to the system log while DEBUG is on (the tool box turns it on);
 * the storage calls are also written to the log file, which exportLogFile hands to the log upload.
 */
public class DebugLog {

    /**
     * Public and mutable so the tool box can switch logging at run time; off by default.
     */
    public static boolean DEBUG = false;

    private static final String TAG = "DebugLog";

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void i(Class<?> cls, String method, String msg) {
        i(cls.getSimpleName(), method + ": " + msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, throwable.getMessage(), throwable);
        }
    }

    public static void e(Class<?> cls, String method, Throwable throwable) {
        if (DEBUG) {
            Log.e(cls.getSimpleName(), method, throwable);
        }
    }

    /**
     * Written to the file whether or not DEBUG is on.
     */
    public static void storageI(String tag, String msg) {
        i(tag, msg);
        LogFileUtil.write("I", tag, msg);
    }

    public static void storageV(String tag, String msg) {
        v(tag, msg);
        LogFileUtil.write("V", tag, msg);
    }

    /**
     * The path of the log file, or null when there is none yet.
     */
    public static String exportLogFile() {
        java.io.File file = LogFileUtil.getLogFile();
        // Null both before LogFileUtil.init and before the first storage write creates the file.
        return file != null && file.exists() ? file.getAbsolutePath() : null;
    }
}
