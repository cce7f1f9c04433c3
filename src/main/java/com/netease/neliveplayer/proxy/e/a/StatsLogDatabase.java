/*
 * Opens the app-private database nelp_upload_log.db, creates the upload_log table if it is
 * missing, and reads back the rows still waiting for upload as StatsLogRecord objects;
 * StatsLogSession.uploadLog removes rows once they are sent.
 */
package com.netease.neliveplayer.proxy.e.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.netease.neliveplayer.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions whose logs wait for upload, in the table upload_log of the player's database;
 * db is null when the database can't be opened.
 */
public final class StatsLogDatabase {
    public SQLiteDatabase db;

    public StatsLogDatabase(Context context) {
        try {
            db = context.openOrCreateDatabase("nelp_upload_log.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS upload_log(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " sdkInfo TEXT, sdkLog TEXT, status INTEGER, createTime TEXT)");
        } catch (SQLiteException e) {
            Logger.error("NELogUtils", "upload log database: " + e);
            // With db null, queryLogs returns an empty list and StatsLogSession removes no row.
            db = null;
        }
    }

    /** The records not uploaded yet, the oldest first. */
    public List<StatsLogRecord> queryLogs() {
        List<StatsLogRecord> records = new ArrayList<>();
        if (db == null) {
            return records;
        }
        // Status 0 marks a waiting row, and ordering by the autoincrement id gives insertion
        // order; the try block closes the cursor.
        try (Cursor cursor = db.rawQuery("SELECT sdkInfo, sdkLog, status, createTime FROM upload_log WHERE status = ? ORDER BY id",
                new String[]{"0"})) {
            while (cursor.moveToNext()) {
                StatsLogRecord record = new StatsLogRecord();
                record.sdkInfo = cursor.getString(0);
                record.sdkLog = cursor.getString(1);
                record.status = cursor.getInt(2);
                record.createTime = cursor.getString(3);
                records.add(record);
            }
        }
        // Empty, never null, when nothing waits.
        return records;
    }
}
