package user.common.log;

import android.util.Log;

/**
 * The app's log: written only while DEBUG is on (the tool box turns it on).
 */
public class DebugLog {

    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
