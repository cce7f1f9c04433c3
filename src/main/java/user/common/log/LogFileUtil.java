/*
 * Appends timestamped lines to one log file. init picks the file, write appends to it and
 * getLogFile hands it out, all through the static logFile, which stays null until init runs.
 */
package user.common.log;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log file that DebugLog's storage calls write to, in the directory the application gives at
 * start (the app's files directory when it gives none).
 */
public class LogFileUtil {

    private static final String LOG_FILE_NAME = "hlhk_log.txt";
    private static File logFile;

    public static void init(Application application, String dir) {
        // A null or empty dir selects the app's files directory.
        File logDir = TextUtils.isEmpty(dir) ? application.getFilesDir() : new File(dir);
        logDir.mkdirs();
        logFile = new File(logDir, LOG_FILE_NAME);
    }

    static synchronized void write(String level, String tag, String msg) {
        // Lines written before init are dropped.
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            // The file is opened in append mode and closed after each call, so every call adds one
            // line of the form time, level/tag: msg.
            Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
            try {
                writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            android.util.Log.e("LogFileUtil", "write failed", e);
        }
    }

    static synchronized File getLogFile() {
        return logFile;
    }
}
