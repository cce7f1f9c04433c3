package com.netease.neliveplayer.util.log;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The player's log: every line goes to the platform log and, from the session's level up, into
 * the session's log file (see StatsLogSession), which may be uploaded when the player is released.
 */
public final class Logger {
    private static String logFile;
    /**
     * Nothing goes to a file until setLogFile gives a path, whatever the level.
     */
    private static int fileLevel = Log.INFO;

    /** Lines of this level (a Log level) and above go into the file from now on. */
    public static synchronized void setLogFile(String path, int level) {
        logFile = path;
        fileLevel = level;
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Synchronized with setLogFile, so a line never sees a path and level half changed, and lines
     * from different threads don't interleave in the file.
     */
    private static synchronized void log(int level, String tag, String msg) {
        // valueOf turns a null message into "null", since the platform log rejects a null message.
        Log.println(level, tag, String.valueOf(msg));
        if (logFile == null || level < fileLevel) {
            return;
        }
        // Opened in append mode for each line, so earlier lines stay and no handle is held between
        // lines.
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("Logger", "log file " + logFile + ": " + e + "; no more lines go there");
            // After one failed write, the file gets no more lines until setLogFile is called
            // again. The platform log still gets every line.
            logFile = null;
        }
    }
}
