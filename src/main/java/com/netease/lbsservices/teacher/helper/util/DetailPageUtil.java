/*
 * Formats lesson start times, given as "yyyy-MM-dd HH:mm:ss" strings, into display text: month and
 * day, weekday, a start–end clock range and a status label. It also answers whether a lesson's
 * chat room may be entered, and phrases a remaining time. Each method parses with a fresh
 * SimpleDateFormat, derives the end as start plus duration minutes, and appends pieces to a
 * StringBuilder. A parse failure is printed and returns "".
 */
package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailPageUtil {
    /**
     * Indexed by lesson status: only index 3 appends a label (已结束), and the other four append
     * nothing.
     */
    private static String[] arrayStatus = {"","","","已结束",""};
    /**
     * Produces MM-dd(weekday), three spaces, start-end, three spaces, then the status label. For a
     * 14:00 start and duration 90 the middle reads 14:00-15:30.
     */
    public static String lessonSubDescription(String date,int duration,int status){
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);
            long startTime = d.getTime();

            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM-dd", Locale.getDefault());
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append(dateForMonth.format(d));
            retStr.append("(");
            retStr.append(getWeekOfDate(d));
            retStr.append(")   ");
            retStr.append(dateForStart.format(d));
            retStr.append("-");

            // Duration is in minutes: 90 becomes 90*60*1000 = 5,400,000 ms, which moves 14:00 to
            // 15:30.
            long endTime = startTime + duration * 60 * 1000;
            SimpleDateFormat  dateForEnd = new SimpleDateFormat("HH:mm");
            Date dNew = new Date(endTime);
            retStr.append(dateForEnd.format(dNew));
            retStr.append("   ");
            // status must lie in 0..4 to index arrayStatus.
            retStr.append(arrayStatus[status]);

            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * Same shape as lessonSubDescription but prefixed with "上课时间: ", dated MM月dd日 with no weekday.
     * The date and the start time are appended with no separator between them.
     */
    public static String getDialogMainDescription(String date,int duration,int status){
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);
            long startTime = d.getTime();

            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append("上课时间: ");
            retStr.append(dateForMonth.format(d));
            retStr.append(dateForStart.format(d));
            retStr.append("-");

            long endTime = startTime + duration * 60 * 1000;
            SimpleDateFormat  dateForEnd = new SimpleDateFormat("HH:mm");
            Date dNew = new Date(endTime);
            retStr.append(dateForEnd.format(dNew));
            retStr.append("   ");
            retStr.append(arrayStatus[status]);

            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  "";
    }


    /**
     * Builds exactly the same text as getDialogMainDescription for the same arguments.
     */
    public static String getDialogSubDescription(String date, int duration, int status){
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);
            long startTime = d.getTime();

            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append("上课时间: ");
            retStr.append(dateForMonth.format(d));
            retStr.append(dateForStart.format(d));
            retStr.append("-");

            long endTime = startTime + duration * 60 * 1000;
            SimpleDateFormat  dateForEnd = new SimpleDateFormat("HH:mm");
            Date dNew = new Date(endTime);
            retStr.append(dateForEnd.format(dNew));
            retStr.append("   ");
            retStr.append(arrayStatus[status]);

            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  "";
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四","周五", "周六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDaysName,
        // whose first entry is Sunday.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    /**
     * Returns only the HH:mm of the start. On a parse failure nothing has been appended, so the
     * result is "".
     */
    public static String getStartTimeClock(String date)
    {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append(dateForStart.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retStr.toString();
    }

    /**
     * Returns "HH:mm - HH:mm", start then start plus duration minutes. The result is "" when
     * parsing fails.
     */
    public static String getDurationDescription(String date, int duration) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);
            long startTime = d.getTime();
            {   // start time
                SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
                retStr.append(dateForStart.format(d));
            }

            retStr.append(" - ");

            {   // end time
                long endTime = startTime + duration * 60 * 1000;
                SimpleDateFormat  dateForEnd = new SimpleDateFormat("HH:mm");
                Date dNew = new Date(endTime);
                retStr.append(dateForEnd.format(dNew));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retStr.toString();
    }
    /**
     * Returns "MM-dd (weekday)", with a space before the parenthesis, unlike lessonSubDescription.
     */
    public static String getLabelDescription(String date) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(date);

            {   // start date
                SimpleDateFormat dateForMonth = new SimpleDateFormat("MM-dd", Locale.getDefault());
                retStr.append(dateForMonth.format(d));
            }

            retStr.append(" (");
            retStr.append(getWeekOfDate(d));
            retStr.append(")");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retStr.toString();
    }

    public static boolean isChatRoomEnter(long currentTimestamp, String startTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(startTime);
            // Returns true once now is within 30 minutes of the start, and at any moment after it,
            // where the difference is negative. For a 14:00 start, 13:40 gives 20 minutes and
            // true, while 13:20 gives 40 minutes and false. A parse failure gives false.
            long classStartTime = d.getTime();

            //上课时间前半小时或者上课期间可以进入聊聊吧界面;
            if (classStartTime - currentTimestamp <= 30 * 60 * 1000)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String lessonRecentDescription(String date) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Null or empty input returns "" before any parsing; otherwise the result is "MM月dd日
        // HH:mm".
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        try {
            Date d = simpleDateFormat.parse(date);

            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            retStr.append(dateForMonth.format(d));
            retStr.append(" ");
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append(dateForStart.format(d));

            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works in whole minutes, dropping leftover seconds. Under an hour it gives minutes only,
     * whole hours give hours only, and anything else gives hours then minutes. For example 59 s
     * gives 0分钟, 7200 s gives 2小时, and 3725 s is 62 minutes, giving 1小时2分钟.
     */
    public static String getRemainedTimeDescription(int timeSeconds) {
        String minPostFix = "分钟";
        String hourPostFix = "小时";

        if (timeSeconds / 60 < 60) {
            return timeSeconds / 60 + minPostFix;
        } else if (timeSeconds / 60 >= 60 && timeSeconds / 60 % 60 == 0) {
            return timeSeconds / 60 / 60 + hourPostFix;
        } else if (timeSeconds / 60 >= 60 && timeSeconds / 60 % 60 != 0) {
            return timeSeconds / 60 / 60 + hourPostFix + timeSeconds / 60 % 60 + minPostFix;
        }

        return "";
    }
}
