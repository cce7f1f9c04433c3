/*
 * Starts a log session when constructed: a file named from the creation time is handed to Logger,
 * and logInfo describes the session. getDatabase opens the store of pending uploads on first use.
 * uploadLog then posts each pending record's description and log text, one request per record. It
 * removes the row and file of each record the server accepts and leaves failures in place for a
 * later call.
 */
package com.netease.neliveplayer.proxy.e;

import android.os.Build;

import com.netease.neliveplayer.SdkContext;
import com.netease.neliveplayer.proxy.e.a.StatsLogDatabase;
import com.netease.neliveplayer.proxy.e.a.StatsLogRecord;
import com.netease.neliveplayer.util.log.Logger;
import com.netease.neliveplayer.util.storage.StorageManager;
import com.netease.neliveplayer.util.storage.StoragePaths;
import com.netease.neliveplayer.util.storage.StorageType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One player's log session: its log file (Logger writes into it from the given level up), what
 * is known about the session (logInfo), and the upload of the logs that the scheduling rules ask
 * for (uploadEnabled) when the player is released.
 */
public final class StatsLogSession {
    public JSONObject logInfo = new JSONObject();
    public String currentLogFileName;
    public boolean uploadEnabled;
    public List<StatsLogRecord> pendingLogs;
    public StatsLogDatabase database;

    public StatsLogSession(int logLevel) {
        // One timestamp names the file and fills create_time, so a file and its description match;
        // for a time of 12345 the file is nelp_12345.log in the file directory.
        String createTime = Long.toString(System.currentTimeMillis());
        // The directory is prepared before Logger opens a file in it.
        StorageManager.getInstance().prepareDirectory();
        currentLogFileName = StoragePaths.getPath(StorageType.TYPE_FILE) + "nelp_" + createTime + ".log";
        Logger.setLogFile(currentLogFileName, logLevel);
        try {
            logInfo.put("create_time", createTime);
            logInfo.put("sdk_version", "v1.5.0");
            logInfo.put("platform", "Android-" + Build.VERSION.RELEASE);
            logInfo.put("manufacturer", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public StatsLogDatabase getDatabase() {
        // Opened on the first call and reused afterwards.
        if (database == null) {
            database = new StatsLogDatabase(SdkContext.getContext());
        }
        return database;
    }

    /**
     * Uploads each pending session's description and log file; the current session (the one of
     * logFileName) goes with its description as it is now. An uploaded record and its file go.
     */
    public void uploadLog(JSONObject info, String logFileName, List<StatsLogRecord> pending) {
        // A null list uploads nothing, and so does an empty one.
        if (pending == null) {
            return;
        }
        // app.host, when set, points the upload at this machine's stand-in
        String host = System.getProperty("app.host");
        String uploadUrl = host != null ? host + "/nelp/sdklog/upload" : "http://statistic.live.example/sdklog/upload";
        for (StatsLogRecord record : pending) {
            try {
                JSONObject body = new JSONObject();
                // The session of logFileName sends info as it is now, copied through its text. The
                // others send their stored sdkInfo, which must be valid JSON or that record is
                // skipped.
                body.put("sdkInfo", new JSONObject(logFileName.equals(record.sdkLog) ? info.toString() : record.sdkInfo));
                File file = new File(record.sdkLog);
                // A missing log file still sends the description, with an empty log.
                body.put("sdkLog", file.exists() ? read(file) : "");
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                // A refused upload keeps its row and file, so a later call tries it again.
                if (code != HttpURLConnection.HTTP_OK) {
                    Logger.error("NELogUtils", "upload log " + record.sdkLog + ", response: " + code);
                    continue;
                }
                // Only a database already opened through getDatabase has its row removed.
                if (database != null && database.db != null) {
                    database.db.delete("upload_log", "sdkLog = ?", new String[]{record.sdkLog});
                }
                // The current session's file is kept, as Logger may still be writing to it.
                if (!logFileName.equals(record.sdkLog)) {
                    file.delete();
                }
            } catch (IOException | JSONException e) {
                Logger.error("NELogUtils", "upload log " + record.sdkLog + ": " + e);
            }
        }
    }

    /**
     * Reads the whole file into memory as UTF-8.
     */
    private static String read(File file) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }
}
