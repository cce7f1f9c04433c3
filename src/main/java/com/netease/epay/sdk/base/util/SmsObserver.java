/*
 * Watches the SMS provider. On each change it reads the newest inbox message and extracts a
 * six-digit code if the body contains a fixed keyword. It then posts MSG_RECEIVED_CODE to the
 * handler with the code or null. Call register and unregister around the period of use.
 * Unregistering also clears the handler, so later callbacks post nothing.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
    public static final int MSG_RECEIVED_CODE = 1001;

    private Handler mHandler;
    Context mContext;

    public SmsObserver(Handler handler, Context context) {
        // With a null handler, onChange is delivered on a binder thread. The given handler is used
        // only for the result messages.
        super(null);
        mHandler = handler;
        mContext = context;
    }

    /**
     * 注册短信变化的监听
     */
    public void registerSMSObserver() {
        Uri mSmsUri = Uri.parse("content://sms");
        if (mContext != null) {
            mContext.getContentResolver().registerContentObserver(mSmsUri, true, this);
        }
    }

    /**
     * 去除短信内容监听
     */
    public void unregisterSMSObserver() {
        if (mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(this);
        }
        if (mHandler != null)
            mHandler = null;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {

        super.onChange(selfChange, uri);
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        Cursor c = null;
        try {
            // Sorting by date descending makes the first row the latest message. Reading requires
            // SMS permission; a SecurityException is logged and nothing is sent.
            c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
            if (c != null) {
                if (c.moveToFirst()) {
                    String smsBody = c.getString(c.getColumnIndex("body"));
                    String smsCode = null;
                    if (!TextUtils.isEmpty(smsBody) && smsBody.contains("网易")) {
                        // The pattern matches the first six consecutive digits, even inside a
                        // longer number. For example, "code 1234567" yields "123456".
                        Pattern pattern = Pattern.compile("(\\d{6,6})");
                        Matcher matcher = pattern.matcher(smsBody);
                        if (matcher.find()) {
                            smsCode = matcher.group(0);
                        }
                    }
                    if (mHandler != null) {
                        // The message is sent even when no code was found, with a null obj.
                        Message message = mHandler.obtainMessage(MSG_RECEIVED_CODE, smsCode);
                        message.sendToTarget();
                    }

                }
            }
        } catch (SecurityException se) {
            LogUtil.e(this.getClass().getName() + "获取短信权限失败", se);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

}
